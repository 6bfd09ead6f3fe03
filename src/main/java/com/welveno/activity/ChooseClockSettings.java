package com.welveno.activity;

/**
 * Chooses the app that the panel's clock action opens.
 */
public class ChooseClockSettings extends AppListActivity {
    @Override
    protected void onAppChosen(String packageName) {
        saveApp("clock_app", packageName);
        finish();
    }
}
