package com.welveno.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.control.center.ios.R;
import com.welveno.activity.RequestPermissionActivity;
import com.welveno.customui.VerticalSeekBar;

/**
 * Base of the expanded layouts: a dark card (a column under an optional title) centred in a root
 * that is not clickable, so a tap beside the controls reaches the panel, which closes the layout.
 * setVisibility(VISIBLE) calls refresh() to show the system state.
 */
abstract class ExpandedLayout extends FrameLayout {
    final LinearLayout card;

    ExpandedLayout(Context context, AttributeSet attrs, int title) {
        super(context, attrs);
        card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER);
        card.setBackgroundResource(R.drawable.expanded_layout_background);
        int padding = dp(context, 16);
        card.setPadding(padding, padding, padding, padding);
        addView(card, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (title != 0) card.addView(text(context, context.getText(title), 18, null));
    }

    static int dp(Context context, int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    /** A white text of this size in sp; with a listener it works as a button. */
    static TextView text(Context context, CharSequence text, int size, OnClickListener listener) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(size);
        view.setGravity(Gravity.CENTER);
        int padding = dp(context, 8);
        view.setPadding(padding, padding, padding, padding);
        // Even a null listener would make it clickable, and so keep taps from the panel.
        if (listener != null) view.setOnClickListener(listener);
        return view;
    }

    /** Adds a tall VerticalSeekBar (0..255) to the card. */
    VerticalSeekBar addSeekBar(VerticalSeekBar.OnSeekBarTouchListener listener) {
        VerticalSeekBar seekBar = new VerticalSeekBar(getContext(), null);
        seekBar.setOnSeekBarChangeListener(listener);
        card.addView(seekBar, new LinearLayout.LayoutParams(dp(getContext(), 64), dp(getContext(), 240)));
        return seekBar;
    }

    /** True when the app may write the settings; else opens RequestPermissionActivity. */
    boolean canWriteSettings() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(getContext())) return true;
        startActivity(new Intent(getContext(), RequestPermissionActivity.class).setAction("EXTRA_SETTINGS_PERMISSION"));
        return false;
    }

    /** In a new task, as the panel's context need not be an Activity. */
    void startActivity(Intent intent) {
        getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) refresh();
    }

    void refresh() {
    }
}
