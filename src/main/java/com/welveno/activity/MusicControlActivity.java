package com.welveno.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.control.center.ios.R;

/**
 * Turns the panel's expanded music controls on and off ("music_layout_expand"). They need
 * notification-listener access, so turning them on without it opens the screen that grants it.
 */
public class MusicControlActivity extends Activity implements CompoundButton.OnCheckedChangeListener {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Switch expand = new Switch(this);
        expand.setText(R.string.music_control_summary);
        expand.setPadding(32, 32, 32, 32);
        expand.setChecked(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("music_layout_expand", false));
        expand.setOnCheckedChangeListener(this);
        setContentView(expand, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("music_layout_expand", checked).apply();
        // The setting joins the enabled listeners' component names ("package/class") with ":".
        String listeners = ":" + Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners");
        if (checked && !listeners.contains(":" + getPackageName() + "/")) {
            startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        }
    }
}
