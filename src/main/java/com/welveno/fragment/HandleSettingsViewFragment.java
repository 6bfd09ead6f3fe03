/*
 * A preference screen for the handle settings. It opens detail activities on click, shows a
 * full-screen ad on resume, and reacts to two preference changes. onAttach stores context, loads
 * the preferences and reads not_show_ads before onCreate, which uses that flag to decide whether
 * to build and load the ad. onResume shows the ad once it has loaded, or requests another, and
 * closing an ad requests the next one. On API 21 and up the background list gains blur entries,
 * and choosing the stored value "3" opens a permission dialog. A change to show_notification
 * queues a coloured bar through BarManager.
 */
package com.welveno.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welveno.activity.FavoriteApplicationActivity;
import com.welveno.activity.HandleSettingsActivity;
import com.welveno.activity.MusicControlActivity;
import com.welveno.activity.MusicPlayerSettings;
import com.control.center.ios.R;

import unnamed.AdEventListener;
import unnamed.AdLoadRequest;
import unnamed.BarManager;
import unnamed.BasePreferenceFragment;
import unnamed.FullScreenAd;
import unnamed.PreferenceStore;
import unnamed.TransientBar;

public class HandleSettingsViewFragment extends BasePreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener{
    private Activity activity;
    private FullScreenAd interstitialAd;
    /**
     * Set in onAttach, or in onCreate if onAttach(Context) did not run.
     */
    Context context;
    ListPreference backgroundPreference;
    /**
     * Read once in onAttach, so later changes to not_show_ads have no effect on this instance.
     */
    private boolean notShowAds = false;
    /**
     * Built on first use and shown again on later selections.
     */
    private AlertDialog permissionDialog;
    private SharedPreferences preferences;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        preferences = PreferenceStore.getDefaultSharedPreferences(context);
        // Paired with the unregister in onDetach.
        preferences.registerOnSharedPreferenceChangeListener(this);
        // This must happen before onCreate, which decides from this flag whether to build the ad
        // at all.
        notShowAds = getBooleanPreference("not_show_ads");
    }

    @Override
    public final void onDetach() {
        // Registered only where onAttach(Context) ran (API 23 and up).
        if (preferences != null) preferences.unregisterOnSharedPreferenceChangeListener(this);
        super.onDetach();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // This is the fallback for when onAttach(Context) did not run. In that case preferences
        // stays null and notShowAds keeps false, so the ad is still set up.
        if (context == null) {
            context = getContext();
        }
        if (!notShowAds) {
            // Setup failures are swallowed. If construction itself failed, interstitialAd stays
            // null, and onResume skips it.
            try {
                interstitialAd = new FullScreenAd(context);
                interstitialAd.setAdUnitId(getResources().getString(R.string.ad_unit_id));
                interstitialAd.setAdListener(new AdEventListener() {
                    @Override
                    public final void onAdLoaded() {
                        super.onAdLoaded();
                    }

                    @Override
                    public final void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public final void onAdClosed() {
                        super.onAdClosed();
                        // request the next ad once the shown one is closed
                        loadInterstitialAd();
                    }
                });
                // The first request; onResume shows the result once it has loaded.
                loadInterstitialAd();
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (preferenceStore != null) {
            // Size, colour and position all reach HandleSettingsActivity through the default
            // branch of onPreferenceClick. Each of these keys must exist, because the result is
            // dereferenced without a check.
            preferenceStore.findPreference("preference_size").mOnClickListener = this;
            preferenceStore.findPreference("preference_color").mOnClickListener = this;
            preferenceStore.findPreference("preference_position").mOnClickListener = this;

            backgroundPreference = (ListPreference) preferenceStore.findPreference("preference_background");
            // On API 21 and up the entries are replaced by the set that includes blur options;
            // below that, the resource's own entries stay.
            if (backgroundPreference != null && Build.VERSION.SDK_INT >= 21) {
                backgroundPreference.setEntries(backgroundPreference.mContext.getResources().getTextArray(R.array.backgroundListEntryBlur));
                backgroundPreference.setEntryValues(backgroundPreference.mContext.getResources().getTextArray(R.array.backgroundListValueBlur));
            }

            preferenceStore.findPreference("preference_favorite").mOnClickListener = this;
            preferenceStore.findPreference("preference_music_control").mOnClickListener = this;
        }
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (preference != null) {
            switch (preference.mKey) {
                case "preference_favorite":
                    startActivity(new Intent(context, FavoriteApplicationActivity.class));
                    break;
                case "preference_music_control":
                    // Music control has two screens: MusicPlayerSettings below API 21 and
                    // MusicControlActivity from API 21 on.
                    if (Build.VERSION.SDK_INT < 21) {
                        startActivity(new Intent(context, MusicPlayerSettings.class));
                    } else {
                        startActivity(new Intent(context, MusicControlActivity.class));
                    }
                    break;
                // Any other key, including size, colour and position, opens
                // HandleSettingsActivity.
                default:
                    startActivity(new Intent(context, HandleSettingsActivity.class));
            }
        }
        // The transition runs after every call. activity stays null until onActivityCreated, and
        // the transition is skipped while it is null.
        if (activity != null) {
            activity.overridePendingTransition(R.anim.right_to_left, R.anim.empty_anim);
        }
        return false;
    }

    @Override
    public final void onCreatePreferences() {
        addPreferencesFromResource(R.xml.handle_settings);
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        activity = getActivity();
        if (rootView != null) {
            RecyclerView recyclerView = rootView.findViewById(R.id.list);
            if (recyclerView != null) {
                recyclerView.setNestedScrollingEnabled(false);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume shows a loaded ad or else requests one for a later resume.
        if (!notShowAds) {
            if (interstitialAd != null) {
                // Example: onCreate starts a load. If it has finished by the first onResume, the
                // ad shows; closing it loads the next one, and the next resume shows that.
                if (interstitialAd.adLoader.isLoaded()) {
                    interstitialAd.show();
                } else {
                    try {
                        AdLoadRequest adRequest = new AdLoadRequest.Builder().build();
                        if (interstitialAd != null) {
                            interstitialAd.loadAd(adRequest);
                        }
                    } catch (Throwable e) {
                    }
                }
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key != null) {
            switch (key) {
                case "show_notification":
                    try {
                        // The bar is made on the activity's content view and given the accent
                        // colour. A null activity or any other failure is swallowed, and then no
                        // bar is shown.
                        TransientBar bar = Snackbar.make(activity.getWindow().getDecorView().findViewById(android.R.id.content));
                        bar.view.setBackgroundResource(R.color.colorAccent);
                        // queue the bar in the manager and show it
                        BarManager manager = BarManager.getInstance();
                        int duration = bar.duration;
                        BarManager.Callback callback = bar.managerCallback;
                        // Every read and write of the manager's records happens under its lock.
                        synchronized (manager.lock) {
                            // If this bar is already current, only its duration is updated and its
                            // timeout rescheduled, which restarts the countdown.
                            if (manager.isCurrent(callback)) {
                                manager.currentRecord.duration = duration;
                                manager.handler.removeCallbacksAndMessages(manager.currentRecord);
                                manager.scheduleTimeout(manager.currentRecord);
                            } else {
                                // Otherwise the bar becomes the next record, and an existing next
                                // record for the same callback is reused.
                                if (manager.isNext(callback)) {
                                    manager.nextRecord.duration = duration;
                                } else {
                                    manager.nextRecord = new BarManager.Record(duration, callback);
                                }
                                // With no current record, or when cancelLocked returns false, the
                                // current slot is cleared and showNextLocked runs. When it returns
                                // true, the new record stays queued as next.
                                if (manager.currentRecord == null || !manager.cancelLocked(manager.currentRecord, 4)) {
                                    manager.currentRecord = null;
                                    manager.showNextLocked();
                                }
                            }
                        }
                    } catch (Throwable t) {
                    }
                    break;
                case "preference_background":
                    try {
                        if (Build.VERSION.SDK_INT >= 21) {
                            if (sharedPreferences != null) {
                                // The value defaults to "2" when unset, so only an explicit "3"
                                // opens the dialog.
                                String backgroundValue = sharedPreferences.getString(key, "2");
                                if (backgroundValue.equals("3")) {
                                    try {
                                        if (permissionDialog == null) {
                                            LayoutInflater layoutInflater = activity.getLayoutInflater();
                                            View v = layoutInflater.inflate(R.layout.request_project_permission, null);
                                            permissionDialog = new AlertDialog.Builder(activity)
                                                    .setTitle(R.string.request_project_permission_title)
                                                    .setView(v)
                                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public final void onClick(DialogInterface dialogInterface, int i) {
                                                            if (dialogInterface != null) {
                                                                // OK dismisses and Cancel cancels; neither button
                                                                // changes the stored value.
                                                                dialogInterface.dismiss();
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
                                        permissionDialog.show();
                                    } catch (Throwable e) {
                                    }
                                }
                            }
                        }
                    } catch (Throwable e) {
                    }
                    break;
            }
        }
    }

    /**
     * Returns false on any failure, including a null preferences object.
     */
    private boolean getBooleanPreference(String key) {
        boolean result = false;
        try {
            result = preferences.getBoolean(key, false);
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Shared by onCreate and onAdClosed. It does nothing while interstitialAd is null and swallows
     * load errors.
     */
    private void loadInterstitialAd() {
        try {
            AdLoadRequest adRequest = new AdLoadRequest.Builder().build();
            if (interstitialAd != null) {
                interstitialAd.loadAd(adRequest);
            }
        } catch (Throwable e) {
        }
    }
}
