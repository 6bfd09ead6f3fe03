package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Holds the WifiManager that reads and switches Wi-Fi.
 */
public class WifiHelper {
    public WifiManager wifiManager;

    public WifiHelper(Context context) {
        // The application context, as the manager outlives any one view.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
