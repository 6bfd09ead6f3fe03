package com.welveno.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The calculator button; CalculatorAnimationListener opens the app.
 */
public class CalculatorActionView extends AppActionView {

    public CalculatorActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStartActivityListener(OnStartActivityListener listener) {
        onStartActivityListener = listener;
    }

    public interface OnStartActivityListener extends OnCloseListener {
    }
}
