/*
 * Sets the button's starting state from the ringer mode, read once when the view is constructed.
 */
package com.welveno.view;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;

import unnamed.SoundModeHelper;

/**
 * The silent mode button; enabled while the ringer is silent.
 */
public class SilentActionView extends ActionView {
    public SoundModeHelper soundModeHelper;

    public SilentActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        soundModeHelper = new SoundModeHelper(context);
        // Only silent counts as on; normal and vibrate both start off.
        showState(soundModeHelper.audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT);
    }
}
