package com.welveno.view;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.WifiHelper;

/**
 * The Wi-Fi button; it starts from whether Wi-Fi is on.
 */
public class WifiActionView extends ActionView {
    public WifiHelper wifiHelper;

    public WifiActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wifiHelper = new WifiHelper(context);
        showState(wifiHelper.wifiManager.isWifiEnabled());
    }
}
