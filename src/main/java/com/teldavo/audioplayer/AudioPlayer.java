/*
 * Plays one audio track at a time from an asset file descriptor, a local path or HTTP(S) URL, or a
 * raw resource, through a single shared instance from getInstance. Each play call releases the
 * previous MediaPlayer, builds a new one, wires its callbacks (preferring the listeners passed to
 * getInstance) and starts a progress timer. Every state change and timer tick reaches the
 * IAudioPlayerStatusChanged listener as a status string plus a one-element list holding a map from
 * getInputParams. isPrepared gates duration and position, which read 0 until the player is
 * prepared.
 */
package com.teldavo.audioplayer;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayer implements MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {
    static final String TAG = "AudioPlayer";
    /**
     * The static instance keeps the latest Activity and listeners it was given.
     */
    static AudioPlayer ourInstance;
    /**
     * Set only by the asset play call; getInputParams leaves out the current-track entry while it
     * is non-null.
     */
    private FileDescriptor assetsFileDescriptor;
    private boolean shouldLoopTrack = false;
    private Timer timer;
    /**
     * Each play call sets one of assetsFileDescriptor, trackFile and trackResId and clears the
     * other two, so getInputParams can tell which source is loaded.
     */
    private String trackFile;
    private int trackResId;
    private Activity activity;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private IAudioPlayerStatusChanged statusListener;
    /**
     * True only once the current player can report duration and position: set in onPrepared or
     * straight after MediaPlayer.create, and cleared at the start of each play call.
     */
    private boolean isPrepared = false;

    /**
     * Null after stop, after a failed source, and after a non-looping completion; pause, resume,
     * seekTo and the getters check for null first.
     */
    private MediaPlayer mediaPlayer;

    private AudioPlayer(Activity activity, IAudioPlayerStatusChanged statusListener) {
        this.activity = activity;
        this.statusListener = statusListener;
        // This first player is never given a source; each play call releases it and builds its
        // own.
        mediaPlayer = new MediaPlayer();
    }

    private AudioPlayer(Activity activity, IAudioPlayerStatusChanged statusListener
            , MediaPlayer.OnErrorListener errorListener
            , MediaPlayer.OnCompletionListener completionListener,
                        MediaPlayer.OnPreparedListener preparedListener,
                        MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener) {
        this(activity, statusListener);
        this.errorListener = errorListener;
        this.completionListener = completionListener;
        this.preparedListener = preparedListener;
        this.bufferingUpdateListener = bufferingUpdateListener;
    }

    /**
     * Returns the one shared instance; this overload leaves in place any error, completion,
     * prepared and buffering listeners set earlier by the other overload.
     */
    public static AudioPlayer getInstance(Activity activity, IAudioPlayerStatusChanged statusListener) {

        // Once created, later calls return the same instance and update it with the activity and
        // listener passed.
        if (ourInstance == null) {
            ourInstance = new AudioPlayer(activity, statusListener);
        } else {
            ourInstance.activity = activity;
            ourInstance.statusListener = statusListener;
        }
        return ourInstance;
    }

    /**
     * Replaces all five listeners on the shared instance, so passing null for completion, error or
     * buffering makes the next play call fall back to this class's own handler for it.
     */
    public static AudioPlayer getInstance(Activity activity, IAudioPlayerStatusChanged statusListener
            , MediaPlayer.OnErrorListener errorListener, MediaPlayer.OnCompletionListener completionListener, MediaPlayer.OnPreparedListener preparedListener, MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener) {

        if (ourInstance == null) {
            ourInstance = new AudioPlayer(activity, statusListener, errorListener, completionListener, preparedListener, bufferingUpdateListener);
        } else {
            ourInstance.activity = activity;
            ourInstance.statusListener = statusListener;
            ourInstance.errorListener = errorListener;
            ourInstance.completionListener = completionListener;
            ourInstance.preparedListener = preparedListener;
            ourInstance.bufferingUpdateListener = bufferingUpdateListener;
        }
        return ourInstance;
    }


    /**
     * Does nothing unless playing; stopping the timer means no progress ticks while paused, and
     * resume restarts them.
     */
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            stopTimer();
            ArrayList<Object> inputParams = getInputParams("track_pause", false, 0, "", -1);
            if (statusListener != null) {
                statusListener.onAudioPlayerStatusChanged("track_pause", this, false, 0, inputParams);
            }
        }
    }

    /**
     * stopTimer runs even with no player. The track_stop event is built after the player is
     * released and nulled, so it reports position 0, duration 0 and playing 0. After this, resume
     * and seekTo do nothing until a play call.
     */
    public void stop() {
        stopTimer();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            ArrayList<Object> inputParams = getInputParams("track_stop", false, 0, "", -1);
            if (statusListener != null) {
                statusListener.onAudioPlayerStatusChanged("track_stop", this, false, 0, inputParams);
            }
        }
    }

    /**
     * Needs an existing player that is not playing; after stop the player is null, so this does
     * nothing. The track_resume event goes out before the timer restarts.
     */
    public void resume() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            ArrayList<Object> inputParams = getInputParams("track_resume", false, 0, "", -1);
            if (statusListener != null) {
                statusListener.onAudioPlayerStatusChanged("track_resume", this, false, 0, inputParams);
            }
            startTimer();
        }
    }

    public void play(@NonNull FileDescriptor assetsFileDescriptor, long startOffset, long length, boolean shouldLoopAudio) {
        //load and play the track from assets: the asset is the given part of the package file
        shouldLoopTrack = shouldLoopAudio;
        trackFile = null;
        trackResId = 0;
        this.assetsFileDescriptor = assetsFileDescriptor;
        isPrepared = false;
        try {

            // A playing player goes through stop, which also sends track_stop; an idle or paused
            // one is released without an event. Either way a fresh MediaPlayer follows, since a
            // released one cannot be reused.
            if (isPlaying()) {
                stop();
            } else if (mediaPlayer != null) {
                mediaPlayer.release();
            }

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setLooping(shouldLoopAudio);
            // Sets the mode of the power/wake management of the media player.
            mediaPlayer.setWakeMode(activity, PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            //Register the playback callbacks, preferring the externally supplied listeners.
            mediaPlayer.setOnCompletionListener((this.completionListener != null) ?
                    this.completionListener : this);
            mediaPlayer.setOnErrorListener((this.errorListener != null) ?
                    this.errorListener : this);

            mediaPlayer.setOnBufferingUpdateListener((this.bufferingUpdateListener != null) ?
                    this.bufferingUpdateListener : this);
            // Prepared events always come to this class, whose onPrepared starts playback and sets
            // isPrepared.
            mediaPlayer.setOnPreparedListener(this);
            // The timer starts before the source is prepared, so early progress events report
            // position and duration 0 while isPrepared is false.
            startTimer();
            mediaPlayer.setDataSource(assetsFileDescriptor, startOffset, length);
            mediaPlayer.prepare();
        } catch (IOException e) {
            LOGHB.e(TAG + "#play", e.getMessage());
            // Sends a play_error event for an IO error and releases the half-built player, leaving
            // mediaPlayer null.
            reportSourceError();
        }
    }

    /**
     * Calls onError directly rather than through the player, so it always reaches this class's
     * handler even when an external error listener was given, and the event's error code is
     * MEDIA_ERROR_IO.
     */
    private void reportSourceError() {
        onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_IO, MediaPlayer.MEDIA_ERROR_IO);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * A cancelled java.util.Timer cannot be scheduled again, so stopTimer discards it and a new
     * Timer is created on each start.
     */
    private void startTimer() {
        stopTimer();
        if (timer == null) {
            timer = new Timer();
        }
        // Fires every 100 ms. Any earlier schedule is cancelled first, so progress events are
        // never doubled.
        timer.scheduleAtFixedRate(new MainTask(), 0, 100);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void play(@NonNull String filePath, boolean shouldLoopAudio) {
        shouldLoopTrack = shouldLoopAudio;
        trackFile = filePath;
        trackResId = 0;
        assetsFileDescriptor = null;
        isPrepared = false;
        try {

            if (isPlaying()) {
                stop();
            } else if (mediaPlayer != null) {
                mediaPlayer.release();
            }

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setLooping(shouldLoopAudio);
            // Sets the mode of the power/wake management of the media player.
            mediaPlayer.setWakeMode(activity, PowerManager.PARTIAL_WAKE_LOCK);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            //Register the playback callbacks, preferring the externally supplied listeners.
            mediaPlayer.setOnCompletionListener((this.completionListener != null) ?
                    this.completionListener : this);
            mediaPlayer.setOnErrorListener((this.errorListener != null) ?
                    this.errorListener : this);

            mediaPlayer.setOnBufferingUpdateListener((this.bufferingUpdateListener != null) ?
                    this.bufferingUpdateListener : this);
            mediaPlayer.setOnPreparedListener(this);
            startTimer();
            // Remote URLs use prepareAsync so the network fetch does not block; onPrepared then
            // starts playback. The scheme check uses the untrimmed path, while the data source
            // gets the trimmed one.
            if (URLUtil.isHttpsUrl(filePath) || URLUtil.isHttpUrl(filePath)) {
                mediaPlayer.setDataSource(filePath.trim());
                mediaPlayer.prepareAsync();
            } else {
                // Anything that is not http or https is treated as a local path that must exist,
                // and prepare then runs synchronously.
                File file = new File(filePath);
                if (file.exists()) {
                    mediaPlayer.setDataSource(filePath.trim());
                    mediaPlayer.prepare();
                } else {
                    // A missing file stops the timer and reports status track_seekto with error
                    // code -1 and the message "File not found."; no source is set and no
                    // play_error is sent.
                    stopTimer();
                    ArrayList<Object> inputParams = getInputParams("track_seekto", false, -1, "File not found.", -1);
                    if (statusListener != null) {
                        statusListener.onAudioPlayerStatusChanged("track_seekto", this, false, -1, inputParams);
                    }
                }
            }
        } catch (IOException e) {
            LOGHB.e(TAG + "#play", e.getMessage());
            reportSourceError();
        }
    }

    public void play(int rawResId, boolean shouldLoopAudio) {
        //load and play the track from raw resources
        shouldLoopTrack = shouldLoopAudio;
        trackFile = null;
        trackResId = rawResId;
        assetsFileDescriptor = null;
        isPrepared = false;

        try {
            if (isPlaying()) {
                stop();
            } else if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            // The timer starts before create, so if create fails, onError (reached through
            // reportSourceError) stops it again.
            startTimer();
            // create returns an already prepared player, or null if it fails.
            mediaPlayer = MediaPlayer.create(activity, rawResId);
            if (mediaPlayer == null) {
                reportSourceError();
                return;
            }
            // create has already prepared the player, so isPrepared is set here, playback starts
            // at once, and neither a prepared nor a buffering listener is registered.
            isPrepared = true;
            mediaPlayer.setOnCompletionListener((this.completionListener != null) ?
                    this.completionListener : this);
            mediaPlayer.setOnErrorListener((this.errorListener != null) ?
                    this.errorListener : this);
            mediaPlayer.setLooping(shouldLoopAudio);
            mediaPlayer.start();
        } catch (IllegalStateException e) {
            LOGHB.e(TAG + "#play", e.getMessage());
        }
    }


    /**
     * Sends track_seekto straight after requesting the seek, in any state where a player exists,
     * including paused.
     */
    public void seekTo(int position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
            ArrayList<Object> inputParams = getInputParams("track_seekto", false, 0, "", -1);
            if (statusListener != null) {
                statusListener.onAudioPlayerStatusChanged("track_seekto", this, false, 0, inputParams);
            }
        }
    }

    /**
     * False when there is no player, so a play call after stop skips the stop branch and sends no
     * second track_stop.
     */
    public boolean isPlaying() {
        return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
    }


    /**
     * Both getters return 0 until isPrepared, including while an HTTP stream is still preparing.
     */
    public int getTrackDuration() {
        return mediaPlayer != null && isPrepared ? mediaPlayer.getDuration() : 0;
    }

    public int getTrackCurrentPosition() {
        return mediaPlayer != null && isPrepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Returns null after stop or a failed source, so callers must check.
     */
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // With looping off, stop releases the player and sends track_stop first, so the
        // track_completed event that follows reports position, duration and playing as 0.
        if (!this.shouldLoopTrack) {
            //stop the timers
            stop();
            stopTimer();
        }

        ArrayList<Object> inputParams = getInputParams("track_completed", false, 0, "", -1);
        if (statusListener != null) {
            statusListener.onAudioPlayerStatusChanged("track_completed", this, false, 0, inputParams);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The message is picked by what, and an unlisted code leaves it empty; the event's error
        // code is extra, not what.
        String message = "";
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                message = "Bitstream is not conforming to the related coding standard or file spec.";
                break;
            case MediaPlayer.MEDIA_ERROR_IO:
                message = "File or network related operation errors.";
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                message = "Time out error.";
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                message = "The media framework does not support the feature.";
                break;
        }
        stopTimer();
        ArrayList<Object> inputParams = getInputParams("play_error", false, extra, message, -1);
        if (statusListener != null) {
            statusListener.onAudioPlayerStatusChanged("play_error", this, false, extra, inputParams);
        }
        // Returning false tells MediaPlayer the error was not handled, so it then calls the
        // completion listener, which by default is onCompletion.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // prepares the media player to play with some initial action.
        if (mediaPlayer != null) {
            // start playing the audio
            mediaPlayer.start();
            // isPrepared is set after start, so the playing_start event carries the real duration
            // and position.
            this.isPrepared = true;
            ArrayList<Object> inputParams = getInputParams("playing_start", false, 0, "", -1);
            if (statusListener != null) {
                statusListener.onAudioPlayerStatusChanged("playing_start", this, false, 0, inputParams);
            }
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // percent is passed as the buffer argument, the one call that is not -1, so only buffer
        // events carry cit_buffer_percentage.
        ArrayList<Object> inputParams = getInputParams("buffer", false, 0, "", percent);
        if (statusListener != null) {
            statusListener.onAudioPlayerStatusChanged("buffer", this, false, 0, inputParams);
        }
    }

    /**
     * Builds the map that every listener event carries, reading live player state at call time;
     * with no player or an unprepared track, position, duration and percentage are 0.
     */
    private ArrayList<Object> getInputParams(@ConfigTags.PlayerStatusChanged String playerStatus, boolean isCompleted, int errorCode, String message, int buffer) {
        LinkedHashMap<String, Object> mapInputParams = new LinkedHashMap<>();
        mapInputParams.put("cit_audio_error_code", errorCode);
        mapInputParams.put("cit_audio_error_message", message);
        mapInputParams.put("cit_audio_status_type", playerStatus);
        // Every call here passes false for isCompleted, so this entry is always "0".
        mapInputParams.put("cit_track_completed", (!isPlaying() && isCompleted) ? "1" : "0");
        mapInputParams.put("cit_audio_current_position_ms", String.valueOf(getTrackCurrentPosition()));
        mapInputParams.put("cit_audio_duration_ms", String.valueOf(getTrackDuration()));
        try {
            // Integer math: position 30000 and duration 120000 give 30000 * 100 / 120000 = 25; the
            // guard keeps a zero duration out of the division.
            if (getTrackCurrentPosition() > 0 && getTrackDuration() > 0) {
                mapInputParams.put("cit_audio_current_percentage", String.valueOf((getTrackCurrentPosition() * 100 / getTrackDuration())));
            } else {
                mapInputParams.put("cit_audio_current_percentage", "0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapInputParams.put("cit_audio_current_position_time", CommonUtils.getDuration(this.getTrackCurrentPosition()));
        mapInputParams.put("cit_audio_duration_time", CommonUtils.getDuration(this.getTrackDuration()));
        if(buffer!=-1)
        {
            mapInputParams.put("cit_buffer_percentage", String.valueOf(buffer));
        }
        mapInputParams.put("cit_audio_playing", isPlaying() ? "1" : "0");

        // The track entry holds the path or the resource id, never the descriptor; if both were
        // set, the path would win because it is written last.
        if (this.assetsFileDescriptor == null) {
            if (this.trackResId != 0) {
                mapInputParams.put("cit_current_audio_track", String.valueOf(trackResId));
            }
            if (!TextUtils.isEmpty(this.trackFile)) {
                mapInputParams.put("cit_current_audio_track", String.valueOf(trackFile));
            }
        }
        ArrayList<Object> inputParams = new ArrayList<Object>();
        inputParams.add(mapInputParams);
        return inputParams;
    }

    /**
     * Runs on the Timer's background thread, so it only posts a message and leaves the listener
     * call to timerHandler.
     */
    private class MainTask extends TimerTask {
        public void run() {
            timerHandler.sendEmptyMessage(0);
        }
    }

    // Reports playback progress on each timer tick.
    private Handler timerHandler = new Handler() {
        // The Handler is created during construction with no Looper given, so it is bound to the
        // thread that first calls getInstance, and progress callbacks run there rather than on the
        // timer thread.
        public void handleMessage(Message msg) {
            ArrayList<Object> inputParams = getInputParams("progress", false, 0, "", -1);
            if (statusListener != null) {
                statusListener.onAudioPlayerStatusChanged("progress", AudioPlayer.this, false, 0, inputParams);
            }
        }
    };
}
