/*
 * Shows a full-screen alarm for the request code passed in the launching intent and plays a
 * looping tone until the screen is paused. onCreate loads the Alarm by that code and fills the
 * time, title and message views. It then plays either a bundled asset or the system default sound;
 * the default is used when the asset path is empty, names the built-in tone, or can't be opened.
 * The single mediaPlayer field is shared by both playback paths and by onPause, which also
 * releases the wake lock the receiver acquired. The close button finishes the activity.
 */
package com.teldavo.reminder;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.teldavo.cit.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AlarmActivity extends Activity implements View.OnClickListener {
    /**
     * Holds whichever player is active; null until playback starts, and reset to null only when
     * the asset path fails.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);
        findViewById(R.id.btnClose).setOnClickListener(this);
        // -1 marks a missing extra, and the activity closes without showing anything.
        int requestCode = getIntent().getIntExtra("request_code", -1);
        if (requestCode == -1) {
            finish();
        } else {

            // An alarm that can no longer be found also closes the screen, with no sound.
            Alarm alarm = Alarm.getAlarm(this, requestCode);
            if (alarm == null) {
                finish();
                return;
            }
            // 12-hour clock with an AM/PM marker, e.g. 14:05 shows as 02:05 PM.
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
            // The shown time is the alarm's time minus its timeDifference field, with the
            // difference read as epoch milliseconds the way Date expects.
            Date date = new Date(alarm.getTime() - alarm.timeDifference);
            ((TextView) findViewById(R.id.txtTime)).setText(sdf.format(date));
            ((TextView) findViewById(R.id.txtTitle)).setText(alarm.getTitle());
            ((TextView) findViewById(R.id.txtMessage)).setText(alarm.getMessage());

            try {
                // An empty path, or the name alarm_tone.mp3 in any letter case, uses the system
                // default sound instead of an asset.
                if (TextUtils.isEmpty(alarm.getAssetPath()) || "alarm_tone.mp3".equalsIgnoreCase(alarm.getAssetPath())) {
                    playDefaultSound();
                } else {
                    mediaPlayer = new MediaPlayer();
                    // Throws IOException when the asset can't be opened, which sends playback to
                    // the default-sound fallback in the catch below.
                    AssetFileDescriptor afs = getAssets().openFd(alarm.getAssetPath());
                    try {
                        mediaPlayer.setDataSource(afs.getFileDescriptor(), afs.getStartOffset(), afs.getLength());
                    } finally {
                        // Closed in finally so the descriptor is released whether or not
                        // setDataSource succeeds.
                        afs.close();
                    }
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // The synchronous prepare must finish before start; looping and volume are
                    // applied right after playback begins.
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    mediaPlayer.setLooping(true);
                    mediaPlayer.setVolume(1f, 1f);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Drops the half-built asset player before the fallback puts a new one in the
                // field.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                playDefaultSound();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            WakeLockManager.releaseWakeLock();
            // Only a player that is playing or set to loop is paused and released; any exception
            // here is printed so the pause itself completes.
            if (mediaPlayer != null && (mediaPlayer.isPlaying() || mediaPlayer.isLooping())) {
                mediaPlayer.pause();
                mediaPlayer.release();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * Tries the default alarm URI, then notification, then ringtone; if all three are null nothing
     * plays. Playback starts from the prepared callback, so prepareAsync returns at once and
     * looping and volume are set while preparation runs. Any Exception or Error is printed and
     * leaves the screen silent.
     */
    private void playDefaultSound() {
        Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (alert == null) {
            alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (alert == null) {
                alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            }
        }
        if (alert != null) {
            try {
                // Created unprepared so that prepareAsync below is valid
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(this, alert);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.start();
                    }
                });
                mediaPlayer.prepareAsync();
                mediaPlayer.setLooping(true);
                mediaPlayer.setVolume(1f, 1f);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
    }
}
