package com.welveno.customui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar drawn and dragged upright, from 0 at the bottom to 255 at the top. The horizontal
 * bar of the super class is laid out with width and height swapped and drawn on a turned canvas.
 * An OnSeekBarTouchListener hears a drag's start, each change and its end; a change set from code
 * comes with fromUser false.
 */
public class VerticalSeekBar extends SeekBar {
    private OnSeekBarTouchListener listener;
    /** True only while a touch sets the progress, so that change is reported as the user's. */
    private boolean touching;

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(255);
        // The super class reports every real change here, whoever made it.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onProgressChanged(VerticalSeekBar.this, progress, fromUser || touching);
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

    public void setOnSeekBarChangeListener(OnSeekBarTouchListener listener) {
        this.listener = listener;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    /**
     * The super class places the thumb by getWidth(), the short side here, so the swapped sizes
     * are passed again after each change.
     */
    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The bar's start, drawn at x = 0, lands at the bottom.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    /**
     * The turned track runs from getPaddingLeft() above the bottom edge to getPaddingRight()
     * below the top edge; the touch's height along it gives the progress.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN && listener != null) {
            listener.onStartTrackingTouch(this);
        }
        if (action != MotionEvent.ACTION_CANCEL) {
            float length = getHeight() - getPaddingLeft() - getPaddingRight();
            touching = true;
            setProgress(Math.round(getMax() * (getHeight() - getPaddingLeft() - event.getY()) / length));
            touching = false;
        }
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && listener != null) {
            listener.onStopTrackingTouch(this);
        }
        return true;
    }

    public interface OnSeekBarTouchListener {
        void onStartTrackingTouch(VerticalSeekBar seekBar);

        void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

        void onStopTrackingTouch(VerticalSeekBar seekBar);
    }
}
