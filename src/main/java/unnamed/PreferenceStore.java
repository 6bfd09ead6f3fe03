package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.preference.Preference;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's shared preferences, with the preferences that a settings list inflated from its XML.
 */
public class PreferenceStore {

    public interface OnPreferenceChangeListener {
        void onPreferenceChanged(String key);
    }

    private final SharedPreferences sharedPreferences;
    /** Filled by BasePreferenceFragment.addPreferencesFromResource, in the XML's order. */
    final List<Preference> preferences = new ArrayList<>();
    /** Held here because SharedPreferences keeps its listeners only weakly. */
    private final List<SharedPreferences.OnSharedPreferenceChangeListener> relays = new ArrayList<>();

    public PreferenceStore(Context context) {
        sharedPreferences = getDefaultSharedPreferences(context);
    }

    /** The app's one SharedPreferences file. */
    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    /** The inflated preference with this key, or null. */
    public Preference findPreference(String key) {
        for (Preference preference : preferences) {
            if (key.equals(preference.mKey)) {
                return preference;
            }
        }
        return null;
    }

    public int getInt(String key, int defaultValue) {
        return sharedPreferences.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * Relays every change of the shared preferences to the listener as onPreferenceChanged(key).
     */
    public void addOnPreferenceChangeListener(final OnPreferenceChangeListener listener) {
        SharedPreferences.OnSharedPreferenceChangeListener relay = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                listener.onPreferenceChanged(key);
            }
        };
        relays.add(relay);
        sharedPreferences.registerOnSharedPreferenceChangeListener(relay);
    }
}
