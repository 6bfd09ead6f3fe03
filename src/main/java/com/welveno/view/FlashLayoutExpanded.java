package com.welveno.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.control.center.ios.R;

import unnamed.CameraFlashHelper;
import unnamed.FlashHelper;

/**
 * The larger flash control: one large toggle that turns the torch on and off (before Android 6.0
 * through the old camera), opaque while it is on.
 */
public class FlashLayoutExpanded extends ExpandedLayout implements View.OnClickListener {
    private final CameraFlashHelper cameraFlashHelper;
    private boolean on;

    public FlashLayoutExpanded(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        cameraFlashHelper = new CameraFlashHelper();
        TextView toggle = text(context, context.getText(R.string.flashlight_title), 24, this);
        toggle.setAlpha(0.3f);
        card.addView(toggle, new LinearLayout.LayoutParams(dp(context, 160), dp(context, 240)));
    }

    @Override
    public void onClick(View view) {
        on = !on;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                FlashHelper flashHelper = new FlashHelper(getContext());
                if (on) flashHelper.new TurnOnTask().execute(); else flashHelper.new TurnOffTask().execute();
            } else {
                cameraFlashHelper.flashOn = on;
                if (on) cameraFlashHelper.new TurnOnTask().execute(); else cameraFlashHelper.new TurnOffTask().execute();
            }
        } catch (RuntimeException e) {
            // Another app holds the old camera.
            on = false;
        }
        view.setAlpha(on ? 1 : 0.3f);
    }
}
