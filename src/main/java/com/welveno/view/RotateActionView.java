package com.welveno.view;

import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;

import unnamed.RotationHelper;

/**
 * The auto-rotate button; enabled while the screen turns with the sensor.
 */
public class RotateActionView extends ActionView {
    public RotationHelper rotationHelper;

    public RotateActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rotationHelper = new RotationHelper(context);
        showState(Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1);
    }
}
