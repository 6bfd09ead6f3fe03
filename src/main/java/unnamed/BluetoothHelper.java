package unnamed;

import android.bluetooth.BluetoothAdapter;

/**
 * Holds the device's Bluetooth adapter, which reads and switches Bluetooth; null on devices
 * without Bluetooth.
 */
public class BluetoothHelper {
    public BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
}
