/*
 * Static helpers that animate a View in or out, set its visibility to match, and report start and
 * finish to an optional IAnimationAction. processFrameAnimation reads two "x,y" frames to choose a
 * slide direction and hands it to startFrameAnimation. The fade, scale and rotate helpers use view
 * animations, and startFlipAnimation uses a property animator where the platform allows one.
 * applyObjectAnimation maps a CITAnimation value to a chained AnimationBuilder. In most helpers an
 * adding call leaves the view VISIBLE and a removing call leaves it GONE when the animation ends,
 * while fade and scale decide this from their target value instead of a flag.
 */
package com.teldavo.citanimation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.teldavo.citanimation.helper.AnimationBuilder;
import com.teldavo.citanimation.helper.AnimationListener;
import com.teldavo.utils.IAnimationAction;

import static com.teldavo.citanimation.helper.ViewAnimator.animate;

public class CITAnimationUtils {
    /**
     * Each frame is parsed as "x,y" integers; an empty frame leaves its pair at 0, and a parse
     * error stops parsing, leaving every value not yet read at 0. Only the relation between the
     * two frames matters: equal X gives a vertical slide, otherwise a horizontal one, with the
     * side chosen by which coordinate is smaller. isAdd picks whether the view slides from an
     * offset into place or from its place out to an offset.
     */
    public static void processFrameAnimation(final View view, long duration, String endFrame, String startFrame, boolean isAdd, final IAnimationAction iAnimationAction) {
        int mStartFromX = 0, mStartFromY = 0;
        int mStartToX = 0, mStartToY = 0;
        try {

            if (!TextUtils.isEmpty(startFrame)) {
                String[] split = startFrame.split(",");
                mStartFromX = Integer.parseInt(split[0]);
                mStartFromY = Integer.parseInt(split[1]);
            }
            if (!TextUtils.isEmpty(endFrame)) {
                String[] split = endFrame.split(",");
                mStartToX = Integer.parseInt(split[0]);
                mStartToY = Integer.parseInt(split[1]);
            }
        } catch (Exception ignored) {

        }
        try {
            // Example: startFrame "0,0" and endFrame "0,100" give equal X and 0 < 100, so adding
            // slides Y from -1 to 0, entering from one parent height above, and removing slides Y
            // from 0 to 1, leaving downward.
            if (mStartFromX == mStartToX) {
                if (mStartFromY < mStartToY) {
                    try {
                        if (isAdd) {
                            startFrameAnimation(view, 0, 0, -1, 0, duration, !isAdd, iAnimationAction);
                        } else {
                            startFrameAnimation(view, 0, 0, 0, 1, duration, !isAdd, iAnimationAction);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        if (isAdd) {
                            startFrameAnimation(view, 0, 0, 1, 0, duration, !isAdd, iAnimationAction);
                        } else {
                            startFrameAnimation(view, 0, 0, 0, -1, duration, !isAdd, iAnimationAction);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Frames that differ in X slide horizontally, mirroring the vertical case: a
                // rising X enters from the left (-1) when adding and leaves to the right (1) when
                // removing, and a falling X does the reverse.
                if (mStartFromX < mStartToX) {
                    if (isAdd) {
                        startFrameAnimation(view, -1, 0, 0, 0, duration, !isAdd, iAnimationAction);
                    } else {
                        startFrameAnimation(view, 0, 1, 0, 0, duration, !isAdd, iAnimationAction);
                    }
                } else {
                    if (isAdd) {
                        startFrameAnimation(view, 1, 0, 0, 0, duration, !isAdd, iAnimationAction);
                    } else {
                        startFrameAnimation(view, 0, -1, 0, 0, duration, !isAdd, iAnimationAction);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every offset is a multiple of the parent's size, so fromY -1 starts one parent height above.
     * isHide sets only the final state: GONE when true, VISIBLE when false.
     */
    public static void startFrameAnimation(final View view, float fromX, float toX, float fromY, float toY, long duration, final boolean isHide, final IAnimationAction iAnimationAction) {
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX, Animation.RELATIVE_TO_PARENT, toX, Animation.RELATIVE_TO_PARENT, fromY, Animation.RELATIVE_TO_PARENT, toY);
        translateAnimation.setDuration(duration);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Any nonzero start offset marks the view INVISIBLE as the slide begins; a slide
                // starting at 0,0 leaves visibility as it was until the end.
                if (fromX != 0 || fromY != 0) {
                    view.setVisibility(View.INVISIBLE);
                }
                if (null != iAnimationAction) {
                    iAnimationAction.onAnimationStart();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isHide) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
                if (null != iAnimationAction) {
                    iAnimationAction.onAnimationComplete();
                }
            }
        });
        view.startAnimation(translateAnimation);
        // For a showing slide the view is set INVISIBLE right after startAnimation, and only
        // onAnimationEnd makes it VISIBLE again.
        if (!isHide) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The same fade with no callback.
     */
    public static void startFadeAnimation(View view, float fromAlpha, float toAlpha, long duration) {
        startFadeAnimation(view, fromAlpha, toAlpha, duration, null);
    }

    public static void startFadeAnimation(final View view, final float fromAlpha, final float toAlpha, long duration, final IAnimationAction iAnimationAction) {
        Animation animation = new AlphaAnimation(fromAlpha, toAlpha);
        // Decelerate means the alpha changes quickly at first and slows toward the target.
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // With a positive target the view is made INVISIBLE when the fade starts, then
                // shown at the end.
                if (toAlpha > 0)
                    view.setVisibility(View.INVISIBLE);
                if (null != iAnimationAction) {
                    iAnimationAction.onAnimationStart();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A toAlpha above 0 ends VISIBLE and exactly 0 ends GONE, while a negative value
                // leaves visibility unchanged; fading 1 to 0 hides the view and 0 to 1 shows it.
                if (toAlpha > 0) {
                    view.setVisibility(View.VISIBLE);
                } else if (toAlpha == 0) {
                    view.setVisibility(View.GONE);
                }
                if (null != iAnimationAction) {
                    iAnimationAction.onAnimationComplete();
                }
            }
        });
        view.startAnimation(animation);


    }

    /**
     * X and Y scale together, so 0 to 1 grows the view from a point out to full size.
     */
    public static void startScaleAnimation(final View view, final float fromScale, final float toScale, long duration, final IAnimationAction iAnimationAction) {
        // 0.5f scales around the view's centre.
        ScaleAnimation animation = new ScaleAnimation(fromScale, toScale, fromScale, toScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (null != iAnimationAction) {
                    iAnimationAction.onAnimationStart();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // As with fading, toScale above 0 ends VISIBLE, exactly 0 ends GONE, and a
                // negative value changes nothing.
                if (toScale > 0) {
                    view.setVisibility(View.VISIBLE);
                } else if (toScale == 0) {
                    view.setVisibility(View.GONE);
                }
                if (null != iAnimationAction) {
                    iAnimationAction.onAnimationComplete();
                }
            }
        });
        // A growing view is shown before the animation starts, so the scale runs on a visible view
        // instead of one that may be GONE.
        if (toScale > 0) {
            view.setVisibility(View.VISIBLE);
        }
        view.startAnimation(animation);

    }

    /**
     * Turns the view in its own plane around its centre from startDegree to toDegree; the end
     * state, VISIBLE or GONE, follows isAdd rather than the angles.
     */
    public static void startRotateAnimation(final View view, final float startDegree, float toDegree, long duration, final boolean isAdd, final IAnimationAction iAnimationAction) {
        RotateAnimation animation = new RotateAnimation(startDegree, toDegree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (isAdd) {
                    view.setVisibility(View.VISIBLE);
                }
                if (null != iAnimationAction) {
                    iAnimationAction.onAnimationStart();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isAdd) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
                if (null != iAnimationAction) {
                    iAnimationAction.onAnimationComplete();
                }
            }
        });
        if (isAdd) {
            view.setVisibility(View.VISIBLE);
        }
        view.startAnimation(animation);

    }

    /**
     * The property-animator path changes the view's real rotationY, so the view keeps the final
     * angle afterwards. The fallback reuses startRotateAnimation, which turns in the screen plane
     * instead of around the Y axis.
     */
    public static void startFlipAnimation(final View view, float startDegree, float toDegree, long duration, final boolean isAdd, final IAnimationAction iAnimationAction) {
        // Property animators need SDK level 11 or later, hence the check for greater than 10.
        if (Build.VERSION.SDK_INT > 10) {
            ObjectAnimator mAnimation = ObjectAnimator.ofFloat(view, "rotationY", new float[]{startDegree, toDegree});
            mAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            mAnimation.setDuration(duration);
            mAnimation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (null != iAnimationAction) {
                        iAnimationAction.onAnimationStart();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (isAdd) {
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                    if (null != iAnimationAction) {
                        iAnimationAction.onAnimationComplete();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                // Cancelling applies the same end visibility but does not call
                // onAnimationComplete.
                @Override
                public void onAnimationCancel(Animator animation) {
                    if (isAdd) {
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }
            });
            if (isAdd) {
                view.setVisibility(View.VISIBLE);
            }
            mAnimation.start();
        } else {
            startRotateAnimation(view, startDegree, toDegree, duration, isAdd, iAnimationAction);
        }
    }

    public static void applyObjectAnimation(final View view, long duration, CITAnimation animationType, final boolean isAdd, final IAnimationAction iAnimationAction) {

        // A null view or type returns before anything changes, so no callback fires.
        if (view == null || animationType == null) return;
        AnimationBuilder animationBuilder;
        switch (animationType) {
            case BounceIn:
                // Each case builds a chain from ViewAnimator.animate(view); among the single-step
                // cases, only BounceIn and Shake set an interpolator here.
                animationBuilder = animate(view).bounceIn().duration(duration).interpolator(new BounceInterpolator());
                break;
            case FadeIn:
                animationBuilder = animate(view).fadeIn().duration(duration);
                break;
            case FadeOut:
                animationBuilder = animate(view).fadeOut().duration(duration);
                break;
            case FlipHorizontal:
                animationBuilder = animate(view).flipHorizontal().duration(duration);
                break;
            case FlipVertical:
                animationBuilder = animate(view).flipVertical().duration(duration);
                break;
            case Flash:
                animationBuilder = animate(view).flash().duration(duration);
                break;

            case HeightWidth:

                // Two chained steps, each given the same duration: width goes from 100 to 150
                // while alpha drops from 1 to 0.1 with deceleration, then after thenAnimate width
                // returns from 150 to 100 and alpha returns to 1 with acceleration.
                animationBuilder = animate(view)
                        .dp().width(100, 150)
                        .alpha(1f, 0.1f)
                        .interpolator(new DecelerateInterpolator())
                        .duration(duration).thenAnimate(view).dp()
                        .width(150, 100)
                        .alpha(0.1f, 1)
                        .interpolator(new AccelerateInterpolator())
                        .duration(duration);

                break;
            case Pulse:
                animationBuilder = animate(view).pulse().duration(duration);
                break;
            case Shake:
                animationBuilder = animate(view).shake().duration(duration).interpolator(new LinearInterpolator());
                break;
            case StandUp:
                animationBuilder = animate(view).standUp().duration(duration);
                break;
            case Swing:
                animationBuilder = animate(view).swing().duration(duration);
                break;
            case Tada:
                animationBuilder = animate(view).tada().duration(duration);
                break;
            case Wave:
                animationBuilder = animate(view).wave().duration(duration);
                break;
            case Wobble:
                animationBuilder = animate(view).wobble().duration(duration);
                break;
            case Cube: {
                // The sign of the turn follows isAdd: 360 when adding, -360 when removing. The
                // turn starts from 0 degrees.
                float mRot = 360;
                if (!isAdd) {
                    mRot = -360;
                }
                animationBuilder = animate(view).rotationX(0, mRot).duration(duration);
            }
            break;

            // Every current constant has its own case, so default only serves values added later;
            // it also keeps animationBuilder assigned on every path, which Java requires before
            // the listener calls below.
            default:
                animationBuilder = animate(view).wobble().duration(duration);
                break;
        }
        // Adding shows the view before the animation starts; removing leaves it shown until onStop
        // hides it.
        if (isAdd) {
            view.setVisibility(View.VISIBLE);
        }
        animationBuilder.onStart(new AnimationListener.Start() {
            @Override
            public void onStart() {
                if (null != iAnimationAction) {
                    iAnimationAction.onAnimationStart();
                }
            }
        }).onStop(new AnimationListener.Stop() {
            @Override
            public void onStop() {
                if (!isAdd) {
                    view.setVisibility(View.GONE);
                }
                if (null != iAnimationAction) {
                    iAnimationAction.onAnimationComplete();
                }
            }
        }).start();
    }

    /**
     * Animation types accepted by applyObjectAnimation; for Cube the direction of the turn follows
     * isAdd.
     */
    public enum CITAnimation {
        Shake, BounceIn, Flash, FlipHorizontal, FlipVertical, Wave, Tada, Pulse, StandUp, Swing, Wobble, HeightWidth, FadeIn, FadeOut, Cube;
    }
}
