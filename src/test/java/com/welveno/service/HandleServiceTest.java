/*
 * Tests the overlay handle service through the views it adds to the window manager. Tapping the
 * handle adds the control panel as a second window, and the back key or the panel's timer removes
 * it. Preference changes move the handle, blur the panel or bring up a foreground notification.
 * The service is created for each test in a field initializer, and the tests commit preferences to
 * check that the running service reacts.
 */
package com.welveno.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.control.center.ios.R;
import com.welveno.intro.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.List;

import unnamed.PreferenceStore;
import unnamed.SwipeControlPanel;

@RunWith(RobolectricTestRunner.class)
public class HandleServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceStore.getDefaultSharedPreferences(app);
    /**
     * Creating the service adds the handle at once, so every test starts with one window.
     */
    private final HandleService service = Robolectric.buildService(HandleService.class).create().get();

    /** The views over other apps: the handle first, then the panel. */
    public static List<View> windows(Context context) {
        // The shadow window manager lists added views in the order they were added.
        return ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void handleOpensThePanelAndTheBackKeyRemovesIt() {
        View handle = windows(app).get(0);
        handle.performClick();
        SwipeControlPanel panel = (SwipeControlPanel) windows(app).get(1);
        // By default the panel has a translucent black background and no blur flag.
        assertEquals(0x99000000, ((ColorDrawable) panel.getBackground()).getColor());
        assertEquals(0, ((WindowManager.LayoutParams) panel.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The removal is delayed, so a second of main looper time lets it finish before the check.
        idle(1);
        assertEquals(List.of(handle), windows(app));
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void aRemovedPanelsTimerLeavesTheNextPanelAndBlurBlursBehind() {
        View handle = windows(app).get(0);
        handle.performClick();
        // The first panel's airplane control is tapped, and 31 s pass before the second panel is
        // opened.
        windows(app).get(1).findViewById(R.id.airplane_action).performClick();
        idle(31);
        // Background value "3" gives a blurred panel the next time one is built.
        preferences.edit().putString("preference_background", "3").commit();
        handle.performClick();
        View panel = windows(app).get(1);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) panel.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, params.flags & WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        // A blur radius of 40 goes with the blur flag.
        assertEquals(40, params.getBlurBehindRadius());
        idle(30);
        // The second panel survives its first 30 s and is gone 31 s after that.
        assertEquals(List.of(handle, panel), windows(app));
        idle(31);
        assertEquals(List.of(handle), windows(app));
    }

    @Test
    public void positionChangeMovesTheHandle() {
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((WindowManager.LayoutParams) windows(app).get(0).getLayoutParams()).gravity);
        // A committed position change moves the existing handle instead of adding a second window,
        // now placed left and centred vertically.
        preferences.edit().putInt("position", 0).commit();
        assertEquals(1, windows(app).size());
        assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, ((WindowManager.LayoutParams) windows(app).get(0).getLayoutParams()).gravity);
    }

    @Test
    public void showNotificationBringsTheOngoingNotification() {
        // No foreground notification exists until show_notification is set.
        assertNull(shadowOf(service).getLastForegroundNotification());
        preferences.edit().putBoolean("show_notification", true).commit();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(Notification.FLAG_ONGOING_EVENT, notification.flags & Notification.FLAG_ONGOING_EVENT);
        // The notification is ongoing and its tap opens SplashActivity.
        assertEquals(SplashActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
