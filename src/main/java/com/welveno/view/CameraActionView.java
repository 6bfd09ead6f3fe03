package com.welveno.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The camera button; CameraAnimationListener opens the app.
 */
public class CameraActionView extends AppActionView {

    public CameraActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStartActivityListener(OnStartActivityListener listener) {
        onStartActivityListener = listener;
    }

    public interface OnStartActivityListener extends OnCloseListener {
    }
}
