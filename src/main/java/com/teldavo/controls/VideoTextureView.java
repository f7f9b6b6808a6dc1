/*
 * Plays video through a MediaPlayer drawing into a Surface that wraps this TextureView's
 * SurfaceTexture, and measures the view to the video's aspect ratio. Sources set before the
 * surface exists are queued in the pending fields and applied by prepareTextureView when the
 * texture becomes available; later calls reset or recreate the player and loadPlayer prepares it
 * asynchronously. Once prepared, play, pause and resume drive the player, and a Handler loop
 * re-posting itself every 100 ms refreshes optional time labels and a seek bar. While playback is
 * stopped, a background thread grabs the frame at currentPosition into an optional ImageView. An
 * inner touch listener tracks pinch-zoom and panning in a Matrix applied with setTransform.
 */
package com.teldavo.controls;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

/**
 * Implements the texture listener itself and registers through initView, so surface creation and
 * destruction drive the player's lifetime.
 */
public class VideoTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final String SUPERSTATE_KEY = "superState";
    private static final String MAX_SCALE_KEY = "maxScale";
    private static final String MIN_SCALE_KEY = "minScale";

    /**
     * Built fresh for each frame grab and released before the next one.
     */
    private MediaMetadataRetriever retriever;
    /**
     * Written on the frame-grab thread and read by videoFrameHandler when it posts the image.
     */
    Bitmap videoFrameBitmap;
    ImageView imageVideoFrame;

    /**
     * Unscaled content size used only by the zoom bounds; set solely through updateVideoDimens.
     */
    private float width, height;
    /**
     * Zero until onPrepared reports the stream size; while either is zero onMeasure defers to
     * TextureView's own measuring.
     */
    private int mVideoWidth, mVideoHeight;
    private Surface videoSurface;
    /**
     * Null until the surface is available and again after releasePlayer; the setDataSource
     * overloads use this to decide between queueing and loading.
     */
    private MediaPlayer mediaPlayerTexture;
    private Context context;


    /**
     * Created lazily by run() and dropped by removeUpdateHandler, which is how the refresh loop
     * stops.
     */
    Handler handler;
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private int mode = NONE;
    private float[] matrixValues;
    private PointF last = new PointF();
    private PointF start = new PointF();
    /**
     * saveScale is the cumulative zoom factor and onScale keeps it between minScale and maxScale.
     */
    private float minScale = 1f;
    private float maxScale = 5f;
    private float saveScale = 1f;
    private ScaleGestureDetector mScaleDetector;
    private Matrix matrix = new Matrix();
    LinearLayout controlContainer;
    TextView txtStart, txtDuration;
    SeekBar seekBar;
    Button btnStart;
    /**
     * Largest leftward and upward translation allowed at the current zoom; for example width 400
     * at saveScale 2 gives right = 400.
     */
    private float right;
    private float bottom;
    /**
     * True only from onPrepared until the next setDataSource or releasePlayer; play, pause and
     * resume act on the player only when it is set.
     */
    private boolean prepared;
    private IVideoPlayerListener iVideoPlayerListener;
    /**
     * Last playback position in ms, seeked to after a re-prepare and used as the time of the still
     * frame.
     */
    private int currentPosition;
    /**
     * The pending fields hold a source queued while no player exists; the current fields remember
     * the last source so it can be replayed on a new surface.
     */
    Uri currentUri, pendingUri;
    private String pendingPlayUrl, currentUrl;
    AssetFileDescriptor pendingAfd, currentAfd;
    private boolean autoPlay;
    private boolean isLooping;
    /**
     * shouldPlay records a play request made before preparation finished; fromUserPlayingState is
     * set by play and resume and cleared by pause and completion.
     */
    private boolean shouldPlay;
    private boolean fromUserPlayingState;

    public VideoTextureView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public VideoTextureView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initView();
    }

    public VideoTextureView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Accepts values from 1 up to the current maxScale; with the default maxScale of 5,
     * setMinScale(6) throws, so raising both bounds requires calling setMaxScale first.
     */
    public void setMinScale(float minScale) {
        if (minScale >= 1 && minScale <= maxScale)
            this.minScale = minScale;
        else
            throw new RuntimeException("minScale can't be lower than 1 or larger than maxScale(" + maxScale + ")");
    }

    /**
     * Accepts values of at least 1 and not below the current minScale, otherwise throws.
     */
    public void setMaxScale(float maxScale) {
        if (maxScale >= 1 && maxScale >= minScale)
            this.maxScale = maxScale;
        else
            throw new RuntimeException("maxScale can't be lower than 1 or minScale(" + minScale + ")");
    }

    private void initView() {
        mVideoWidth = 0;
        mVideoHeight = 0;
        setSurfaceTextureListener(this);
    }

    /**
     * Fits the view to the video's aspect ratio inside the given specs. Example: both specs
     * EXACTLY 1000x1000 with a 1920x1080 video; 1920*1000 > 1000*1080, so height becomes
     * 1000*1080/1920 = 562 with width kept at 1000.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultWidth = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int defaultHeight = getDefaultSize(mVideoHeight, heightMeasureSpec);
        // Sizes are known only after onPrepared, which calls requestLayout to re-run this method.
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            int specModeW = MeasureSpec.getMode(widthMeasureSpec);
            int specSizeW = MeasureSpec.getSize(widthMeasureSpec);
            int specModeH = MeasureSpec.getMode(heightMeasureSpec);
            int specSizeH = MeasureSpec.getSize(heightMeasureSpec);
            int imageWidth, imageHeight;
            if (specModeW == MeasureSpec.EXACTLY && specModeH == MeasureSpec.EXACTLY) {
                imageWidth = specSizeW;
                imageHeight = specSizeH;
                // Cross-multiplying compares the two aspect ratios without division; a relatively
                // narrower video shrinks the width, a wider one shrinks the height.
                if (mVideoWidth * imageHeight < imageWidth * mVideoHeight) {
                    imageWidth = imageHeight * mVideoWidth / mVideoHeight;
                } else if (mVideoWidth * imageHeight > imageWidth * mVideoHeight) {
                    imageHeight = imageWidth * mVideoHeight / mVideoWidth;
                }
            } else if (specModeW == MeasureSpec.EXACTLY) {
                imageWidth = specSizeW;
                imageHeight = imageWidth * mVideoHeight / mVideoWidth;
                if (specModeH == MeasureSpec.AT_MOST && imageHeight > specSizeH) {
                    imageHeight = specSizeH;
                }
            } else if (specModeH == MeasureSpec.EXACTLY) {
                imageHeight = specSizeH;
                imageWidth = imageHeight * mVideoWidth / mVideoHeight;
                if (specModeW == MeasureSpec.AT_MOST && imageWidth > specSizeW) {
                    imageWidth = specSizeW;
                }
            } else {
                imageWidth = mVideoWidth;
                imageHeight = mVideoHeight;
                if (specModeH == MeasureSpec.AT_MOST && imageHeight > specSizeH) {
                    imageHeight = specSizeH;
                    imageWidth = imageHeight * mVideoWidth / mVideoHeight;
                }
                if (specModeW == MeasureSpec.AT_MOST && imageWidth > specSizeW) {
                    imageWidth = specSizeW;
                    imageHeight = imageWidth * mVideoHeight / mVideoWidth;
                }
            }
            setMeasuredDimension(imageWidth, imageHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Parameters arrive as height then width; the values feed only the zoom bounds.
     */
    public void updateVideoDimens(int height, int width) {
        this.height = height;
        this.width = width;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        prepareTextureView(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        videoSurface = null;
        releasePlayer();
        if (btnStart != null)
            btnStart.setBackgroundResource(android.R.drawable.ic_media_play);
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Wraps the texture in a Surface, creates the player and replays a source, preferring the
     * queued one over the last current one. With no source set nothing is loaded.
     */
    private void prepareTextureView(SurfaceTexture surface) {
        videoSurface = new Surface(surface);
        mediaPlayerTexture = new MediaPlayer();
        mediaPlayerTexture.setSurface(videoSurface);
        // Source kind is chosen by isFromUrl, where a URL outranks a Uri and a Uri outranks a
        // descriptor.
        switch (isFromUrl()) {
            case URI:
                if (pendingUri != null) {
                    setDataSource(pendingUri);
                } else if (currentUri != null) {
                    setDataSource(currentUri);
                }
                break;
            case URL:
                if (pendingPlayUrl != null) {
                    setDataSource(pendingPlayUrl);
                } else if (currentUrl != null) {
                    setDataSource(currentUrl);
                }
                break;
            case AFD:
                if (pendingAfd != null) {
                    setDataSource(pendingAfd);
                } else if (currentAfd != null) {
                    setDataSource(currentAfd);
                }
                break;
        }
    }

    /**
     * Records url as the current source. Without a player, because the surface is not available
     * yet, the url is only queued in pendingPlayUrl for prepareTextureView. Otherwise the queue is
     * cleared and preparation starts. An IOException is printed, and preparation is then skipped.
     */
    public void setDataSource(String url) {
        try {
            prepared = false;
            currentUrl = url;
            if (mediaPlayerTexture == null) {
                pendingPlayUrl = url;
                return;
            } else {
                pendingPlayUrl = null;
            }
            // A playing player is released and replaced; otherwise reset returns it to the idle
            // state where setDataSource is allowed, and the surface is attached again either way.
            if (mediaPlayerTexture != null && mediaPlayerTexture.isPlaying()) {
                releasePlayer();
                mediaPlayerTexture = new MediaPlayer();
                mediaPlayerTexture.setSurface(videoSurface);
            } else {
                mediaPlayerTexture.reset();
                mediaPlayerTexture.setSurface(videoSurface);
            }
            mediaPlayerTexture.setDataSource(url);
        } catch (IOException e) {
            e.printStackTrace();
            progressView(false);
            return;
        }
        // Reached only when the source was accepted.
        loadPlayer();
    }

    /**
     * Same queue-or-load flow as the URL overload, resolving the Uri through the stored Context.
     */
    public void setDataSource(Uri uri) {
        try {
            prepared = false;
            currentUri = uri;
            if (mediaPlayerTexture == null) {
                pendingUri = uri;
                return;
            } else {
                pendingUri = null;
            }
            if (mediaPlayerTexture != null && mediaPlayerTexture.isPlaying()) {
                releasePlayer();
                mediaPlayerTexture = new MediaPlayer();
                mediaPlayerTexture.setSurface(videoSurface);
            } else {
                mediaPlayerTexture.reset();
                mediaPlayerTexture.setSurface(videoSurface);
            }
            mediaPlayerTexture.setDataSource(context, uri);
        } catch (IOException e) {
            e.printStackTrace();
            progressView(false);
            return;
        }
        loadPlayer();
    }

    /**
     * Same flow as the URL overload, passing descriptor, start offset and length so only that
     * slice of the file is read.
     */
    public void setDataSource(AssetFileDescriptor afd) {
        try {
            prepared = false;
            currentAfd = afd;
            if (mediaPlayerTexture == null) {
                pendingAfd = afd;
                return;
            } else {
                pendingAfd = null;
            }
            if (mediaPlayerTexture != null && mediaPlayerTexture.isPlaying()) {
                releasePlayer();
                mediaPlayerTexture = new MediaPlayer();
                mediaPlayerTexture.setSurface(videoSurface);
            } else {
                mediaPlayerTexture.reset();
                mediaPlayerTexture.setSurface(videoSurface);
            }
            mediaPlayerTexture.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        } catch (IOException e) {
            e.printStackTrace();
            progressView(false);
            return;
        }
        loadPlayer();
    }


    /**
     * Shows the progress view, turns autoPlay into a pending play request, starts asynchronous
     * preparation and registers the prepared, buffering and completion callbacks.
     */
    private void loadPlayer() {
        try {
            progressView(true);
            if (isAutoPlay()) {
                shouldPlay = true;
            }
            mediaPlayerTexture.prepareAsync();
            mediaPlayerTexture.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Stream size is available now; requestLayout makes onMeasure apply the aspect
                    // ratio.
                    mVideoWidth = mp.getVideoWidth();
                    mVideoHeight = mp.getVideoHeight();
                    if (mVideoWidth != 0 && mVideoHeight != 0) {
                        requestLayout();
                    }
                    prepared = true;
                    progressView(false);
                    mediaPlayerTexture.setLooping(isLooping);
                    // Restores the position reached before the player was recreated, for example
                    // after the surface was destroyed and rebuilt.
                    if (currentPosition > 0) {
                        mp.seekTo(currentPosition);
                    }
                    // Starts playback if autoplay or an earlier play or resume asked for it;
                    // otherwise a still frame is shown in place of the idle texture.
                    if (shouldPlay || fromUserPlayingState) {
                        play();
                    } else {
                        setVideoFrame();
                    }
                    // One refresh so the duration label is filled even when playback does not
                    // start.
                    updateControl();
                    if (btnStart != null) {
                        if (isPlaying()) {
                            btnStart.setBackgroundResource(android.R.drawable.ic_media_pause);
                        } else {
                            btnStart.setBackgroundResource(android.R.drawable.ic_media_play);
                        }
                    }
                    if (iVideoPlayerListener != null) {
                        iVideoPlayerListener.onPrepared(mp);
                    }
                }
            });
            mediaPlayerTexture.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    if (iVideoPlayerListener != null) {
                        iVideoPlayerListener.buffering(mp, percent);
                    }
                }
            });

            mediaPlayerTexture.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Stops the 100 ms refresh loop and clears the user's play request, so a later
                    // re-prepare does not start on its own.
                    removeUpdateHandler();
                    if (btnStart != null)
                        btnStart.setBackgroundResource(android.R.drawable.ic_media_play);
                    fromUserPlayingState = false;
                    if (iVideoPlayerListener != null) {
                        iVideoPlayerListener.onComplete(mp);
                    }
                }
            });
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and releases the player and nulls it, so subsequent setDataSource calls queue instead
     * of loading; also stops the refresh loop.
     */
    private void releasePlayer() {
        if (mediaPlayerTexture != null) {
            mediaPlayerTexture.stop();
            mediaPlayerTexture.release();
            mediaPlayerTexture = null;
            prepared = false;
            removeUpdateHandler();
        }
    }

    /**
     * Cancels the pending tick and drops the Handler so the loop in run() ends; the next run()
     * builds a fresh Handler.
     */
    private void removeUpdateHandler() {
        try {
            if (handler != null) {
                handler.removeCallbacks(runnable);
                handler = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View progressView;

    /**
     * Assign progressbar which will be view for the some operation
     */
    public void setProgressView(View view) {
        this.progressView = view;
    }

    /**
     * show or hide progressView in the view
     */
    public void progressView(boolean show) {
        if (progressView != null) {
            if (show) {
                progressView.setVisibility(View.VISIBLE);
            } else {
                progressView.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Each tick sends a message to handler, whose callback refreshes the controls and calls run()
     * to schedule the next tick.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    };

    /**
     * Creates the Handler on the calling thread's Looper if needed and schedules the next tick in
     * 100 ms, giving a self-repeating refresh until removeUpdateHandler.
     */
    private void run() {
        if (handler == null) {
            handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    updateControl();
                    run();
                    return false;
                }
            });
        }
        handler.postDelayed(runnable, 100);
    }

    /**
     * Copies the player's position and duration into currentPosition, the labels and the seek bar;
     * the bar's max is the duration in ms, so its progress can be passed straight to seekTo.
     */
    private void updateControl() {
        if (mediaPlayerTexture != null) {
            currentPosition = mediaPlayerTexture.getCurrentPosition();
            if (txtStart != null) {
                txtStart.setText(elapsed(mediaPlayerTexture.getCurrentPosition()));
            }
            if (txtDuration != null) {
                txtDuration.setText(elapsed(mediaPlayerTexture.getDuration()));
            }
            if (seekBar != null) {
                seekBar.setMax(mediaPlayerTexture.getDuration());
                seekBar.setProgress(mediaPlayerTexture.getCurrentPosition());
            }
        }
    }

    public LinearLayout getBottomControlContainer() {
        return controlContainer;
    }

    /**
     * Uses caller-supplied views in place of getControlLayout's; seekBar must not be null since a
     * listener is attached to it. The bar stays disabled until play enables it.
     */
    public void setControls(TextView txtStart, TextView duration, SeekBar seekBar, LinearLayout controlContainer) {
        this.txtStart = txtStart;
        this.txtDuration = duration;
        this.seekBar = seekBar;
        this.controlContainer = controlContainer;
        enableControl(false);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; a paused player is started first, so dragging also resumes
                // playback.
                if (fromUser) {
                    if (mediaPlayerTexture != null) {
                        try {
                            if (!mediaPlayerTexture.isPlaying()) {
                                mediaPlayerTexture.start();
                            }
                            mediaPlayerTexture.seekTo(progress);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Splits the time into hours, minutes and seconds, dropping leftover ms. Example: 3,725,400 ms
     * gives 1 h, then 125,400 ms gives 2 min, then 5,400 ms gives 5 s, formatted "01:02:05";
     * 90,500 ms gives "01:30".
     */
    public static String elapsed(long milliseconds) {
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        DecimalFormat format = new DecimalFormat("00");
        long hour = timeUnit.toHours(milliseconds);
        milliseconds -= TimeUnit.HOURS.toMillis(hour);
        long minute = timeUnit.toMinutes(milliseconds);
        milliseconds -= TimeUnit.MINUTES.toMillis(minute);
        long second = timeUnit.toSeconds(milliseconds);
        milliseconds -= TimeUnit.SECONDS.toMillis(second);
        if (hour < 1) {
            return String.format("%s:%s", format.format(minute), format.format(second));
        } else {
            return String.format("%s:%s:%s", format.format(hour), format.format(minute), format.format(second));
        }
    }

    /**
     * Reports which kind of source is set, pending or current; when several kinds are set, URL
     * wins over URI and URI over AFD, and NONE means no source.
     */
    public State isFromUrl() {
        boolean isUrl = pendingPlayUrl != null || currentUrl != null;
        boolean isUri = pendingUri != null || currentUri != null;
        boolean isAfd = pendingAfd != null || currentAfd != null;
        if (isUrl) {
            return State.URL;
        } else if (isUri) {
            return State.URI;
        } else if (isAfd) {
            return State.AFD;
        }
        return State.NONE;
    }

    /**
     * Pauses only a prepared, playing player and stops the refresh loop; the listener is notified
     * regardless, and its player argument can be null.
     */
    public void pause() {
        try {
            if (prepared && mediaPlayerTexture != null) {
                if (mediaPlayerTexture.isPlaying()) {
                    removeUpdateHandler();
                    mediaPlayerTexture.pause();
                    if (btnStart != null)
                        btnStart.setBackgroundResource(android.R.drawable.ic_media_play);
                }
            }
            fromUserPlayingState = false;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (iVideoPlayerListener != null) {
            iVideoPlayerListener.onPause(mediaPlayerTexture);
        }
    }

    /**
     * Starts a prepared, paused player with the refresh loop running. Otherwise it records a play
     * request for onPrepared and shows a still frame meanwhile.
     */
    public void resume() {
        try {
            if (prepared && mediaPlayerTexture != null && !mediaPlayerTexture.isPlaying()) {
                run();
                mediaPlayerTexture.start();
                hideVideoFrame();
                if (btnStart != null)
                    btnStart.setBackgroundResource(android.R.drawable.ic_media_pause);
            } else {
                shouldPlay = true;
                setVideoFrame();
            }
            fromUserPlayingState = true;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (iVideoPlayerListener != null) {
            iVideoPlayerListener.onResume(mediaPlayerTexture);
        }
    }

    /**
     * False when there is no player or the player rejects the query.
     */
    public boolean isPlaying() {
        try {
            if (mediaPlayerTexture != null) {
                return mediaPlayerTexture.isPlaying();
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    public boolean isDataSourceSet() {
        boolean isUrl = pendingPlayUrl != null || currentUrl != null;
        boolean isUri = pendingUri != null || currentUri != null;
        boolean isAfd = pendingAfd != null || currentAfd != null;
        return isUrl || isUri || isAfd;
    }

    /**
     * Starts a prepared player, hides the still frame, enables the seek bar and starts the refresh
     * loop; before preparation it only sets shouldPlay so onPrepared starts playback.
     */
    public void play() {
        if (prepared && mediaPlayerTexture != null) {
            shouldPlay = false;
            mediaPlayerTexture.start();
            hideVideoFrame();
            enableControl(true);
            if (btnStart != null)
                btnStart.setBackgroundResource(android.R.drawable.ic_media_pause);
            run();
        } else shouldPlay = true;
        fromUserPlayingState = true;
        if (iVideoPlayerListener != null) {
            iVideoPlayerListener.onPlay(mediaPlayerTexture);
        }
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isLooping() {
        return isLooping;
    }

    public void setLooping(boolean looping) {
        isLooping = looping;
    }

    /**
     * Builds a horizontal bar of play button, elapsed label, seek bar and duration label,
     * replacing any views given to setControls. Only the button's left margin is scaled by
     * density; the other sizes are raw pixels.
     */
    public LinearLayout getControlLayout(Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        controlContainer = new LinearLayout(context);
        controlContainer.setBackgroundColor(Color.parseColor("#99000000"));
        controlContainer.setGravity(Gravity.CENTER_VERTICAL);
        controlContainer.setOrientation(LinearLayout.HORIZONTAL);

        btnStart = new Button(context);
        // setBackground needs API 16; older releases use the deprecated equivalent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            btnStart.setBackground(null);
        } else {
            //noinspection deprecation
            btnStart.setBackgroundDrawable(null);
        }
        btnStart.setMinHeight(0);
        btnStart.setMinWidth(0);
        btnStart.setBackgroundResource(android.R.drawable.ic_media_play);
        LinearLayout.LayoutParams startBtnParam = new LinearLayout.LayoutParams(40, 40);
        startBtnParam.gravity = Gravity.CENTER_VERTICAL;
        startBtnParam.leftMargin = (int) (8 * scale);
        controlContainer.addView(btnStart, startBtnParam);

        txtStart = new TextView(context);
        txtStart.setTextColor(Color.WHITE);
        txtStart.setText("00:00");
        txtStart.setTextSize(8);
        LinearLayout.LayoutParams textStartParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textStartParam.gravity = Gravity.CENTER_VERTICAL;
        textStartParam.leftMargin = 16;
        controlContainer.addView(txtStart, textStartParam);

        seekBar = new SeekBar(context);
        seekBar.setMax(100);
        seekBar.setFocusableInTouchMode(false);
        seekBar.setFocusable(false);
        LinearLayout.LayoutParams seekbarParam = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        seekbarParam.gravity = Gravity.CENTER_VERTICAL;
        seekbarParam.leftMargin = 10;
        seekbarParam.rightMargin = 10;
        // Zero width with weight 1 lets the seek bar take all space left by the other views.
        seekbarParam.weight = 1;
        controlContainer.addView(seekBar, seekbarParam);


        txtDuration = new TextView(context);
        txtDuration.setTextColor(Color.WHITE);
        txtDuration.setText("00:00");
        txtDuration.setTextSize(8);
        LinearLayout.LayoutParams durationParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        durationParam.gravity = Gravity.CENTER_VERTICAL;
        durationParam.rightMargin = 16;
        controlContainer.addView(txtDuration, durationParam);

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles by the player's actual state; the icon is set after the call because
                // play may only defer playback.
                if (isPlaying()) {
                    pause();
                    btnStart.setBackgroundResource(android.R.drawable.ic_media_play);
                } else {
                    play();
                    btnStart.setBackgroundResource(android.R.drawable.ic_media_pause);
                }
            }
        });
        enableControl(false);
        return controlContainer;
    }

    /**
     * Only the seek bar is enabled or disabled; the button remains clickable.
     */
    private void enableControl(boolean enable) {
        if (enable) {
            if (seekBar != null) {
                seekBar.setEnabled(true);
            }
        } else {
            if (seekBar != null) {
                seekBar.setEnabled(false);
            }
        }
    }

    public ImageView getImageVideoFrame() {
        return imageVideoFrame;
    }

    public void setImageVideoFrame(ImageView imageVideoFrame) {
        this.imageVideoFrame = imageVideoFrame;
    }

    /**
     * Bound to the Looper of the thread constructing the view, so the grabbed bitmap is set on
     * that thread rather than on the grab thread.
     */
    Handler videoFrameHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (imageVideoFrame != null && videoFrameBitmap != null) {
                imageVideoFrame.setImageBitmap(videoFrameBitmap);
            }
            return false;
        }
    });
    /**
     * Releases and nulls the retriever; the field is cleared even if release reports an error.
     */
    private void releaseRetriever() {
        if (retriever != null) {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            retriever = null;
        }
    }

    /**
     * Runs on the thread started by setVideoFrame. A new retriever is created for each grab, so it
     * follows the current source. If setting its source fails, it is released and no frame is grabbed.
     * Grabs run one at a time, so one never releases the retriever another grab is still using.
     */
    Runnable videoFrameRetriever = new Runnable() {
        @Override
        public synchronized void run() {
            if (imageVideoFrame != null) {
                releaseRetriever();
                if (retriever == null) {
                    retriever = new MediaMetadataRetriever();
                    try {
                        // Uses the same source priority as prepareTextureView, pending before
                        // current.
                        switch (isFromUrl()) {

                            case URI:
                                if (pendingUri != null) {
                                    retriever.setDataSource(context, pendingUri);
                                } else if (currentUri != null) {
                                    retriever.setDataSource(context, currentUri);
                                }
                                break;
                            case URL:
                                if (pendingPlayUrl != null) {
                                    retriever.setDataSource(pendingPlayUrl);
                                } else if (currentUrl != null) {
                                    retriever.setDataSource(currentUrl);
                                }
                                break;
                            case AFD:
                                if (pendingAfd != null) {
                                    retriever.setDataSource(pendingAfd.getFileDescriptor(), pendingAfd.getStartOffset(), pendingAfd.getLength());
                                } else if (currentAfd != null) {
                                    retriever.setDataSource(currentAfd.getFileDescriptor(), currentAfd.getStartOffset(), currentAfd.getLength());
                                }
                                break;
                        }
                    } catch (Exception e) {
                        releaseRetriever();
                    }
                }
                if (retriever != null) {
                    // getFrameAtTime takes microseconds, so ms are multiplied by 1000: 1,500 ms
                    // becomes 1,500,000 µs. The result can be null, which videoFrameHandler
                    // checks.
                    videoFrameBitmap = retriever.getFrameAtTime(currentPosition * 1000L);
                    videoFrameHandler.sendEmptyMessage(0);
                }
            }
        }
    };

    /**
     * Source kinds returned by isFromUrl; NONE when nothing is set.
     */
    public enum State {
        AFD, URL, URI, NONE
    }

    /**
     * Shows the image view at once; the frame arrives later from a new thread per call.
     */
    public void setVideoFrame() {
        if (imageVideoFrame != null) {
            imageVideoFrame.setVisibility(View.VISIBLE);
            new Thread(videoFrameRetriever).start();
        }
    }

    /**
     * GONE so the image view leaves the layout while video is playing.
     */
    private void hideVideoFrame() {
        if (imageVideoFrame != null) {
            imageVideoFrame.setVisibility(View.GONE);
        }
    }

    public IVideoPlayerListener getVideoPlayerListener() {
        return iVideoPlayerListener;
    }

    public void setVideoPlayerListener(IVideoPlayerListener iVideoPlayerListener) {
        this.iVideoPlayerListener = iVideoPlayerListener;
    }

    public View getStartButtonView(){
        return btnStart;
    }

    /**
     * Lifecycle callbacks; onPlay, onPause and onResume can receive null when called before a
     * player exists.
     */
    public interface IVideoPlayerListener {
        void onPlay(MediaPlayer mediaPlayer);

        void onPrepared(MediaPlayer mediaPlayer);

        void onPause(MediaPlayer mediaPlayer);

        void onResume(MediaPlayer mediaPlayer);

        void buffering(MediaPlayer mediaPlayer, int percent);

        void onComplete(MediaPlayer mediaPlayer);
    }

    /**
     * Pinch changes the zoom through ScaleListener; one-finger drag pans only when zoomed beyond
     * minScale. The constructor creates the shared value array and detector, so it must run before
     * touches arrive.
     */
    private class ZoomOnTouchListeners implements View.OnTouchListener {

        public ZoomOnTouchListeners() {
            matrixValues = new float[9];
            mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // The detector runs first so any scale change is already in the matrix before the
            // translation is read.
            mScaleDetector.onTouchEvent(event);
            matrix.getValues(matrixValues);
            float x = matrixValues[Matrix.MTRANS_X];
            float y = matrixValues[Matrix.MTRANS_Y];
            PointF curr = new PointF(event.getX(), event.getY());

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    last.set(event.getX(), event.getY());
                    start.set(last);
                    mode = DRAG;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Translation is clamped to the range from -bottom to 0 vertically and from
                    // -right to 0 horizontally. Example: bottom 300, y -250, deltaY -100 gives
                    // -350, so deltaY becomes -50 and y stops at -300.
                    if (mode == ZOOM || (mode == DRAG && saveScale > minScale)) {
                        float deltaX = curr.x - last.x;
                        float deltaY = curr.y - last.y;
                        float scaleWidth = 0f;
                        float scaleHeight = 0f;

                        if (scaleWidth < width) {
                            deltaX = 0;
                            if (y + deltaY > 0) deltaY = -y;
                            else if (y + deltaY < -bottom) deltaY = -(y + bottom);
                        } else if (scaleHeight < height) {
                            deltaY = 0;
                            if (x + deltaX > 0) deltaX = -x;
                            else if (x + deltaX < -right) deltaX = -(x + right);
                        } else {
                            if (x + deltaX > 0)
                                deltaX = -x;
                            else if (x + deltaX < -right)
                                deltaX = -(x + right);
                            if (y + deltaY > 0)
                                deltaY = -y;
                            else if (y + deltaY < -bottom)
                                deltaY = -(y + bottom);
                        }
                        matrix.postTranslate(deltaX, deltaY);
                        last.set(curr.x, curr.y);
                    }
                    break;

                // Lifting any finger ends the gesture; panning resumes only after a new
                // ACTION_DOWN.
                case MotionEvent.ACTION_UP:
                    mode = NONE;
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    mode = NONE;
                    break;

                // A second finger switches to zoom mode, and last is reset so the next move starts
                // from here.
                case MotionEvent.ACTION_POINTER_DOWN:
                    last.set(event.getX(), event.getY());
                    start.set(last);
                    mode = ZOOM;
                    break;
            }
            // The matrix is reapplied to the texture after every event, even when unchanged.
            setTransform(matrix);
            invalidate();
            return true;
        }

        private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                mode = ZOOM;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the cumulative scale and recomputes the factor so the matrix lands
                // exactly on the bound. Example: saveScale 4, maxScale 5, factor 1.5 gives 6,
                // clamped to 5 with factor 5/4 = 1.25.
                float mScaleFactor = detector.getScaleFactor();
                float origScale = saveScale;
                saveScale *= mScaleFactor;
                if (saveScale > maxScale) {
                    saveScale = maxScale;
                    mScaleFactor = maxScale / origScale;
                } else if (saveScale < minScale) {
                    saveScale = minScale;
                    mScaleFactor = minScale / origScale;
                }
                // Extra content size beyond the view at this zoom, used as the pan limits.
                right = width * saveScale - width;
                bottom = height * saveScale - height;
                boolean originalWidth = 0f <= width;
                boolean originalHeight = 0f <= height;
                // With non-negative dimensions the scale pivots at the view centre; otherwise it
                // pivots at the gesture's focal point.
                if (originalHeight || originalWidth) {
                    matrix.postScale(mScaleFactor, mScaleFactor, width / 2, height / 2);
                    // Zooming out can leave the content offset past its edges, so translation is
                    // pulled back into range; with positive width only the vertical axis is
                    // corrected.
                    if (mScaleFactor < 1) {
                        matrix.getValues(matrixValues);
                        float x = matrixValues[Matrix.MTRANS_X];
                        float y = matrixValues[Matrix.MTRANS_Y];
                        if (mScaleFactor < 1) {
                            if (0f < width) {
                                if (y < -bottom)
                                    matrix.postTranslate(0, -(y + bottom));
                                else if (y > 0)
                                    matrix.postTranslate(0, -y);
                            } else {
                                if (x < -right)
                                    matrix.postTranslate(-(x + right), 0);
                                else if (x > 0)
                                    matrix.postTranslate(-x, 0);
                            }
                        }
                    }
                } else {
                    matrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());
                    matrix.getValues(matrixValues);
                    float x = matrixValues[Matrix.MTRANS_X];
                    float y = matrixValues[Matrix.MTRANS_Y];
                    // After a focal-point zoom-out both axes are pulled back within their pan
                    // limits.
                    if (mScaleFactor < 1) {
                        if (x < -right)
                            matrix.postTranslate(-(x + right), 0);
                        else if (x > 0)
                            matrix.postTranslate(-x, 0);
                        if (y < -bottom)
                            matrix.postTranslate(0, -(y + bottom));
                        else if (y > 0)
                            matrix.postTranslate(0, -y);
                    }
                }
                return true;
            }
        }
    }
}
