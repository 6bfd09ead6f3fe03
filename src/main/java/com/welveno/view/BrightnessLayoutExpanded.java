package com.welveno.view;

import android.content.Context;
import android.util.AttributeSet;

import com.control.center.ios.R;
import com.welveno.customui.VerticalSeekBar;

import unnamed.BrightnessHelper;

/**
 * The larger brightness control: a tall VerticalSeekBar that shows the system brightness, writes
 * it while the user drags and ends automatic brightness when the drag ends. Without permission
 * to write the settings, a drag calls onHide() and opens RequestPermissionActivity instead.
 */
public class BrightnessLayoutExpanded extends ExpandedLayout implements VerticalSeekBar.OnSeekBarTouchListener {
    private final BrightnessHelper brightnessHelper;
    private final VerticalSeekBar seekBar;
    private OnStartPermissionBrightnessListener onStartPermissionBrightnessListener;
    /** Whether the current drag may write. */
    private boolean writable;

    public BrightnessLayoutExpanded(Context context, AttributeSet attrs) {
        super(context, attrs, R.string.brightness_title);
        brightnessHelper = new BrightnessHelper(context);
        seekBar = addSeekBar(this);
    }

    public void setOnStartPermissionBrightnessListener(OnStartPermissionBrightnessListener listener) {
        onStartPermissionBrightnessListener = listener;
    }

    @Override
    void refresh() {
        seekBar.setProgress(brightnessHelper.getBrightness());
    }

    @Override
    public void onStartTrackingTouch(VerticalSeekBar verticalSeekBar) {
        writable = canWriteSettings();
        if (!writable && onStartPermissionBrightnessListener != null) onStartPermissionBrightnessListener.onHide();
    }

    @Override
    public void onProgressChanged(VerticalSeekBar verticalSeekBar, int progress, boolean fromUser) {
        if (fromUser && writable) brightnessHelper.setBrightness(progress);
    }

    @Override
    public void onStopTrackingTouch(VerticalSeekBar verticalSeekBar) {
        if (writable) brightnessHelper.setAutoBrightness(false);
    }

    public interface OnStartPermissionBrightnessListener {
        void onHide();
    }
}
