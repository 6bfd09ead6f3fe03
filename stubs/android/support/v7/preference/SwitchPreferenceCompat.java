// Stand-in for the support library's preference-v7 SwitchPreferenceCompat, the two-state
// preference of the project's preference XML.
package android.support.v7.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A two-state preference: a click stores the opposite of its boolean (false when unset and the
 * default is not "true").
 */
public class SwitchPreferenceCompat extends Preference {

    public SwitchPreferenceCompat(Context context) {
        super(context);
    }

    @Override
    protected void onClick() {
        SharedPreferences preferences = getSharedPreferences();
        boolean on = preferences.getBoolean(mKey, Boolean.parseBoolean(defaultValue));
        preferences.edit().putBoolean(mKey, !on).apply();
    }
}
