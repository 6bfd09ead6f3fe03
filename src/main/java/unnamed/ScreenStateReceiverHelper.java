package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Passes the screen turning on or off to a callback. The caller sets callback, creates receiver
 * with `helper.new ScreenStateReceiver()` and registers it with intentFilter on context.
 */
public class ScreenStateReceiverHelper {
    public Context context;
    public IntentFilter intentFilter;
    public ScreenStateCallback callback;
    public ScreenStateReceiver receiver;

    public ScreenStateReceiverHelper(Context context) {
        this.context = context;
        intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
    }

    public interface ScreenStateCallback {
        void onScreenOn();

        void onScreenOff();
    }

    public class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (callback == null) {
                return;
            }
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                callback.onScreenOn();
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                callback.onScreenOff();
            }
        }
    }
}
