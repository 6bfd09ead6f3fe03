package com.welveno.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.control.center.ios.R;
import com.welveno.activity.HandleSettingsActivity;
import com.welveno.intro.SplashActivity;

import unnamed.PreferenceStore;
import unnamed.SwipeControlPanel;

/**
 * Keeps the handle over other apps at the edge that "position" names, with the size and colour
 * that HandleSettingsActivity stores. Touching it opens the control panel over other apps; the
 * panel's back-key listener removes it again, and unhooks it, so that a removed panel's idle timer
 * can't remove the next one. Background "2" dims behind the panel; "3" (Blur) dims too and, from
 * Android 12 (API 31), also blurs what is behind the panel's window. With show_notification on,
 * the service runs in the foreground with an ongoing notification that opens the app.
 */
public class HandleService extends Service implements View.OnClickListener,
        SharedPreferences.OnSharedPreferenceChangeListener, SwipeControlPanel.OnBackKeyPressListener {
    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "handle";
    /** The handle's length along its edge, in dp. */
    private static final int HANDLE_LENGTH = 120;
    /** Behind the panel for background "2" (dim) and "3" (blur). */
    private static final int DIM_COLOR = 0x99000000;
    /** How far background "3" blurs behind the panel from API 31, in pixels. */
    private static final int BLUR_RADIUS = 40;

    private WindowManager windowManager;
    private SharedPreferences preferences;
    private View handle;
    private SwipeControlPanel panel;

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        preferences = PreferenceStore.getDefaultSharedPreferences(this);
        preferences.registerOnSharedPreferenceChangeListener(this);
        showHandle();
        showNotification();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        onBackKeyPressed();
        windowManager.removeView(handle);
        super.onDestroy();
    }

    /** Window parameters of a view over other apps; focusable ones get the keys. */
    private static WindowManager.LayoutParams overlayParams(int width, int height, boolean focusable) {
        int type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        return new WindowManager.LayoutParams(width, height, type,
                focusable ? 0 : WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
    }

    /** (Re)places the handle as the preferences now say. */
    private void showHandle() {
        if (handle != null) {
            windowManager.removeView(handle);
        }
        float density = getResources().getDisplayMetrics().density;
        int thickness = (int) (preferences.getInt("size", HandleSettingsActivity.DEFAULT_SIZE) * density);
        int length = (int) (HANDLE_LENGTH * density);
        int position = preferences.getInt("position", 2);
        WindowManager.LayoutParams params;
        if (position == 2) {
            params = overlayParams(length, thickness, false);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        } else {
            params = overlayParams(thickness, length, false);
            params.gravity = (position == 0 ? Gravity.LEFT : Gravity.RIGHT) | Gravity.CENTER_VERTICAL;
        }
        handle = new View(this);
        handle.setBackgroundColor(preferences.getInt("color", HandleSettingsActivity.DEFAULT_COLOR));
        handle.setOnClickListener(this);
        windowManager.addView(handle, params);
    }

    /** Opens the panel over other apps, with the background that preference_background names. */
    @Override
    public void onClick(View view) {
        if (panel != null) {
            return;
        }
        panel = new SwipeControlPanel(this, preferences.getInt("position", 2));
        panel.setOnBackKeyPressListener(this);
        String background = preferences.getString("preference_background", "2");
        if (!"1".equals(background)) {
            panel.setBackgroundColor(DIM_COLOR);
        }
        WindowManager.LayoutParams params = overlayParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        if ("3".equals(background) && Build.VERSION.SDK_INT >= 31) {
            params.flags |= WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
            params.setBlurBehindRadius(BLUR_RADIUS);
        }
        windowManager.addView(panel, params);
    }

    /** Removes the panel; the panel calls this each time it hides. */
    @Override
    public void onBackKeyPressed() {
        if (panel != null) {
            panel.setOnBackKeyPressListener(null);
            windowManager.removeView(panel);
            panel = null;
        }
    }

    /** Keeps the ongoing notification while show_notification is on. */
    private void showNotification() {
        if (!preferences.getBoolean("show_notification", false)) {
            stopForeground(true);
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, SplashActivity.class),
                PendingIntent.FLAG_IMMUTABLE);
        startForeground(NOTIFICATION_ID, builder.setSmallIcon(R.drawable.ic_brightness)
                .setContentTitle(getString(R.string.app_name))
                .setContentIntent(open)
                .setOngoing(true)
                .build());
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("size".equals(key) || "color".equals(key) || "position".equals(key)) {
            showHandle();
        } else if ("show_notification".equals(key)) {
            showNotification();
        }
    }
}
