// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib): a small working replacement.
// A FrameLayout holding the content above a left menu and a right menu. Like the library it has
// three pages (0 the left menu, 1 the content, 2 the right menu; in RIGHT mode the menu is on
// the right, page 2). Opening a menu slides the content aside by the menu's width (the screen
// width less the behind offset), drawing the shadow at the content's edge and fading and
// transforming the menu while it opens. A tap on the content closes an open menu; a sideways
// swipe opens one where the touch mode allows. There is no drag physics: moves are short
// animations.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;

    private static final int PAGE_LEFT = 0;
    private static final int PAGE_CONTENT = 1;
    private static final int PAGE_RIGHT = 2;

    private static final long ANIMATION_DURATION = 250;

    /** Width of the edge strip (in dp) where a swipe may start in TOUCHMODE_MARGIN. */
    private static final int MARGIN_THRESHOLD = 48;

    public interface CanvasTransformer {
        void transformCanvas(Canvas canvas, float percentOpen);
    }

    public interface OnOpenedListener {
        void onOpened();
    }

    private View content;
    private View menu;
    private View secondaryMenu;

    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset;
    private int secondaryBehindOffset;
    private int shadowWidth;
    private int secondaryShadowWidth;
    private Drawable shadowDrawable;
    private Drawable secondaryShadowDrawable;
    private boolean fadeEnabled = true;
    private float fadeDegree = 0.33f;
    private float secondaryFadeDegree = 0.33f;
    private CanvasTransformer behindCanvasTransformer;
    private CanvasTransformer secondaryBehindCanvasTransformer;
    private OnOpenedListener onOpenedListener;

    /** The page shown, or being moved to. */
    private int page = PAGE_CONTENT;
    /** The side whose menu is open or opening (PAGE_LEFT or PAGE_RIGHT). */
    private int shownSide = PAGE_LEFT;
    /** How far that menu is open, 0 to 1. */
    private float percentOpen;
    private ValueAnimator animator;

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean swiping;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Puts the menu around the activity's views: the whole window (SLIDING_WINDOW, the action bar
     * slides too) or only the content view (SLIDING_CONTENT).
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        attachToActivity(activity, slideStyle, false);
    }

    /**
     * The action bar overlay flag only adjusts system-window padding in the library; the views
     * here keep their own.
     */
    public void attachToActivity(Activity activity, int slideStyle, boolean actionbarOverlay) {
        if (getParent() != null) {
            throw new IllegalStateException("This SlidingMenu appears to already be attached");
        }
        ViewGroup parent = slideStyle == SLIDING_WINDOW
                ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
        View above = parent.getChildAt(0);
        if (above != null) {
            parent.removeView(above);
            // The content covers the menus, so it needs a background of its own.
            if (above.getBackground() == null) {
                TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
                int background = a.getResourceId(0, 0);
                a.recycle();
                if (background != 0) {
                    above.setBackgroundResource(background);
                } else {
                    above.setBackgroundColor(Color.WHITE);
                }
            }
        }
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContent(above);
    }

    public void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        updatePositions();
    }

    /**
     * The primary menu: on the left, or on the right in RIGHT mode.
     */
    public void setMenu(View view) {
        if (menu != null) {
            removeView(menu);
        }
        menu = view;
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyGravity();
        updatePositions();
    }

    /**
     * The right menu of LEFT_RIGHT mode.
     */
    public void setSecondaryMenu(View view) {
        if (secondaryMenu != null) {
            removeView(secondaryMenu);
        }
        secondaryMenu = view;
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        updatePositions();
    }

    public void setMode(int mode) {
        if (mode != LEFT && mode != RIGHT && mode != LEFT_RIGHT) {
            throw new IllegalStateException("SlidingMenu mode must be LEFT, RIGHT, or LEFT_RIGHT");
        }
        this.mode = mode;
        applyGravity();
        // An open page the new mode does not have is closed.
        if (page != PAGE_CONTENT && menuPage(page) != page) {
            showContent(false);
        } else {
            updatePositions();
        }
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    /**
     * The part of the screen (in pixels) the content keeps when the menu is open.
     */
    public void setBehindOffset(int behindOffset) {
        this.behindOffset = behindOffset;
        requestLayout();
    }

    public void setBehindSecondaryOffset(int behindOffset) {
        secondaryBehindOffset = behindOffset;
        requestLayout();
    }

    public void setShadowWidth(int shadowWidth) {
        this.shadowWidth = shadowWidth;
        invalidate();
    }

    public void setSecondaryShadowWidth(int shadowWidth) {
        secondaryShadowWidth = shadowWidth;
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        setShadowDrawable(getContext().getDrawable(resId));
    }

    public void setShadowDrawable(Drawable drawable) {
        shadowDrawable = drawable;
        invalidate();
    }

    public void setSecondaryShadowDrawable(int resId) {
        secondaryShadowDrawable = getContext().getDrawable(resId);
        invalidate();
    }

    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
    }

    /**
     * How dark (0 to 1) a closed menu is drawn; it lightens as the menu opens.
     */
    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public void setSecondaryFadeDegree(float degree) {
        secondaryFadeDegree = degree;
    }

    public void setBehindCanvasTransformer(CanvasTransformer transformer) {
        behindCanvasTransformer = transformer;
    }

    public void setSecondaryBehindCanvasTransformer(CanvasTransformer transformer) {
        secondaryBehindCanvasTransformer = transformer;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        onOpenedListener = listener;
    }

    public void showMenu() {
        showMenu(true);
    }

    public void showMenu(boolean animate) {
        setPage(menuPage(PAGE_LEFT), animate);
    }

    public void showSecondaryMenu(boolean animate) {
        setPage(menuPage(PAGE_RIGHT), animate);
    }

    public void showContent() {
        showContent(true);
    }

    public void showContent(boolean animate) {
        setPage(PAGE_CONTENT, animate);
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean animate) {
        if (isMenuShowing()) {
            showContent(animate);
        } else {
            showMenu(animate);
        }
    }

    /**
     * True when either menu is open, as in the library.
     */
    public boolean isMenuShowing() {
        return page == PAGE_LEFT || page == PAGE_RIGHT;
    }

    /**
     * True when the right-hand page is open: the secondary menu, or the menu in RIGHT mode.
     */
    public boolean isSecondaryMenuShowing() {
        return page == PAGE_RIGHT;
    }

    /**
     * Fits a page to the mode, as the library does: LEFT mode has no right page and RIGHT mode no
     * left one.
     */
    private int menuPage(int page) {
        if (mode == LEFT && page == PAGE_RIGHT) {
            return PAGE_LEFT;
        } else if (mode == RIGHT && page == PAGE_LEFT) {
            return PAGE_RIGHT;
        }
        return page;
    }

    private View menuOf(int side) {
        if (side == PAGE_LEFT) {
            return mode == RIGHT ? null : menu;
        }
        return mode == RIGHT ? menu : mode == LEFT_RIGHT ? secondaryMenu : null;
    }

    private boolean isPrimary(int side) {
        return side == PAGE_LEFT || mode == RIGHT;
    }

    private void applyGravity() {
        if (menu != null) {
            ((LayoutParams) menu.getLayoutParams()).gravity = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
            requestLayout();
        }
    }

    private void setPage(final int target, boolean animate) {
        if (target != PAGE_CONTENT && menuOf(target) == null) {
            return;
        }
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (target != PAGE_CONTENT && target != shownSide) {
            shownSide = target;
            percentOpen = 0;
        }
        page = target;
        float to = target == PAGE_CONTENT ? 0 : 1;
        if (animate && getWidth() > 0 && percentOpen != to) {
            animator = ValueAnimator.ofFloat(percentOpen, to);
            animator.setDuration(ANIMATION_DURATION);
            animator.addUpdateListener(animation -> {
                percentOpen = (Float) animation.getAnimatedValue();
                updatePositions();
            });
            animator.addListener(new AnimatorListenerAdapter() {
                private boolean canceled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    canceled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!canceled) {
                        animator = null;
                        settled(target);
                    }
                }
            });
            animator.start();
        } else {
            percentOpen = to;
            updatePositions();
            settled(target);
        }
    }

    private void settled(int target) {
        if (target != PAGE_CONTENT && onOpenedListener != null) {
            onOpenedListener.onOpened();
        }
    }

    private void updatePositions() {
        View shown = menuOf(shownSide);
        for (View view : new View[]{menu, secondaryMenu}) {
            if (view != null) {
                view.setVisibility(view == shown && percentOpen > 0 ? VISIBLE : INVISIBLE);
            }
        }
        if (content != null) {
            float width = shown != null ? shown.getWidth() : 0;
            content.setTranslationX(shownSide == PAGE_LEFT ? percentOpen * width : -percentOpen * width);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (menu != null) {
            menu.getLayoutParams().width = Math.max(0, width - behindOffset);
        }
        if (secondaryMenu != null) {
            secondaryMenu.getLayoutParams().width = Math.max(0, width - secondaryBehindOffset);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updatePositions();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child == content || child.getVisibility() != VISIBLE) {
            return super.drawChild(canvas, child, drawingTime);
        }
        boolean primary = isPrimary(shownSide);
        CanvasTransformer transformer = primary ? behindCanvasTransformer : secondaryBehindCanvasTransformer;
        canvas.save();
        if (transformer != null) {
            transformer.transformCanvas(canvas, percentOpen);
        }
        boolean result = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        float degree = primary ? fadeDegree : secondaryFadeDegree;
        if (fadeEnabled && degree > 0) {
            int alpha = (int) (degree * 255 * (1 - percentOpen));
            canvas.save();
            canvas.clipRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            canvas.drawColor(Color.argb(alpha, 0, 0, 0));
            canvas.restore();
        }
        return result;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (content == null || percentOpen <= 0) {
            return;
        }
        boolean primary = isPrimary(shownSide);
        Drawable shadow = primary ? shadowDrawable : secondaryShadowDrawable;
        int width = primary ? shadowWidth : secondaryShadowWidth;
        if (shadow != null && width > 0) {
            int edge = (int) (content.getLeft() + content.getTranslationX());
            if (shownSide == PAGE_LEFT) {
                shadow.setBounds(edge - width, 0, edge, getHeight());
            } else {
                edge += content.getWidth();
                shadow.setBounds(edge, 0, edge + width, getHeight());
            }
            shadow.draw(canvas);
        }
    }

    private boolean onContent(float x) {
        float left = content.getLeft() + content.getTranslationX();
        return x >= left && x <= left + content.getWidth();
    }

    private boolean swipeAllowed(float dx) {
        if (touchModeAbove == TOUCHMODE_FULLSCREEN) {
            return true;
        }
        if (touchModeAbove == TOUCHMODE_MARGIN) {
            float margin = MARGIN_THRESHOLD * getResources().getDisplayMetrics().density;
            return dx > 0 ? downX <= margin : downX >= getWidth() - margin;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                // With a menu open, the content only takes the tap that closes it.
                return isMenuShowing() && onContent(downX);
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!isMenuShowing() && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
                        && swipeAllowed(dx)) {
                    swiping = true;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return content != null && (isMenuShowing() ? onContent(ev.getX()) : touchModeAbove != TOUCHMODE_NONE);
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!swiping && !isMenuShowing() && Math.abs(dx) > touchSlop && swipeAllowed(dx)) {
                    swiping = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (isMenuShowing()) {
                    showContent();
                } else if (swiping) {
                    setPage(ev.getX() - downX > 0 ? PAGE_LEFT : PAGE_RIGHT, true);
                }
                swiping = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                return true;
            default:
                return true;
        }
    }
}
