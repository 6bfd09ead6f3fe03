package com.welveno.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.welveno.customui.ConstraintLayoutClickAnimation;

/**
 * The panel's music tile: a title over the previous, play/pause and next buttons, which call
 * resetTimer(). A tap elsewhere on the tile opens the music app and calls onClose(); its flings
 * and long presses go to the panel's listeners.
 */
public class MusicPanelLayout extends ConstraintLayoutClickAnimation {
    private final GestureDetector tapDetector;
    private OnStartActivityListener onStartActivityListener;
    private OnControlMusicListener onControlMusicListener;

    public MusicPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        final MusicControls controls = new MusicControls(context, 40) {
            @Override
            void onControl() {
                if (onControlMusicListener != null) onControlMusicListener.resetTimer();
            }

            @Override
            void onOpen() {
                if (onStartActivityListener != null) onStartActivityListener.onClose();
            }
        };
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topToTop = params.bottomToBottom = params.leftToLeft = params.rightToRight = LayoutParams.PARENT_ID;
        addView(controls.layout, params);
        // Not the end of a fling or of a long press, as those belong to the panel.
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                controls.openMusicApp();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        tapDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public void setOnStartActivityListener(OnStartActivityListener listener) {
        onStartActivityListener = listener;
    }

    public void setOnControlMusicListener(OnControlMusicListener listener) {
        onControlMusicListener = listener;
    }

    public interface OnStartActivityListener {
        void onClose();
    }

    public interface OnControlMusicListener {
        void resetTimer();
    }
}
