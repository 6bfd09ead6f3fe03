package com.welveno.view;

/**
 * Shows the torch button's new state when its click animation ends.
 */
public class FlashAnimationListener extends ActionAnimationListener {

    public FlashAnimationListener(FlashActionView view) {
        super(view, null);
    }
}
