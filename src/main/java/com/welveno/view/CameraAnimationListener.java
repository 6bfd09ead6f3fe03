package com.welveno.view;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.animation.Animation;

/**
 * Opens the app chosen in ChooseCameraSettings, or else the system's camera.
 */
public class CameraAnimationListener extends AppAnimationListener {

    public CameraAnimationListener(CameraActionView view, Animation fadeIn) {
        super(view, fadeIn, "camera_app", new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
    }
}
