/*
 * Builds the airplane mode button and sets its alpha once, at construction, from the system's
 * airplane mode setting.
 */
package com.welveno.view;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;

import unnamed.AirplaneModeHelper;

/**
 * The airplane mode button; it starts from the system's airplane mode setting.
 */
public class AirplaneActionView extends ActionView {
    public AirplaneModeHelper airplaneModeHelper;

    /**
     * Covers Settings.System.AIRPLANE_MODE_ON, which is deprecated and read only before API 17.
     */
    @SuppressWarnings("deprecation")
    public AirplaneActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        airplaneModeHelper = new AirplaneModeHelper(context);
        ContentResolver resolver = context.getContentResolver();
        // API 17 and later read Settings.Global, older versions Settings.System. 1 means on, and a
        // missing value counts as 0, off, which shows the button at alpha 0.3.
        showState(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                ? Settings.Global.getInt(resolver, Settings.Global.AIRPLANE_MODE_ON, 0) == 1
                : Settings.System.getInt(resolver, Settings.System.AIRPLANE_MODE_ON, 0) == 1);
    }
}
