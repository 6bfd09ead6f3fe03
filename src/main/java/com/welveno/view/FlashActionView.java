package com.welveno.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.control.center.ios.R;

import unnamed.CameraFlashHelper;
import unnamed.FlashHelper;

/**
 * The torch button: flashHelper drives the torch from Android 6.0, cameraFlashHelper before. It
 * starts off; clickAnimation plays on each switch.
 */
public class FlashActionView extends AppActionView {
    public FlashHelper flashHelper;
    public CameraFlashHelper cameraFlashHelper;
    public Animation clickAnimation;

    public FlashActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flashHelper = new FlashHelper(context);
        } else {
            cameraFlashHelper = new CameraFlashHelper();
        }
        clickAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        showState(false);
    }

    public void setOnStartActivityListener(OnStartActivityListener listener) {
        onStartActivityListener = listener;
    }

    public interface OnStartActivityListener extends OnCloseListener {
    }
}
