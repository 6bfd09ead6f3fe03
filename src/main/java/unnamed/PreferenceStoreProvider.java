package unnamed;

import android.content.Context;

/**
 * Gives the store over the app's shared preferences.
 */
public class PreferenceStoreProvider {

    public static PreferenceStore getPreferenceStore(Context context) {
        return new PreferenceStore(context);
    }
}
