package com.welveno.view;

import android.content.Context;
import android.util.AttributeSet;

import com.welveno.customui.ImageViewClickAnimation;

/**
 * A button of the panel whose alpha shows its state: 1 when enabled, 0.3 when not.
 */
public class ActionView extends ImageViewClickAnimation {
    public Context context;
    public boolean enabled;

    public ActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Takes the state read from the system and shows it.
     */
    void showState(boolean enabled) {
        this.enabled = enabled;
        showState();
    }

    public void showState() {
        setAlpha(enabled ? 1 : 0.3f);
    }
}
