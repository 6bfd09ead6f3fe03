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
    private final HandleService service = Robolectric.buildService(HandleService.class).create().get();

    /** The views over other apps: the handle first, then the panel. */
    public static List<View> windows(Context context) {
        return ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    @Test
    public void handleOpensThePanelAndTheBackKeyRemovesIt() {
        View handle = windows(app).get(0);
        handle.performClick();
        SwipeControlPanel panel = (SwipeControlPanel) windows(app).get(1);
        assertEquals(0x99000000, ((ColorDrawable) panel.getBackground()).getColor());
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of(handle), windows(app));
    }

    @Test
    public void positionChangeMovesTheHandle() {
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((WindowManager.LayoutParams) windows(app).get(0).getLayoutParams()).gravity);
        preferences.edit().putInt("position", 0).commit();
        assertEquals(1, windows(app).size());
        assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, ((WindowManager.LayoutParams) windows(app).get(0).getLayoutParams()).gravity);
    }

    @Test
    public void showNotificationBringsTheOngoingNotification() {
        assertNull(shadowOf(service).getLastForegroundNotification());
        preferences.edit().putBoolean("show_notification", true).commit();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(Notification.FLAG_ONGOING_EVENT, notification.flags & Notification.FLAG_ONGOING_EVENT);
        assertEquals(SplashActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
