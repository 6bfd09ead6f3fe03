package unnamed;

import android.content.Context;

/**
 * Holds the context for the master sync switch (ContentResolver.setMasterSyncAutomatically) and
 * its messages.
 */
public class SyncHelper {
    public Context context;

    public SyncHelper(Context context) {
        this.context = context;
    }
}
