package com.welveno.activity;

/**
 * Chooses the app that the panel's camera action opens.
 */
public class ChooseCameraSettings extends AppListActivity {
    @Override
    protected void onAppChosen(String packageName) {
        saveApp("camera_app", packageName);
        finish();
    }
}
