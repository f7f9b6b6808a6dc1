/*
 * Page transformations for a pager. Each one first resets the page's rotation, scale, pivot,
 * translation and alpha, then sets its own, so switching from one effect to another leaves nothing
 * behind. Several effects cancel the pager's own sliding with a translation of minus width times
 * position, so the page stays in place while it rotates, scales or fades. The tablet effect also
 * uses a 3D camera projection to work out how far a page rotated about its centre must be shifted.
 */
package com.renmetra.lib.uicontrols;

import android.view.View;

/**
 * The page transformations of HBViewPager. Each takes a page and its position relative to the
 * current page (0 = shown, -1 = one page to the left, 1 = one page to the right).
 */
public class ViewPagerAnimations {

    /**
     * These are the lower bounds for the depth and zoom-out scales, the zoom-out alpha floor, the
     * slide-over shrink and the tilt per page of the rotate effects.
     */
    private static final float MIN_SCALE_DEPTH = 0.75f;
    private static final float MIN_SCALE_ZOOM = 0.85f;
    private static final float MIN_ALPHA_ZOOM = 0.5f;
    private static final float SCALE_FACTOR_SLIDE = 0.85f;
    private static final float ROTATE_DEGREES = -15f;

    /** Clears what another transformation may have left on the page. */
    private void reset(View view, float position) {
        view.setRotationX(0);
        view.setRotationY(0);
        view.setRotation(0);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setPivotX(0);
        view.setPivotY(0);
        view.setTranslationY(0);
        view.setTranslationX(0);
        // Pages one full page or more away are hidden. Effects that want them visible set alpha
        // again afterwards.
        view.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
    }

    public void animateCubeOut(View view, float position) {
        reset(view, position);
        view.setAlpha(1f);
        // The page pivots on the edge that touches its neighbour, so a page on the left turns
        // about its right edge. At position -0.5 the rotation is -45 degrees.
        view.setPivotX(position < 0f ? view.getWidth() : 0f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationY(90f * position);
    }

    public void animateFlipHorizontal(View view, float position) {
        reset(view, position);
        final float rotation = 180f * position;
        // Past 90 degrees the page would show its back, so it is hidden; position 0.6 gives 108
        // degrees and alpha 0.
        view.setAlpha(rotation > 90f || rotation < -90f ? 0 : 1);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationY(rotation);
        // This cancels the pager's slide so that both pages flip in the same spot.
        view.setTranslationX(view.getWidth() * -position);
    }

    public void animateFlipVertical(View view, float position) {
        reset(view, position);
        // This works like the horizontal flip, but about the X axis and with the sign reversed.
        final float rotation = -180f * position;
        view.setAlpha(rotation > 90f || rotation < -90f ? 0f : 1f);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setRotationX(rotation);
        view.setTranslationX(view.getWidth() * -position);
    }

    public void animateZoomIn(View view, float position) {
        reset(view, position);
        // The scale falls linearly with distance on both sides, so positions -0.3 and 0.3 both
        // give 0.7.
        final float scale = position < 0 ? position + 1f : Math.abs(1f - position);
        // The page stays in place and grows or shrinks.
        view.setTranslationX(-view.getWidth() * position);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setAlpha(position < -1f || position > 1f ? 0f : 1f - (scale - 1f));
    }

    public void animateZoomOut(View view, float position) {
        reset(view, position);
        // Pages more than one page away are hidden before any scale is worked out.
        if (position < -1 || position > 1) {
            view.setAlpha(0f);
            return;
        }
        // The scale never drops below 0.85: position 0.1 gives 0.9 and position 0.5 gives 0.85.
        float scaleFactor = Math.max(MIN_SCALE_ZOOM, 1 - Math.abs(position));
        float vertMargin = view.getHeight() * (1 - scaleFactor) / 2;
        float horzMargin = view.getWidth() * (1 - scaleFactor) / 2;
        // This moves the shrunk page back towards the centre by its horizontal margin, less half
        // its vertical margin.
        view.setTranslationX(position < 0 ? horzMargin - vertMargin / 2 : -horzMargin + vertMargin / 2);
        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);
        // Scales from 0.85 to 1 map linearly onto alpha from 0.5 to 1. A scale of 0.9 gives 0.5 +
        // (0.05 / 0.15) * 0.5, about 0.67.
        view.setAlpha(MIN_ALPHA_ZOOM + (scaleFactor - MIN_SCALE_ZOOM) / (1 - MIN_SCALE_ZOOM) * (1 - MIN_ALPHA_ZOOM));
    }

    public void animateRotateUp(View view, float position) {
        reset(view, position);
        final float width = view.getWidth();
        view.setPivotX(width * 0.5f);
        view.setPivotY(0f);
        view.setTranslationX(0f);
        // The page turns about its top centre, so one page to the right tilts by -15 degrees.
        view.setRotation(ROTATE_DEGREES * position);
    }

