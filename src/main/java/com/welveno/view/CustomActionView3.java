package com.welveno.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Favourite-app slot 3.
 */
public class CustomActionView3 extends CustomActionView {

    public CustomActionView3(Context context, AttributeSet attrs) {
        super(context, attrs, 3);
    }

    public void setOnStartActivityListener(OnStartActivityListener listener) {
        onStartActivityListener = listener;
    }

    public interface OnStartActivityListener extends OnCloseListener {
    }
}
