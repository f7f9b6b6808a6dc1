/*
 * Plays the video at the intent's data URI full screen in a VideoView built in code, with a
 * MediaController for playback controls. The playback position is taken in onPause, kept across
 * recreation through onSaveInstanceState under KEY_POSITION, and restored by seeking once the
 * player is prepared. The activity finishes when there is no URI, when playback completes or when
 * the player reports an error, showing a toast in the first and last case.
 */
package com.teldavo.screennavigation;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

/**
 * Full-screen player for the video in the intent's data URI (a web URL, a raw resource or a
 * local file), started by ActionHandler.playVideo. Closes when the video ends or cannot play.
 */
public class CITVideoActivity extends Activity {

    private static final String KEY_POSITION = "video_position";

    private VideoView videoView;
    /**
     * Milliseconds into the video; 0 plays from the start, because onPrepared seeks only when it
     * is above 0.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if (uri == null) {
            Toast.makeText(this, "Invalid link", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt(KEY_POSITION, 0);
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setContentView(root);

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The seek waits for onPrepared because the media is loaded only after
                // setVideoURI, which runs last in onCreate.
                if (position > 0) {
                    videoView.seekTo(position);
                }
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                finish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                Toast.makeText(CITVideoActivity.this, "Can't play this video", Toast.LENGTH_SHORT).show();
                finish();
                // Returning true marks the error as handled, so the completion listener is not
                // called as well.
                return true;
            }
        });
        videoView.setVideoURI(uri);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            // Read before pausing so onSaveInstanceState, which follows, stores the current point.
            position = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_POSITION, position);
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            // Releases the media player held by the VideoView.
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
