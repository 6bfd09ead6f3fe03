/*
 * Drives a SwipeControlPanel inside a Robolectric activity and checks the system state, started
 * intents and visibility changes that its controls cause. Before each test, showPanel builds the
 * panel, counts each call of its back-key listener in hidden, and attaches the panel. The tests
 * read hidden as the number of times the panel dismissed itself. Most tests follow one pattern:
 * act on a view by id, idle the main looper for a second, then read the next started activity or
 * check that an expanded layout has replaced the main control layout.
 */
package unnamed;

import static com.welveno.customui.ConstraintLayoutAnimationTest.fling;
import static com.welveno.customui.ConstraintLayoutAnimationTest.startOffset;
import static com.welveno.customui.CustomViewsTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.control.center.ios.R;
import com.welveno.activity.ChooseCalculatorSettings;
import com.welveno.activity.ChooseCameraSettings;
import com.welveno.activity.ChooseClockSettings;
import com.welveno.activity.LightActivity;
import com.welveno.activity.RequestPermissionActivity;
import com.welveno.customui.VerticalSeekBar;
import com.welveno.view.FlashActionView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SwipeControlPanelTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();
    /**
     * The tests change panel behaviour through keys in these preferences: position, favorite_app_1
     * and music_layout_expand.
     */
    private final SharedPreferences preferences = PreferenceStore.getDefaultSharedPreferences(app);
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    private Activity activity;
    private SwipeControlPanel panel;
    /**
     * Incremented by the back-key listener; tests compare it with the running number of actions
     * that are expected to dismiss the panel.
     */
    private int hidden;

    @Before
    public void showPanel() {
        activity = Robolectric.setupActivity(Activity.class);
        panel = new SwipeControlPanel(activity, 2);
        panel.setOnBackKeyPressListener(() -> hidden++);
        activity.setContentView(panel);
        // Zero milliseconds runs the tasks that are already due without moving the clock, so work
        // posted while attaching finishes before a test acts.
        idle(0);
    }

    private static void idle(long ms) {
        // Moves the paused main looper's clock forward by ms and runs everything that falls due,
        // including delayed runnables and animation frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private View view(int id) {
        return panel.findViewById(id);
    }

    /** Clicks (or long-clicks) the view and lets its animations end. */
    private void click(int id, boolean longClick) {
        if (longClick) {
            view(id).performLongClick();
        } else {
            view(id).performClick();
        }
        // Tests assume a click's effects have settled after this second; a longer animation would
        // leave views mid-transition when they are checked.
        idle(1000);
    }

    private Intent started() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Returns an empty Intent when nothing was started, so getAction() comparisons fail as a
        // mismatch; startedClass still throws in that case because the component is null.
        return intent == null ? new Intent() : intent;
    }

    private String startedClass() {
        return started().getComponent().getClassName();
    }

    private void assertShown(int id) {
        assertEquals(View.VISIBLE, view(id).getVisibility());
        // An expanded layout replaces the main control layout rather than overlaying it, so the
        // main layout must be GONE.
        assertEquals(View.GONE, view(R.id.main_layout_control).getVisibility());
    }

    private void denyWriteSettings() {
        // Marks WRITE_SETTINGS as errored for this app's uid, so the panel's settings-write check
        // fails.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
    }

    @Test
    public void hidesWhenIdleOnBackOutsideTapScreenOffAndSwipes() {
        View main = view(R.id.main_layout_control);
        // Seven dismissal paths, in order: 60 s without input, the back key, a click on the panel
        // itself, a screen-off broadcast, and flings left, right and down on the main layout.
        Runnable[] hides = {() -> idle(60000), () -> panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)),
                panel::performClick, () -> app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF)),
                () -> fling(main, -250, 0), () -> fling(main, 250, 0), () -> fling(main, 0, 250)};
        for (int i = 0; i < hides.length; i++) {
            hides[i].run();
            idle(1000);
            // Each path must raise the count by exactly one, so a path that hides twice or not at
            // all breaks every later check; the same panel instance must also keep working after
            // it hides.
            assertEquals(i + 1, hidden);
        }
    }

    @Test
    public void connectionsSwitchTheSystemState() {
        // Airplane mode is not switched directly: the click must start the airplane settings
        // screen and hide the panel, which makes hidden 1.
        click(R.id.airplane_action, false);
        assertEquals("android.settings.AIRPLANE_MODE_SETTINGS", started().getAction());
        assertEquals(1, hidden);
        // Sync and Wi-Fi are read before the clicks so the test expects a flip from whatever state
        // they start in; Bluetooth is only expected to end up enabled.
        boolean sync = ContentResolver.getMasterSyncAutomatically();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        boolean wifiOn = wifi.isWifiEnabled();
        click(R.id.sync_action, false);
        click(R.id.wifi_action, false);
        click(R.id.bluetooth_action, false);
        assertEquals(!sync, ContentResolver.getMasterSyncAutomatically());
        assertEquals(!wifiOn, wifi.isWifiEnabled());
        assertTrue(android.bluetooth.BluetoothAdapter.getDefaultAdapter().isEnabled());
    }

    @Test
    public void rotationAndSilentSwitchOrAskForAccess() throws Exception {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).setNotificationPolicyAccessGranted(true);
        // A missing setting reads as 0, and 1 - rotation expects the click to flip 0 to 1 or 1 to
        // 0.
        int rotation = Settings.System.getInt(resolver, "accelerometer_rotation", 0);
        click(R.id.action_rotate, false);
        assertEquals(1 - rotation, Settings.System.getInt(resolver, "accelerometer_rotation"));
        // With policy access granted, the silent action toggles the ringer: the first click sets
        // silent and the second sets normal.
        click(R.id.action_silent, false);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        click(R.id.action_silent, false);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        // Without notification policy access, the same click must open the policy access settings
        // instead.
        shadowOf(notifications).setNotificationPolicyAccessGranted(false);
        click(R.id.action_silent, false);
        assertEquals("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS", started().getAction());
        denyWriteSettings();
        // Only the user's moves of the brightness bar ask for the permission, not a reattach.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 100);
        activity.setContentView(new View(activity));
        activity.setContentView(panel);
        // With write access denied, the rotate click must start RequestPermissionActivity with
        // action EXTRA_SETTINGS_PERMISSION. The reattach before it must start nothing, or
        // started() would return that intent instead; the hide count is 2 by the end.
        click(R.id.action_rotate, false);
        Intent permission = started();
        assertEquals(RequestPermissionActivity.class.getName(), permission.getComponent().getClassName());
        assertEquals("EXTRA_SETTINGS_PERMISSION", permission.getAction());
        assertEquals(2, hidden);
    }

    @Test
    public void timeoutChooserWritesTheTimeoutAndReturns() throws Exception {
        // Timeout options are found by a tag that holds the timeout in milliseconds. No idle
        // follows the option click, so the write and the return to the main layout must happen
        // during the click itself.
        click(R.id.action_time_out, false);
        assertShown(R.id.layout_timeout_expanded);
        view(R.id.screen_timeout_layout).findViewWithTag(30000).performClick();
        assertEquals(30000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
        assertEquals(View.GONE, view(R.id.layout_timeout_expanded).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.main_layout_control).getVisibility());
    }

    @Test
    public void flashTurnsTheTorchOrOpensLightOrPermission() throws Exception {
        // Without CAMERA permission the flash click asks for it. With the permission but no flash
        // feature or camera, it opens LightActivity instead. Both launches hide the panel, so the
        // count is 2.
        click(R.id.action_flash, false);
        assertEquals(RequestPermissionActivity.class.getName(), startedClass());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        click(R.id.action_flash, false);
        assertEquals(LightActivity.class.getName(), startedClass());
        assertEquals(2, hidden);

        // Declaring the flash feature and a camera "0" that has a flash unit makes the short click
        // switch the torch instead of starting an activity.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(camera).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", camera);
        // A torch switched on elsewhere shows on (the shadow reports no state at registration).
        cameras.setTorchMode("0", true);
        FlashActionView flash = (FlashActionView) view(R.id.action_flash);
        assertTrue(flash.enabled);
        click(R.id.action_flash, false);
        // Asserting false on the OR requires both the shadow's torch state and the view's state to
        // be off after the click.
        assertEquals(false, shadowOf(cameras).getTorchMode("0") || flash.enabled);
        click(R.id.action_flash, true);
        assertShown(R.id.layout_flash_expanded);
        ((ViewGroup) ((ViewGroup) view(R.id.layout_flash_expanded)).getChildAt(0)).getChildAt(0).performClick();
        // The first child of the expanded layout's first child must turn the torch back on and
        // update the view's state.
        assertTrue(shadowOf(cameras).getTorchMode("0") && flash.enabled);
    }

    @Test
    public void appActionsOpenTheirAppAndLongPressTheirChooser() {
        // Parallel arrays for the clock, calculator and camera: a click starts the default intent
        // action and a long click starts the matching chooser activity. Each of the six launches
        // hides the panel once.
        String[] defaults = {AlarmClock.ACTION_SHOW_ALARMS, Intent.ACTION_MAIN, MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA};
        Class<?>[] choosers = {ChooseClockSettings.class, ChooseCalculatorSettings.class, ChooseCameraSettings.class};
        int[] ids = {R.id.action_clock, R.id.action_calculator, R.id.action_camera};
        for (int i = 0; i < ids.length; i++) {
            click(ids[i], false);
            assertEquals(defaults[i], started().getAction());
            click(ids[i], true);
            assertEquals(choosers[i].getName(), startedClass());
        }
        assertEquals(6, hidden);

        // A launcher activity resolves for the package named by favorite_app_1. The custom slot's
        // click must start an intent aimed at that package and hide the panel a seventh time.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.app";
        info.activityInfo.name = "Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.app"), info);
        preferences.edit().putString("favorite_app_1", "com.example.app").commit();
        click(R.id.action_custom_1, false);
        assertEquals("com.example.app", started().getPackage());
        assertEquals(7, hidden);
    }

    @Test
    public void barsWriteBrightnessAndVolumeAndOpenTheirExpandedLayouts() {
        // Auto brightness starts on (mode 1), so the test can check that touching the brightness
        // bar switches it to manual (0).
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
        // Each row holds the bar's id, its icon's id, the drawable the icon must show after a
        // touch, and the expanded layout that the touch opens.
        int[][] bars = {{R.id.seekbar_brightness, R.id.icon_brightness, R.drawable.ic_brightness, R.id.layout_brightness_expanded},
                {R.id.seekbar_volume, R.id.icon_volume, R.drawable.ic_volume, R.id.layout_sound_mode_expanded}};
        for (int[] bar : bars) {
            // The final assertions show that a touch at 0 sets both bars to their maximum:
            // brightness 255 and the music stream's maximum volume.
            touch(view(bar[0]), MotionEvent.ACTION_DOWN, 0);
            touch(view(bar[0]), MotionEvent.ACTION_UP, 0);
            assertEquals(bar[2], shadowOf(((ImageView) view(bar[1])).getDrawable()).getCreatedFromResId());
            assertShown(bar[3]);
            // A click on the panel outside the expanded layout must close that layout and bring
            // back the main layout.
            panel.performClick();
            assertEquals(View.GONE, view(bar[3]).getVisibility());
            assertEquals(View.VISIBLE, view(R.id.main_layout_control).getVisibility());
        }
        assertEquals(255, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals(0, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 1));
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void musicControlsSendKeysKeepThePanelAndExpandWithAccess() {
        // The two idles total 100 s, past the 60 s inactivity limit, yet hidden stays 0. The
        // media-key click must restart the countdown, leaving 50 s since the last input, and must
        // not hide the panel itself.
        idle(50000);
        view(R.id.music_control_panel).findViewWithTag(KeyEvent.KEYCODE_MEDIA_NEXT).performClick();
        idle(50000);
        assertEquals(0, hidden);
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, shadowOf(audio).getDispatchedMediaKeyEvents().get(0).getKeyCode());

        // Listing this app's NotificationListener among the enabled listeners grants notification
        // access. With music_layout_expand set, a long click must open the expanded music layout
        // from its view stub.
        Settings.Secure.putString(resolver, "enabled_notification_listeners",
                app.getPackageName() + "/com.welveno.service.NotificationListener");
        preferences.edit().putBoolean("music_layout_expand", true).commit();
        click(R.id.music_control_panel, true);
        assertShown(R.id.music_layout_expanded_on_view_stub);
    }

    @Test
    public void positionTakesEffectOnTheNextShowAndRotationRebuilds() {
        // Position 0 is written while the panel is shown. Detaching unregisters the screen-off
        // receiver (0 receivers), and reattaching registers one and replays the show animation,
        // whose start x offset of -100 reflects the new position.
        preferences.edit().putInt("position", 0).commit();
        activity.setContentView(new View(activity));
        Intent screenOff = new Intent(Intent.ACTION_SCREEN_OFF);
        assertEquals(0, shadowOf(app).getReceiversForIntent(screenOff).size());
        activity.setContentView(panel);
        assertEquals(1, shadowOf(app).getReceiversForIntent(screenOff).size());
        assertEquals(-100, startOffset(view(R.id.main_layout_control).getAnimation())[0], 0.01);

        // Brightness is set to 200 before the rotation. The landscape change must inflate a new
        // seek bar, a different instance, and that bar must read the current brightness as
        // progress 200.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 200);
        View bar = view(R.id.seekbar_brightness);
        Configuration landscape = new Configuration(app.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        panel.dispatchConfigurationChanged(landscape);
        assertNotSame(bar, view(R.id.seekbar_brightness));
        assertEquals(200, ((VerticalSeekBar) view(R.id.seekbar_brightness)).getProgress());
    }
}
