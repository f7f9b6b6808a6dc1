/*
 * Builds a bold white text badge. When its target is already inside a ViewGroup, the badge takes
 * the target's place in the parent through a FrameLayout wrapper holding both the target and the
 * badge. The badge stays GONE until show, which gives it a rounded background in the badge colour
 * if it has none, places it by the chosen corner with a 5 dip margin, and can fade it in. hide
 * makes it GONE, with an optional fade. The position is read at show time, so setBadgePosition
 * takes effect on the next show.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small round label (a count) drawn over a corner of a target view. The target is put in a
 * FrameLayout in its parent's place, with the badge on top of it. The badge starts hidden.
 */
public class HBBadgeView extends TextView {

    /**
     * Values for setBadgePosition; any other value is placed like TOP_RIGHT.
     */
    private static final int POSITION_TOP_LEFT = 1;
    private static final int POSITION_TOP_RIGHT = 2;
    private static final int POSITION_BOTTOM_LEFT = 3;
    private static final int POSITION_BOTTOM_RIGHT = 4;
    private static final int POSITION_CENTER = 5;

    private static final int DEFAULT_MARGIN_DIP = 5;
    private static final int DEFAULT_CORNER_RADIUS_DIP = 8;
    /**
     * An ARGB colour whose alpha part leaves the badge partly transparent.
     */
    private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#CCFF0000");
    private static final long FADE_DURATION = 200;

    private int badgePosition = POSITION_TOP_RIGHT;
    private int badgeColor = DEFAULT_BADGE_COLOR;

    public HBBadgeView(Context context, View target) {
        super(context);
        // Only horizontal padding is set; the text sets the height.
        int padding = dipToPixels(5);
        setPadding(padding, 0, padding, 0);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextColor(Color.WHITE);
        // Starts hidden, so nothing shows before show is called.
        setVisibility(View.GONE);
        if (target != null) {
            applyTo(target);
        }
    }

    /**
     * Puts a FrameLayout holding the target and the badge where the target was. A target that is
     * not in a layout yet gets no badge.
     */
    private void applyTo(View target) {
        if (!(target.getParent() instanceof ViewGroup)) {
            return;
        }
        // The wrapper takes the target's layout params and index, so it fills the target's exact
        // slot and size.
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout container = new FrameLayout(getContext());
        int index = parent.indexOfChild(target);
        // The target has to leave its parent before the container can take it, since a view has a
        // single parent.
        parent.removeView(target);
        parent.addView(container, index, lp);
        // The target fills the wrapper; the badge is added after it, so it draws on top.
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this);
        // The wrapper copies the target's visibility, so a hidden target does not leave a visible
        // wrapper.
        container.setVisibility(target.getVisibility());
    }

    public void setBadgePosition(int badgePosition) {
        this.badgePosition = badgePosition;
    }

    public void setBadgeBackgroundColor(int badgeColor) {
        this.badgeColor = badgeColor;
        // The background is replaced at once, so a new colour shows even while the badge is
        // visible.
        setBackground(getDefaultBackground());
    }

    public void show(boolean animate) {
        // A background set earlier is kept, for example the one from setBadgeBackgroundColor.
        if (getBackground() == null) {
            setBackground(getDefaultBackground());
        }
        // Layout params are rebuilt on each show, which picks up the current position.
        applyLayoutParams();
        setVisibility(View.VISIBLE);
        if (animate) {
            AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
            fadeIn.setDuration(FADE_DURATION);
            startAnimation(fadeIn);
        }
    }

    public void hide() {
        hide(false);
    }

    public void hide(boolean animate) {
        setVisibility(View.GONE);
        if (animate) {
            AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
            fadeOut.setDuration(FADE_DURATION);
            startAnimation(fadeOut);
        }
    }

    private ShapeDrawable getDefaultBackground() {
        int r = dipToPixels(DEFAULT_CORNER_RADIUS_DIP);
        // The eight radii are an x and a y value for each of the four corners, all equal; with no
        // inset the shape is solid.
        float[] outerR = new float[]{r, r, r, r, r, r, r, r};
        ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(outerR, null, null));
        drawable.getPaint().setColor(badgeColor);
        return drawable;
    }

    private void applyLayoutParams() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = dipToPixels(DEFAULT_MARGIN_DIP);
        // Gravity picks the corner, and the margin keeps the badge off both of that corner's
        // edges; CENTER uses no margin.
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.setMargins(margin, margin, 0, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                lp.setMargins(margin, 0, 0, margin);
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                lp.setMargins(0, 0, margin, margin);
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                lp.setMargins(0, 0, 0, 0);
                break;
            case POSITION_TOP_RIGHT:
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                lp.setMargins(0, margin, margin, 0);
                break;
        }
        setLayoutParams(lp);
    }

    private int dipToPixels(int dip) {
        // Converts dip to pixels with the display density and truncates the result, e.g. 8 dip at
        // density 2 is 16 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                getResources().getDisplayMetrics());
    }
}
