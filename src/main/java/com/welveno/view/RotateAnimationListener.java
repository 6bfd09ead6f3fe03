package com.welveno.view;

import android.view.animation.Animation;

/**
 * Shows the auto-rotate button's new state and fades it back in.
 */
public class RotateAnimationListener extends ActionAnimationListener {

    public RotateAnimationListener(RotateActionView view, Animation fadeIn) {
        super(view, fadeIn);
    }
}
