package com.welveno.intro;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.control.center.ios.R;
import com.welveno.fragment.DonateRemoveAdsSettingsFragment;
import com.welveno.fragment.HandleSettingsViewFragment;
import com.welveno.service.HandleService;

import java.util.Locale;

import unnamed.PreferenceStore;

/**
 * The app's start: applies the language stored under changeLanguage, then shows the settings
 * lists stacked in one scrolling screen, and runs the service that shows the panel's handle.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        String language = PreferenceStore.getDefaultSharedPreferences(this).getString("changeLanguage", null);
        if (language != null) {
            Locale locale = new Locale(language);
            for (Resources resources : new Resources[]{getApplicationContext().getResources(), getResources()}) {
                Configuration configuration = resources.getConfiguration();
                configuration.locale = locale;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
        setContentView(R.layout.activity_splash);
        // Each fragment added to settings_layout stacks below the ones added before it. A
        // recreated activity gets its fragments back from the fragment manager.
        if (bundle == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.settings_layout, new HandleSettingsViewFragment())
                    .add(R.id.settings_layout, new DonateRemoveAdsSettingsFragment())
                    .commit();
        }
        // The handle draws over other apps: without that permission, its screen opens first.
        if (!canDrawOverlays()) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (canDrawOverlays()) {
            startService(new Intent(this, HandleService.class));
        }
    }

    private boolean canDrawOverlays() {
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(this);
    }
}
