package com.welveno.intro;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.control.center.ios.R;
import com.welveno.fragment.DonateRemoveAdsSettingsFragment;
import com.welveno.fragment.HandleSettingsViewFragment;

import java.util.Locale;

import unnamed.PreferenceStore;

/**
 * The app's start: applies the language stored under changeLanguage, then shows the settings
 * lists stacked in one scrolling screen.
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
    }
}
