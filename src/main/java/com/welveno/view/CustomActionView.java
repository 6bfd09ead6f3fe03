package com.welveno.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.welveno.activity.FavoriteApplicationActivity;

/**
 * The button of one favourite-app slot: it shows the app stored for the slot by
 * FavoriteApplicationActivity and opens it on a click, or opens FavoriteApplicationActivity while
 * the slot is empty.
 */
public abstract class CustomActionView extends AppActionView {
    private final String key;
    /** The layout's image, shown while the slot has no app. */
    private final Drawable emptyImage;

    CustomActionView(Context context, AttributeSet attrs, int slot) {
        super(context, attrs);
        key = "favorite_app_" + slot;
        emptyImage = getDrawable();
        setClickable(true);
    }

    /**
     * Reads the slot on each attach, as the app may have been chosen meanwhile.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setImageDrawable(emptyImage);
        String app = storedApp(key);
        if (app != null) {
            try {
                setImageDrawable(context.getPackageManager().getApplicationIcon(app));
            } catch (PackageManager.NameNotFoundException e) {
                // uninstalled since: the empty image stays
            }
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        open(storedAppIntent(key), new Intent(context, FavoriteApplicationActivity.class));
        return true;
    }
}
