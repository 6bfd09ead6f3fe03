package com.welveno.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that reports flings to an OnSwipeListener, by the rule of
 * ConstraintLayoutAnimation, while its clicks and long clicks work as usual.
 */
public class RelativeLayoutClickAnimation extends RelativeLayout {
    private final SwipeDetector swipeDetector;

    public RelativeLayoutClickAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeDetector = new SwipeDetector(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both always see the event: the detector for flings, the super class for clicks.
        return swipeDetector.onTouchEvent(event) | super.onTouchEvent(event);
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        swipeDetector.listener = listener;
    }

    public interface OnSwipeListener extends SwipeDetector.OnSwipeListener {
    }
}
