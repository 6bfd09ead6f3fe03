// Stand-in for the support library's preference-v7 Preference, whose served build has no public
// mKey, mContext or mOnClickListener.
package android.support.v7.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * One entry of a preference list: key, title, summary and default value from the preference XML.
 */
public class Preference {

    public interface OnPreferenceClickListener {
        boolean onPreferenceClick(Preference preference);
    }

    public Context mContext;
    public String mKey;
    public CharSequence title, summary;
    public String defaultValue;
    public OnPreferenceClickListener mOnClickListener;

    public Preference(Context context) {
        mContext = context;
    }

    /**
     * A click runs mOnClickListener; when it is missing or returns false, the preference's own
     * click follows.
     */
    public void performClick() {
        if (mOnClickListener == null || !mOnClickListener.onPreferenceClick(this)) {
            onClick();
        }
    }

    protected void onClick() {
    }

    /** The app's shared preferences, where the preference stores its value under mKey. */
    protected SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }
}
