package com.welveno.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.Toast;

import com.control.center.ios.R;

/**
 * A button that starts an activity, after which onStartActivityListener closes the panel. It is
 * always enabled, so its alpha stays 1.
 */
public class AppActionView extends ActionView {
    public OnCloseListener onStartActivityListener;

    public AppActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        enabled = true;
    }

    /**
     * The package name stored under this preference key, or null.
     */
    String storedApp(String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    /**
     * The launch intent of the app stored under this key; null when none is stored or it is gone.
     */
    Intent storedAppIntent(String key) {
        String app = storedApp(key);
        return app == null ? null : context.getPackageManager().getLaunchIntentForPackage(app);
    }

    /**
     * Opens intent, or fallback when intent is null, in a new task (a toast when no app takes it),
     * then calls onClose.
     */
    void open(Intent intent, Intent fallback) {
        try {
            context.startActivity((intent != null ? intent : fallback).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.application_not_found, Toast.LENGTH_SHORT).show();
        }
        if (onStartActivityListener != null) {
            onStartActivityListener.onClose();
        }
    }

    /**
     * What each subclass's own OnStartActivityListener extends.
     */
    public interface OnCloseListener {
        void onClose();
    }
}
