/*
 * A ConstraintLayout that plays an entry animation when it becomes visible and reports long, fast
 * flings to a listener. Every constructor calls initAnimations, which loads the five animations
 * and builds the gesture detector, so setVisibility and onTouchEvent can rely on both.
 * setVisibility picks the animation from animationType, which setAnimationType sets and which
 * defaults to fade. Touch events also pass through a GestureDetector whose SwipeGestureListener
 * turns a qualifying fling into a direction code for the OnSwipeListener. Each animation reports
 * back to onAnimationEnd, which clears it from the view.
 */
package com.welveno.customui;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;

import com.control.center.ios.R;

public class ConstraintLayoutAnimation extends ConstraintLayout implements Animation.AnimationListener {

    /**
     * These codes serve two purposes: they select the animation in setVisibility, and they are the
     * direction values passed to OnSwipeListener.
     */
    private static final int ANIMATION_LEFT = 0;
    private static final int ANIMATION_RIGHT = 1;
    private static final int ANIMATION_UP = 2;
    private static final int ANIMATION_FADE = 3;
    private static final int ANIMATION_NONE = 4;
    private static final int ANIMATION_DEFAULT = ANIMATION_FADE;
    private Animation slideLeftInAnimation, slideRightInAnimation, slideUpAnimation, fadeInAnimation, fadeOutAnimation;
    private OnSwipeListener swipeListener;
    private GestureDetector gestureDetector;
    /**
     * A value outside 0 to 4 fades in like ANIMATION_FADE when shown, but gets no animation when
     * hidden.
     */
    private int animationType = ANIMATION_DEFAULT;
    private String tag = "ConstraintLayoutAnim";

    public ConstraintLayoutAnimation(Context context) {
        super(context);
        initAnimations(context);
    }

    public ConstraintLayoutAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimations(context);
    }

    public ConstraintLayoutAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimations(context);
    }

    /**
     * A swipe is dropped silently while no listener is set.
     */
    private void dispatchSwipe(int direction) {
        if (swipeListener != null) {
            swipeListener.onSwipe(direction);
        }
    }

    private void initAnimations(Context context) {
        slideLeftInAnimation = AnimationUtils.loadAnimation(context, R.anim.control_view_slide_left_in);
        slideRightInAnimation = AnimationUtils.loadAnimation(context, R.anim.control_view_slide_right_in);
        slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim.control_view_slide_up);
        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in_0);
        fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out_0);
        // A tension of 1 makes the three slide-ins pass their end point slightly and settle back;
        // the two fades keep whatever interpolator their resources give.
        OvershootInterpolator overshootInterpolator = new OvershootInterpolator(1);
        slideLeftInAnimation.setInterpolator(overshootInterpolator);
        slideRightInAnimation.setInterpolator(overshootInterpolator);
        slideUpAnimation.setInterpolator(overshootInterpolator);
        // The view listens to all five animations, so onAnimationEnd can clear whichever one
        // finished.
        slideLeftInAnimation.setAnimationListener(this);
        slideRightInAnimation.setAnimationListener(this);
        slideUpAnimation.setAnimationListener(this);
        fadeInAnimation.setAnimationListener(this);
        fadeOutAnimation.setAnimationListener(this);

        // It is built after the animations, so onTouchEvent has a detector as soon as any
        // constructor returns.
        gestureDetector = new GestureDetector(context, new SwipeGestureListener());
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // This detaches the finished animation from the view, so the next visibility change starts
        // from a fresh state.
        clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector only observes the event; the return value still comes from
        // ConstraintLayout, so normal touch handling is unchanged.
        if (event != null) {
            gestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    public void setOnSwipeListener(OnSwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    @Override
    public void setVisibility(int visibility) {
        // Only a real change starts an animation. Calling with the current visibility goes
        // straight to the super call, so repeated VISIBLE calls do not restart the entry
        // animation.
        if (getVisibility() != visibility) {
            if (visibility == View.VISIBLE) {
                // The enabled state follows visibility: showing enables the view, and hiding it as
                // INVISIBLE or GONE disables it.
                setEnabled(true);
                switch (animationType) {
                    case ANIMATION_LEFT:
                        if (slideLeftInAnimation != null) {
                            startAnimation(slideLeftInAnimation);
                        }
                        break;
                    case ANIMATION_RIGHT:
                        if (slideRightInAnimation != null) {
                            startAnimation(slideRightInAnimation);
                        }
                        break;
                    case ANIMATION_UP:
                        if (slideUpAnimation != null) {
                            startAnimation(slideUpAnimation);
                        }
                        break;
                    case ANIMATION_FADE:
                        if (fadeInAnimation != null) {
                            startAnimation(fadeInAnimation);
                        }
                        break;
                    case ANIMATION_NONE:
                        break;
                    // Unknown codes fall back to the fade-in.
                    default:
                        if (fadeInAnimation != null) {
                            startAnimation(fadeInAnimation);
                        }
                }
            } else {
                setEnabled(false);
                // Only the fade type animates on hide; the slide types and ANIMATION_NONE hide at
                // once.
                switch (animationType) {
                    case ANIMATION_FADE:
                        if (fadeOutAnimation != null) {
                            startAnimation(fadeOutAnimation);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        super.setVisibility(visibility);
    }

    /**
     * The listener receives the fling's direction as ANIMATION_LEFT, ANIMATION_RIGHT or
     * ANIMATION_UP.
     */
    public interface OnSwipeListener {
        void onSwipe(int animationType);
    }

    /**
     * A fling is classified by its dominant axis and reported only when both its distance and its
     * velocity along that axis exceed 200.
     */
    final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        public final boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
            try {
                float y = end.getY() - start.getY();
                float x = end.getX() - start.getX();
                // Example: a move of 300 px right and 50 px down at velocityX 800 counts as
                // horizontal, passes both thresholds and dispatches ANIMATION_RIGHT. A move of
                // only 150 px right would be dropped.
                if (Math.abs(x) > Math.abs(y)) {
                    if (Math.abs(x) > 200 && Math.abs(velocityX) > 200) {
                        if (x > 0) {
                            dispatchSwipe(ANIMATION_RIGHT);
                        } else {
                            dispatchSwipe(ANIMATION_LEFT);
                        }
                    }
                } else if (Math.abs(y) > 200 && Math.abs(velocityY) > 200) {
                    // only downward flings are reported
                    if (y > 0) {
                        dispatchSwipe(ANIMATION_UP);
                    }
                }
            } catch (Exception exception) {
                // A null event or any other failure is printed, and the fling is ignored.
                exception.printStackTrace();
            }
            // The detector's result has no effect on event delivery, because onTouchEvent returns
            // the superclass result.
            return false;
        }

        /**
         * Returning false here does not stop later events from reaching the detector, because
         * onTouchEvent feeds it every event.
         */
        public final boolean onDown(MotionEvent motionEvent) {
            return false;
        }
    }
}
