package unnamed;

import android.content.Context;

/**
 * Holds the context whose content resolver reads and writes the system setting
 * accelerometer_rotation (1 turns with the sensor, 0 locked).
 */
public class RotationHelper {
    public Context context;

    public RotationHelper(Context context) {
        this.context = context;
    }
}