    public void animateRotateDown(View view, float position) {
        reset(view, position);
        final float width = view.getWidth();
        final float height = view.getHeight();
        view.setPivotX(width * 0.5f);
        view.setPivotY(height);
        // The page turns about its bottom centre by 18.75 degrees per page (-15 times -1.25), the
        // opposite way from rotate up.
        view.setRotation(ROTATE_DEGREES * position * -1.25f);
    }

    public void animateAccordion(View view, float position) {
        reset(view, position);
        // The page stays in place and folds towards its outer edge.
        view.setTranslationX(-view.getWidth() * position);
        // A page on the left folds toward its left edge and a page on the right toward its right
        // edge. Position -0.25 leaves a width scale of 0.75.
        view.setPivotX(position < 0 ? 0 : view.getWidth());
        view.setScaleX(position < 0 ? 1f + position : 1f - position);
    }

    public void animateBackgroundToForeground(View view, float position) {
        reset(view, position);
        final float height = view.getHeight();
        final float width = view.getWidth();
        // Pages on the left keep full size. A page on the right shrinks as 1 - position, floored
        // at 0.5, so 0.2 gives 0.8 and 0.7 gives 0.5.
        final float scale = Math.max(position < 0 ? 1f : Math.abs(1f - position), 0.5f);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setPivotX(width * 0.5f);
        view.setPivotY(height * 0.5f);
        // A page on the right cancels a quarter of its slide, while a page on the left is moved
        // further by its own offset.
        view.setTranslationX(position < 0 ? width * position : -width * position * 0.25f);
    }

    public void animateForegroundToBackground(View view, float position) {
        reset(view, position);
        final float height = view.getHeight();
        final float width = view.getWidth();
        // This mirrors animateBackgroundToForeground: pages on the right keep full size and pages
        // on the left shrink.
        final float scale = Math.max(position > 0 ? 1f : Math.abs(1f + position), 0.5f);
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setPivotX(width * 0.5f);
        view.setPivotY(height * 0.5f);
        view.setTranslationX(position > 0 ? width * position : -width * position * 0.25f);
    }

    public void animateDepthPage(View view, float position) {
        reset(view, position);
        // Pages at or to the left of the current one slide normally at full size.
        if (position <= 0f) {
            view.setTranslationX(0f);
            view.setScaleX(1f);
            view.setScaleY(1f);
        } else if (position <= 1f) {
            final float scaleFactor = MIN_SCALE_DEPTH + (1 - MIN_SCALE_DEPTH) * (1 - Math.abs(position));
            view.setAlpha(1 - position);
            view.setPivotY(0.5f * view.getHeight());
            view.setTranslationX(view.getWidth() * -position);
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        }
    }

    public void animateSlideOver(View view, float position) {
        reset(view, position);
        if (position < 0 && position > -1) {
            // The page leaving to the left shrinks and fades under the next page.
            float scaleValue = Math.abs(Math.abs(position) - 1) * (1.0f - SCALE_FACTOR_SLIDE) + SCALE_FACTOR_SLIDE;
            view.setScaleX(scaleValue);
            view.setScaleY(scaleValue);
            view.setAlpha(Math.max(0.35f, 1 - Math.abs(position)));
            view.setPivotX(view.getWidth() * 0.5f);
            view.setPivotY(view.getHeight() * 0.5f);
            view.setTranslationX(-view.getWidth() * position);
            // A negative Z puts this page under the page sliding in. The else branch sets Z back
            // to 0 because reset does not touch translationZ.
            view.setTranslationZ(-1);
        } else {
            view.setAlpha(1f);
            view.setTranslationX(0f);
            view.setTranslationZ(0f);
        }
    }

    public void animateTablet(View view, float position) {
        reset(view, position);
        // The tilt is 30 degrees per page of offset, signed opposite to the position, so position
        // 0.5 gives -15 degrees.
        final float rotation = (position < 0 ? 30f : -30f) * Math.abs(position);
        // The page is shifted by the horizontal distance its corner moves under this rotation.
        view.setTranslationX(getOffsetXForRotation(rotation, view.getWidth(), view.getHeight()));
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(0);
        view.setRotationY(rotation);
    }

    /**
     * Rotates a width-by-height rectangle about its centre by the absolute angle through a Camera,
     * maps its bottom-right corner, and returns how far that corner moved inward, signed like
     * degrees. The preTranslate and postTranslate calls move the rotation axis from the origin to
     * the centre.
     */
    private float getOffsetXForRotation(float degrees, int width, int height) {
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        android.graphics.Camera camera = new android.graphics.Camera();
        float[] points = new float[2];
        matrix.reset();
        camera.save();
        camera.rotateY(Math.abs(degrees));
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-width * 0.5f, -height * 0.5f);
        matrix.postTranslate(width * 0.5f, height * 0.5f);
        points[0] = width;
        points[1] = height;
        matrix.mapPoints(points);
        return (width - points[0]) * (degrees > 0.0f ? 1.0f : -1.0f);
    }
}
