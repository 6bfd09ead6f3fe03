package com.welveno.view;

import android.view.animation.Animation;

/**
 * Shows the silent mode button's new state and fades it back in.
 */
public class SilentAnimationListener extends ActionAnimationListener {

    public SilentAnimationListener(SilentActionView view, Animation fadeIn) {
        super(view, fadeIn);
    }
}
