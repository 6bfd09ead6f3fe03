package com.welveno.customui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Reports the flings of the view that feeds it its touch events, by the rule of
 * ConstraintLayoutAnimation: 0 left, 1 right, 2 down, upward flings nothing. Each click animation
 * view holds one, and its own OnSwipeListener extends the one here.
 */
public class SwipeDetector extends GestureDetector.SimpleOnGestureListener {
    private final GestureDetector gestureDetector;
    public OnSwipeListener listener;

    public SwipeDetector(Context context) {
        gestureDetector = new GestureDetector(context, this);
    }

    /**
     * True for ACTION_DOWN, so a view that is not clickable still receives the rest of the
     * gesture.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return true;
    }

    /**
     * A fling counts only along its larger axis, with more than 200 px of travel and more than
     * 200 px/s of velocity on that axis.
     */
    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        // The start is null when the detector missed the down event.
        if (start == null || listener == null) {
            return false;
        }
        float x = end.getX() - start.getX();
        float y = end.getY() - start.getY();
        if (Math.abs(x) > Math.abs(y)) {
            if (Math.abs(x) > 200 && Math.abs(velocityX) > 200) {
                listener.onSwipe(x > 0 ? 1 : 0);
            }
        } else if (y > 200 && Math.abs(velocityY) > 200) {
            listener.onSwipe(2);
        }
        return false;
    }

    public interface OnSwipeListener {
        /** Receives 0 (left), 1 (right) or 2 (down). */
        void onSwipe(int direction);
    }
}
