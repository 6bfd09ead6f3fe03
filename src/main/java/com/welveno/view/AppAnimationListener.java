package com.welveno.view;

import android.content.Intent;
import android.view.animation.Animation;

/**
 * Also opens the app chosen for the button (its package name under key), or else
 * defaultIntent, the system's own app of that kind; then the panel closes.
 */
public class AppAnimationListener extends ActionAnimationListener {
    private final String key;
    private final Intent defaultIntent;

    AppAnimationListener(AppActionView view, Animation fadeIn, String key, Intent defaultIntent) {
        super(view, fadeIn);
        this.key = key;
        this.defaultIntent = defaultIntent;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        AppActionView app = (AppActionView) view;
        app.open(app.storedAppIntent(key), defaultIntent);
    }
}
