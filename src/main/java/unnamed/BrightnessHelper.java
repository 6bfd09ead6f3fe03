package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

/**
 * Reads and writes the screen brightness (0..255) and its automatic mode in the system settings.
 * Writing needs the WRITE_SETTINGS permission.
 */
public class BrightnessHelper {
    private ContentResolver contentResolver;

    public BrightnessHelper(Context context) {
        contentResolver = context.getContentResolver();
    }

    /** The stored brightness, or 0 when none is stored. */
    public int getBrightness() {
        return Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    public void setBrightness(int brightness) {
        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    public void setAutoBrightness(boolean automatic) {
        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, automatic
                ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }
}
