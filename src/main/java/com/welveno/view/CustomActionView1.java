package com.welveno.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Favourite-app slot 1.
 */
public class CustomActionView1 extends CustomActionView {

    public CustomActionView1(Context context, AttributeSet attrs) {
        super(context, attrs, 1);
    }

    public void setOnStartActivityListener(OnStartActivityListener listener) {
        onStartActivityListener = listener;
    }

    public interface OnStartActivityListener extends OnCloseListener {
    }
}
