/*
 * A preference screen with three actions: rate this app on the store, list the publisher's apps,
 * or open the companion wallpaper app. When the wallpaper app is missing or too old, a dialog
 * offers its store page instead. The lifecycle fills the shared fields in order: onCreate sets
 * context and packageManager, onViewCreated finds the three preferences, and onActivityCreated
 * stores the activity and makes this fragment their click listener, so clicks arrive only after
 * all three have run. The fragment also listens to shared preference changes from
 * onActivityCreated until onDestroy, and a language change relaunches the splash screen.
 */
package com.welveno.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welveno.intro.SplashActivity;
import com.control.center.ios.R;

import unnamed.BasePreferenceFragment;

public class DonateRemoveAdsSettingsFragment extends BasePreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener {

    /**
     * Set in onActivityCreated; the dialog and the transition call both depend on it.
     */
    private Activity activity;
    private Context context;
    private PackageManager packageManager;
    private Preference ratePreference, appPreference, assistiveTouchPreference;
    /**
     * Built on first use and reused for later clicks.
     */
    private AlertDialog assistiveTouchDialog;

    private void showAssistiveTouchDialog() {
        try {
            // The dialog is built once, so later calls just show the same instance with the same
            // view and listeners.
            if (assistiveTouchDialog == null) {
                LayoutInflater layoutInflater = activity.getLayoutInflater();
                View v = layoutInflater.inflate(R.layout.assistive_touch_dialog, null);

                // A tap anywhere in the custom view opens the same store page as the OK button.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        try {
                            // The store app is tried first. If no activity handles the market
                            // scheme, the web page is tried next, and a toast is the last resort.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.welveno.ios.wallpaper"));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.welveno.ios.wallpaper"));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } catch (Throwable e2) {
                                Toast.makeText(context, R.string.application_not_found, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
                assistiveTouchDialog = new AlertDialog.Builder(activity)
                        .setTitle(R.string.download)
                        .setMessage(R.string.download_assistive_touch)
                        .setView(v)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialogInterface, int i) {
                                try {
                                    // This follows the same store, then web, then toast order as
                                    // the view's click listener.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.welveno.ios.wallpaper"));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.welveno.ios.wallpaper"));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                    } catch (Throwable e2) {
                                        Toast.makeText(context, R.string.application_not_found, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialogInterface, int i) {
                                if (dialogInterface != null) {
                                    dialogInterface.cancel();
                                }
                            }
                        })
                        .create();

            }

            // Any failure here is swallowed, including a null activity before onActivityCreated,
            // and then no dialog appears.
            assistiveTouchDialog.show();
        } catch (Throwable e) {
        }
    }

    /**
     * Returns false when the package is absent, because getPackageInfo throws and the catch keeps
     * the default.
     */
    private boolean isWallpaperVersionSupported() {
        boolean ret = false;
        try {
            PackageInfo pInfo = packageManager.getPackageInfo("com.welveno.ios.wallpaper", 0);
            // An installed version below 23 still counts as unsupported.
            if (pInfo.versionCode >= 23) {
                ret = true;
            }
        } catch (Throwable e) {
        }
        return ret;
    }

    /**
     * An absent package makes getPackageInfo throw NameNotFoundException, which the catch turns
     * into false; otherwise the returned name is compared with the one queried.
     */
    private boolean isWallpaperInstalled() {
        boolean ret = false;
        try {
            PackageInfo pInfo = packageManager.getPackageInfo("com.welveno.ios.wallpaper", 0);
            if (pInfo.packageName.equals("com.welveno.ios.wallpaper")) {
                ret = true;
            }
        } catch (Throwable e) {
        }
        return ret;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // context and packageManager are ready before any click can reach onPreferenceClick.
        context = getContext();
        packageManager = context.getPackageManager();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // These keys must match those in the donate_remove_ads_settings resource. A key that is
        // not found leaves a null field, which onActivityCreated then dereferences.
        ratePreference = preferenceStore.findPreference("rate");
        appPreference = preferenceStore.findPreference("app");
        assistiveTouchPreference = preferenceStore.findPreference("preference_assistive_touch");
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (preference != null) {
            switch (preference.mKey) {
                // Opens this app's own store page. If that fails, the web fallback searches for
                // the package name.
                case "rate":
                    String packageName = context.getPackageName();
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Throwable e) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/search?q=" + packageName));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    break;
                // Opens a store search for the publisher, or the developer web page if that fails.
                case "app":
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + "pub:Example+Studio"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } catch (Throwable e) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=" + "pub:Example+Studio"));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    break;
                case "preference_assistive_touch":
                    // There are three outcomes. Not installed shows the download dialog. Installed
                    // and new enough opens the app directly. Installed but too old shows the same
                    // dialog, pointing to the store page.
                    boolean wallpaperInstalled = isWallpaperInstalled();
                    boolean wallpaperVersionSupported = isWallpaperVersionSupported();
                    if (!wallpaperInstalled) {
                        showAssistiveTouchDialog();
                    } else if (wallpaperInstalled && wallpaperVersionSupported) {
                        try {
                            Intent intent = new Intent();
                            // Targets the wallpaper app's main activity directly, with two boolean
                            // extras. If that activity cannot be started, the package's launch
                            // intent is used instead.
                            intent.setComponent(new ComponentName("com.welveno.ios.wallpaper", "com.welveno.ios.wallpaper.MainActivity"));
                            intent.putExtra("hideLayoutIntro", true);
                            intent.putExtra("not_show_exit_dialog", true);
                            startActivity(intent);
                            if (activity != null) {
                                // The slide-in transition is applied only once the activity is
                                // known.
                                activity.overridePendingTransition(R.anim.right_to_left, R.anim.empty_anim);
                            }
                        } catch (Throwable e) {
                            try {
                                // getLaunchIntentForPackage can return null; the exception that
                                // follows is caught, and the toast is shown.
                                Intent launchIntent = packageManager.getLaunchIntentForPackage("com.welveno.ios.wallpaper");
                                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(launchIntent);
                            } catch (Throwable e3) {
                                Toast.makeText(context, R.string.application_not_found, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        showAssistiveTouchDialog();
                    }
                    break;
            }
        }
        // Returning false leaves the click to the default handling after the action has been
        // started.
        return false;
    }

    @Override
    public final void onCreatePreferences() {
        // Supplies the preference tree whose keys onViewCreated looks up.
        addPreferencesFromResource(R.xml.donate_remove_ads_settings);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        activity = getActivity();
        // Paired with the unregister in onDestroy.
        getPreferenceStore().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        if (rootView != null) {
            RecyclerView recyclerView = rootView.findViewById(R.id.list);
            if (recyclerView != null) {
                // Keeps the list from taking part in nested scrolling with its parent.
                recyclerView.setNestedScrollingEnabled(false);
            }
        }
        // The listeners are attached here, after activity is set, so every click handler sees a
        // known activity.
        ratePreference.mOnClickListener = this;
        appPreference.mOnClickListener = this;
        assistiveTouchPreference.mOnClickListener = this;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        // Ends the listening that onActivityCreated started.
        getPreferenceStore().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // context is null only before onCreate, so changes that arrive then are ignored.
        if (key != null && context != null) {
            switch (key) {
                case "changeLanguage":
                    // restart from the splash screen so the new language is applied
                    if (getActivity() != null) {
                        getActivity().finish();
                        startActivity(new Intent(context, SplashActivity.class));
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
