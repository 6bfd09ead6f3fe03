package com.welveno.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Favourite-app slot 4.
 */
public class CustomActionView4 extends CustomActionView {

    public CustomActionView4(Context context, AttributeSet attrs) {
        super(context, attrs, 4);
    }

    public void setOnStartActivityListener(OnStartActivityListener listener) {
        onStartActivityListener = listener;
    }

    public interface OnStartActivityListener extends OnCloseListener {
    }
}
