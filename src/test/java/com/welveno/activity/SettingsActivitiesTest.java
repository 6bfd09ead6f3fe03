/*
 * Checks that the handle settings and music control screens write their choices to the default
 * shared preferences, reaching each control by its position in the content layout. The music test
 * also covers the notification listener check: the listener settings screen is opened only while
 * this package's listener is missing from the secure setting.
 */
package com.welveno.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivitiesTest {
    private final SharedPreferences preferences =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void handleSettingsStoreSizeColorAndPosition() {
        HandleSettingsActivity activity = Robolectric.setupActivity(HandleSettingsActivity.class);
        // Controls are reached by child index: 1 is the size bar, 3 the row of colour choices and
        // 5 the position group, so reordering the layout breaks these lookups.
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ((SeekBar) layout.getChildAt(1)).setProgress(12);
        ((ViewGroup) layout.getChildAt(3)).getChildAt(2).performClick();
        RadioGroup positions = (RadioGroup) layout.getChildAt(5);
        positions.getChildAt(0).performClick();
        // The stored size is not the raw progress: progress 12 comes out as 20.
        assertEquals(20, preferences.getInt("size", 0));
        assertEquals(0xB32196F3, preferences.getInt("color", 0));
        // The default of 2 makes this check fail if nothing was written; the first radio button
        // stores position 0.
        assertEquals(0, preferences.getInt("position", 2));
    }

    @Test
    public void musicSwitchStoresAndAsksForListenerAccessWhenMissing() {
        MusicControlActivity activity = Robolectric.setupActivity(MusicControlActivity.class);
        Switch expand = (Switch) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // One click turns the switch on; with no listener access granted, this also opens the
        // notification listener settings.
        expand.performClick();
        assertTrue(preferences.getBoolean("music_layout_expand", false));
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());

        // The secure setting is a colon-separated list of flattened component names, and this
        // package's listener is placed second, so the check has to look past the first entry.
        Settings.Secure.putString(activity.getContentResolver(), "enabled_notification_listeners",
                "a.b/a.b.C:" + activity.getPackageName() + "/com.welveno.service.NotificationListener");
        expand.performClick();
        expand.performClick();
        // Off and then on again, now with access present, starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
