package com.welveno.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.control.center.ios.R;

import unnamed.CameraFlashHelper;
import unnamed.FlashHelper;

/**
 * The torch button: flashHelper drives the torch from Android 6.0, cameraFlashHelper before. It
 * shows the torch's state: from Android 6.0 as the torch reports it while attached, before that
 * as the shared camera says each time it shows. clickAnimation plays on each switch.
 */
public class FlashActionView extends AppActionView implements FlashHelper.OnTorchChangedListener {
    public FlashHelper flashHelper;
    public CameraFlashHelper cameraFlashHelper;
    public Animation clickAnimation;

    public FlashActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flashHelper = new FlashHelper(context);
            flashHelper.followTorch(this, this);
        } else {
            cameraFlashHelper = new CameraFlashHelper();
        }
        clickAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        showState(false);
    }

    @Override
    public void onTorchChanged(boolean on) {
        showState(on);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (cameraFlashHelper != null && visibility == VISIBLE) showState(CameraFlashHelper.isOn());
    }

    public void setOnStartActivityListener(OnStartActivityListener listener) {
        onStartActivityListener = listener;
    }

    public interface OnStartActivityListener extends OnCloseListener {
    }
}
