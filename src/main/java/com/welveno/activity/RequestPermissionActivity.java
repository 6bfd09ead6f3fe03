package com.welveno.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

/**
 * Asks for a permission that the panel needs, by the intent's action: EXTRA_SETTINGS_PERMISSION
 * opens the screen that lets this app write the system settings, EXTRA_CAMERA_PERMISSION asks
 * for the camera. Before Android 6.0 both are granted at install, so it just finishes.
 */
public class RequestPermissionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String action = getIntent().getAction();
        if (Build.VERSION.SDK_INT >= 23) {
            if ("EXTRA_CAMERA_PERMISSION".equals(action)) {
                // Finishes once the user has answered.
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                return;
            }
            if ("EXTRA_SETTINGS_PERMISSION".equals(action))
                startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + getPackageName())));
        }
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        finish();
    }
}
