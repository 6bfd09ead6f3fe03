/*
 * Drives the app pickers, the permission request screen and the light screen under Robolectric,
 * and checks what each one stores or starts. Before each test a fake launcher app labelled Calc is
 * registered. AsyncTask work is queued by hand instead of being run, so a test can first see the
 * loading state. It then runs the queue and idles the main looper to deliver the results. The
 * picker tests tap Calc's row and read the default shared preferences that the activities write.
 */
package com.welveno.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.control.center.ios.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {
    /**
     * Holds background work handed to the overridden executor; nothing in it runs until pickApp
     * runs it, which keeps the progress bar visible for the first check.
     */
    private final List<Runnable> tasks = new ArrayList<>();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplication());

    @Before
    public void installApp() {
        // A single launcher entry with package com.calc and label Calc, so any list built from
        // launcher activities has this row to find and pick.
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.calc";
        app.nonLocalizedLabel = "Calc";
        shadowOf(getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), app);
        // Routes AsyncTask execution into tasks, so background loads wait in the list instead of
        // running on their own.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
    }

    /** Lets the list load (progress bar meanwhile), then taps the app's row. */
    private void pickApp(Class<? extends AppListActivity> type) {
        // setupActivity takes the activity through create, start and resume; the app list load is
        // only queued at this point.
        AppListActivity activity = Robolectric.setupActivity(type);
        View progress = activity.findViewById(R.id.progress_bar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Running the queued tasks does the background half of the load; idling the main looper
        // then delivers the post-execute step, which hides the progress bar.
        tasks.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, progress.getVisibility());
        ListView list = activity.findViewById(R.id.app_list);
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is built fresh from the adapter instead of read from on-screen children, so
            // no layout pass is needed; a row is expected to be a TextView.
            TextView row = (TextView) list.getAdapter().getView(i, null, list);
            // contentEquals compares against any CharSequence, so a styled label still matches; a
            // click fires for every row that matches.
            if ("Calc".contentEquals(row.getText()))
                list.performItemClick(row, i, i);
        }
    }

    @Test
    public void choosersStoreThePickedApp() {
        pickApp(ChooseClockSettings.class);
        // The chooser stores the package name, not the label.
        assertEquals("com.calc", prefs.getString("clock_app", null));
    }

    @Test
    public void favoritesStoreThePickedAppInTheChosenSlot() {
        pickApp(FavoriteApplicationActivity.class);
        // After the pick the favorites screen asks for a slot; item index 2 lands under
        // favorite_app_3, so the stored slot keys count from one.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("com.calc", prefs.getString("favorite_app_3", null));
    }

    @Test
    public void requestPermissionOpensTheScreenForItsAction() {
        // The intent action chooses which permission is requested; this one is the write-settings
        // case.
        Activity settings = Robolectric.buildActivity(RequestPermissionActivity.class,
                new Intent("EXTRA_SETTINGS_PERMISSION")).setup().get();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, next.getAction());
        assertEquals("package:com.control.center.ios", next.getDataString());
        // For write settings the system screen for this package is opened and the activity
        // finishes at once.
        assertTrue(settings.isFinishing());

        Activity camera = Robolectric.buildActivity(RequestPermissionActivity.class,
                new Intent("EXTRA_CAMERA_PERMISSION")).setup().get();
        // The camera case goes through the runtime permission request instead; the activity stays
        // open until the result comes back.
        var request = shadowOf(camera).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        assertFalse(camera.isFinishing());
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED, after which the activity
        // finishes.
        camera.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        assertTrue(camera.isFinishing());
    }

    @Test
    public void lightIsFullBrightnessAndClosesOnTap() {
        Activity light = Robolectric.setupActivity(LightActivity.class);
        // A screenBrightness of 1f is full brightness for this window, overriding the system level
        // while it is shown.
        assertEquals(1f, light.getWindow().getAttributes().screenBrightness, 0f);
        ((ViewGroup) light.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue(light.isFinishing());
    }
}
