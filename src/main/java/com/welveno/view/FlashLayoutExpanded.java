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
 * through the old camera), opaque while it is on. Like FlashActionView it shows the torch's state:
 * from Android 6.0 as the torch reports it while attached, before that each time it shows.
 */
public class FlashLayoutExpanded extends ExpandedLayout implements View.OnClickListener, FlashHelper.OnTorchChangedListener {
    private final CameraFlashHelper cameraFlashHelper;
    private final FlashHelper flashHelper;
    private final TextView toggle;
    private boolean on;

    public FlashLayoutExpanded(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        cameraFlashHelper = new CameraFlashHelper();
        flashHelper = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? new FlashHelper(context) : null;
        if (flashHelper != null) flashHelper.followTorch(this, this);
        toggle = text(context, context.getText(R.string.flashlight_title), 24, this);
        toggle.setAlpha(0.3f);
        card.addView(toggle, new LinearLayout.LayoutParams(dp(context, 160), dp(context, 240)));
    }

    @Override
    public void onTorchChanged(boolean on) {
        this.on = on;
        toggle.setAlpha(on ? 1 : 0.3f);
    }

    @Override
    void refresh() {
        if (flashHelper == null) onTorchChanged(CameraFlashHelper.isOn());
    }

    @Override
    public void onClick(View view) {
        try {
            if (flashHelper != null) {
                if (on) flashHelper.new TurnOffTask().execute(); else flashHelper.new TurnOnTask().execute();
            } else {
                cameraFlashHelper.flashOn = !on;
                if (on) cameraFlashHelper.new TurnOffTask().execute(); else cameraFlashHelper.new TurnOnTask().execute();
            }
        } catch (RuntimeException e) {
            // Another app holds the old camera.
        }
        refresh();
    }
}
