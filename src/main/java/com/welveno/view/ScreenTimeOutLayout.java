/*
 * Offers six screen-off timeouts as tappable labels. Each label carries its timeout in
 * milliseconds as its tag. A tap writes that tag to Settings.System.SCREEN_OFF_TIMEOUT when
 * canWriteSettings() allows it, then hands control back through the listener.
 */
package com.welveno.view;

import android.content.Context;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.control.center.ios.R;

/**
 * The screen timeout chooser: choosing a timeout writes it (without permission to write the
 * settings, RequestPermissionActivity opens instead), then calls showExpandedPanel().
 */
public class ScreenTimeOutLayout extends ExpandedLayout implements View.OnClickListener {
    /** In seconds. */
    private static final int[] TIMEOUTS = {15, 30, 60, 120, 300, 600};

    private OnFinishedSetTimeoutListener onFinishedSetTimeoutListener;

    public ScreenTimeOutLayout(Context context, AttributeSet attrs) {
        super(context, attrs, R.string.screen_timeout_title);
        for (int seconds : TIMEOUTS) {
            // Below a minute the label counts seconds, otherwise whole minutes: 120 gives 2 and
            // 600 gives 10. Every entry from 60 up divides evenly by 60.
            String label = seconds < 60 ? context.getString(R.string.timeout_seconds, seconds)
                    : context.getString(R.string.timeout_minutes, seconds / 60);
            TextView button = text(context, label, 18, this);
            // The tag is in milliseconds, the unit SCREEN_OFF_TIMEOUT stores, so 15 becomes 15000.
            // onClick casts it back to Integer, so it must stay an int.
            button.setTag(seconds * 1000);
            card.addView(button);
        }
    }

    public void setOnFinishedSetTimeoutListener(OnFinishedSetTimeoutListener listener) {
        onFinishedSetTimeoutListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (canWriteSettings()) {
            Settings.System.putInt(getContext().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,
                    (Integer) view.getTag());
        }
        // The listener is told even when nothing was written; with no listener set, a tap only
        // writes.
        if (onFinishedSetTimeoutListener != null) onFinishedSetTimeoutListener.showExpandedPanel();
    }

    public interface OnFinishedSetTimeoutListener {
        void showExpandedPanel();
    }
}
