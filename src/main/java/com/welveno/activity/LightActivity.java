/*
 * Shows a plain white view and raises only this window's brightness, leaving the system setting as
 * it was; any tap on the view finishes the activity.
 */
package com.welveno.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

/**
 * The screen as a light: white at full brightness, kept on; a tap closes it.
 */
public class LightActivity extends Activity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        view.setBackgroundColor(Color.WHITE);
        view.setOnClickListener(this);
        setContentView(view);
        // Window attributes take effect only when passed back through setAttributes, as below.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = 1f;
        params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
