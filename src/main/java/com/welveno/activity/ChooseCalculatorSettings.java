package com.welveno.activity;

/**
 * Chooses the app that the panel's calculator action opens.
 */
public class ChooseCalculatorSettings extends AppListActivity {
    @Override
    protected void onAppChosen(String packageName) {
        saveApp("calculator_app", packageName);
        finish();
    }
}
