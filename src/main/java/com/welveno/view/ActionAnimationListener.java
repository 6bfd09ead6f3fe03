package com.welveno.view;

import android.view.animation.Animation;

/**
 * Ends a button's fade-out: shows the button's new state, then fades it back in with fadeIn
 * (when there is one).
 */
public class ActionAnimationListener implements Animation.AnimationListener {
    final ActionView view;
    private final Animation fadeIn;

    ActionAnimationListener(ActionView view, Animation fadeIn) {
        this.view = view;
        this.fadeIn = fadeIn;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.showState();
        if (fadeIn != null) {
            view.startAnimation(fadeIn);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
