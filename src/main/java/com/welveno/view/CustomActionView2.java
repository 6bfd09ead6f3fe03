package com.welveno.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Favourite-app slot 2.
 */
public class CustomActionView2 extends CustomActionView {

    public CustomActionView2(Context context, AttributeSet attrs) {
        super(context, attrs, 2);
    }

    public void setOnStartActivityListener(OnStartActivityListener listener) {
        onStartActivityListener = listener;
    }

    public interface OnStartActivityListener extends OnCloseListener {
    }
}
