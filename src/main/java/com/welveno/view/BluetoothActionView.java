package com.welveno.view;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.BluetoothHelper;

/**
 * The Bluetooth button; it starts from whether Bluetooth is on (off on devices without it).
 */
public class BluetoothActionView extends ActionView {
    public BluetoothHelper bluetoothHelper;

    public BluetoothActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bluetoothHelper = new BluetoothHelper();
        showState(bluetoothHelper.bluetoothAdapter != null && bluetoothHelper.bluetoothAdapter.isEnabled());
    }
}
