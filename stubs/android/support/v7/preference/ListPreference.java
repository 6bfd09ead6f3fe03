// Stand-in for the support library's preference-v7 ListPreference, whose served build has no
// public a(CharSequence[]) or h.
package android.support.v7.preference;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * A preference whose click offers its entries in a dialog and stores the chosen entry's value.
 */
public class ListPreference extends Preference {

    /** The entries shown, and h the values stored, one for each entry. */
    public CharSequence[] entries, h;

    public ListPreference(Context context) {
        super(context);
    }

    public void a(CharSequence[] entries) {
        this.entries = entries;
    }

    @Override
    protected void onClick() {
        String value = getSharedPreferences().getString(mKey, defaultValue);
        int checked = -1;
        for (int i = 0; i < h.length; i++) {
            if (TextUtils.equals(h[i], value)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setSingleChoiceItems(entries, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getSharedPreferences().edit().putString(mKey, h[which].toString()).apply();
                    }
                })
                .show();
    }
}
