package com.welveno.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The clock button; ClockAnimationListener opens the app.
 */
public class ClockActionView extends AppActionView {

    public ClockActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStartActivityListener(OnStartActivityListener listener) {
        onStartActivityListener = listener;
    }

    public interface OnStartActivityListener extends OnCloseListener {
    }
}
