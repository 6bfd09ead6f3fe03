package unnamed;

import android.content.Context;

/**
 * Holds the context through which the airplane mode settings screen opens and its state is read
 * (Settings.Global AIRPLANE_MODE_ON).
 */
public class AirplaneModeHelper {
    public Context context;

    public AirplaneModeHelper(Context context) {
        this.context = context;
    }
}
