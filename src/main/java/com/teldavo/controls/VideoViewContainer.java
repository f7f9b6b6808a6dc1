/*
 * Builds a fixed stack of children in init, which every constructor reaches: a full-width
 * VideoTextureView, a frame ImageView over it, a centered progress spinner and the control bar at
 * the bottom. FrameLayout draws later children on top, so the frame image covers the video and the
 * controls sit above both. The image and the progress bar are handed to the VideoTextureView,
 * which can then drive them. The container itself only exposes the video view and its bottom
 * control container.
 */
package com.teldavo.controls;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Container holding a video view, a frame image, a progress
 * bar and the media controls.
 */
public class VideoViewContainer extends FrameLayout {
    ImageView imageVideoFrame;
    VideoTextureView videoTextureView;
    Context context;

    final String NAMESPACE_ANDROID = "http://schemas.android.com/apk/r\u200c\u200bes/android";

    public VideoViewContainer (Context context) {
        this(context, null);
    }

    public VideoViewContainer (Context context, AttributeSet attrs) {
        // Passes -1 as defStyle to the three-argument constructor.
        this(context, attrs, -1);
    }

    public VideoViewContainer (Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Relies on the four-argument FrameLayout constructor, which exists from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VideoViewContainer (Context context, AttributeSet attrs, int defStyle,
                               int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context, attrs);
    }

    private void init (Context context, AttributeSet attrs) {
        this.context = context;
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // The video spans the full width.
        int videoViewWidth = ViewGroup.LayoutParams.MATCH_PARENT;


        // Shared by the video view and the frame image, so both get full width, wrapped height and
        // center gravity.
        FrameLayout.LayoutParams videoTextureParam = new LayoutParams(videoViewWidth, height);

        videoTextureParam.gravity = Gravity.CENTER;

        setBackgroundColor(Color.BLACK);

        videoTextureView = new VideoTextureView(context);
        videoTextureView.setBackgroundColor(Color.BLACK);

        addView(videoTextureView, videoTextureParam);

        imageVideoFrame = new ImageView(context);
        imageVideoFrame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Added after the video view, so it is drawn on top of it.
        addView(imageVideoFrame, videoTextureParam);

        videoTextureView.setImageVideoFrame(imageVideoFrame);

        ProgressBar progressBar = new ProgressBar(context);




        // LayoutParams sizes are in pixels, so the spinner is 40x40 pixels whatever the screen
        // density.
        FrameLayout.LayoutParams progressParam = new LayoutParams(40, 40);
        progressParam.gravity = Gravity.CENTER;
        addView(progressBar, progressParam);
        videoTextureView.setProgressView(progressBar);






        LayoutParams parentParam = new LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);


        // Anchors the control layout at the bottom center. It is added last, so it draws above the
        // video and the frame.
        parentParam.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;


        addView(videoTextureView.getControlLayout(context), parentParam);
    }

    public VideoTextureView getVideoTextureView () {
        return videoTextureView;
    }

    /**
     * Trims, then parses: " 12 " gives 12. Non-numeric text prints a stack trace and returns -1,
     * which looks the same as a parsed "-1". A null value throws NullPointerException from trim,
     * and that exception is not caught.
     */
    public int getIntValue (String value) {
        int v = -1;
        try {
            v = Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Delegates to the video view, so the controls come from the VideoTextureView built in init.
     */
    public LinearLayout getBottomControlContainer () {
        return videoTextureView.getBottomControlContainer();
    }
}
