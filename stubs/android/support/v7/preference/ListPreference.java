// Stand-in for the support library's preference-v7 ListPreference, for the stand-in Preference
// that the settings list builds.
package android.support.v7.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * A preference whose click offers its entries in a dialog and stores the chosen entry's value.
 */
public class ListPreference extends Preference {

    /** The entries shown, and the values stored, one for each entry. */
    private CharSequence[] entries, entryValues;

    public ListPreference(Context context) {
        super(context);
    }

    public void setEntries(CharSequence[] entries) {
        this.entries = entries;
    }

    public void setEntryValues(CharSequence[] entryValues) {
        this.entryValues = entryValues;
    }

    @Override
    protected void onClick() {
        String value = getSharedPreferences().getString(mKey, defaultValue);
        int checked = -1;
        for (int i = 0; i < entryValues.length; i++) {
            if (TextUtils.equals(entryValues[i], value)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setSingleChoiceItems(entries, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getSharedPreferences().edit().putString(mKey, entryValues[which].toString()).apply();
                    }
                })
                .show();
    }
}
