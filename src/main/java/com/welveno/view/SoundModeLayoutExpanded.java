/*
 * Pairs a music-volume seek bar with three ringer-mode buttons. refresh() maps the stream's volume
 * index onto 0..255 and dims every mode button but the current one. A drag maps progress back to
 * an index and sets it. A mode tap either sets the ringer and refreshes, or opens the notification
 * policy access screen.
 */
package com.welveno.view;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.control.center.ios.R;
import com.welveno.customui.VerticalSeekBar;

import unnamed.SoundModeHelper;

/**
 * The larger sound control: a tall VerticalSeekBar for the music volume on the panel's 0..255
 * scale, and ring, vibrate and silent buttons, the current ringer mode's opaque.
 */
public class SoundModeLayoutExpanded extends ExpandedLayout implements VerticalSeekBar.OnSeekBarTouchListener,
        View.OnClickListener {
    /**
     * MODES and LABELS are parallel: index i gives a button's ringer mode and its text. The
     * buttons are added in this order, so child i of modes matches MODES[i] in refresh.
     */
    private static final int[] MODES = {AudioManager.RINGER_MODE_NORMAL, AudioManager.RINGER_MODE_VIBRATE,
            AudioManager.RINGER_MODE_SILENT};
    private static final int[] LABELS = {R.string.ringer_normal, R.string.ringer_vibrate, R.string.ringer_silent};

    private final SoundModeHelper soundModeHelper;
    private final VerticalSeekBar seekBar;
    private final LinearLayout modes;

    public SoundModeLayoutExpanded(Context context, AttributeSet attrs) {
        super(context, attrs, R.string.volume_title);
        soundModeHelper = new SoundModeHelper(context);
        seekBar = addSeekBar(this);
        modes = new LinearLayout(context);
        for (int i = 0; i < MODES.length; i++) {
            TextView button = text(context, context.getText(LABELS[i]), 16, this);
            button.setTag(MODES[i]);
            modes.addView(button);
        }
        card.addView(modes);
    }

    @Override
    void refresh() {
        int max = soundModeHelper.getMaxVolume(AudioManager.STREAM_MUSIC);
        // Integer scaling onto 0..255: with max 15 and volume 7, 7 * 255 / 15 = 119.
        seekBar.setProgress(soundModeHelper.getVolume(AudioManager.STREAM_MUSIC) * 255 / max);
        for (int i = 0; i < MODES.length; i++) {
            modes.getChildAt(i).setAlpha(MODES[i] == soundModeHelper.audioManager.getRingerMode() ? 1 : 0.3f);
        }
    }

    /**
     * Vibrate and silent need notification policy access, and so does leaving silent (it ends
     * Do Not Disturb); without it the screen that grants it opens.
     */
    @Override
    public void onClick(View view) {
        int mode = (Integer) view.getTag();
        // && binds tighter than ||, so without access a tap goes through only when it asks for
        // normal and the ringer is not silent now. Vibrate to normal is set; silent to normal
        // opens the access screen.
        if (soundModeHelper.hasNotificationPolicyAccess() || mode == AudioManager.RINGER_MODE_NORMAL
                && soundModeHelper.audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
            soundModeHelper.audioManager.setRingerMode(mode);
            refresh();
        } else {
            startActivity(new Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS"));
        }
    }

    /**
     * Nothing is needed when tracking starts or stops, because the volume is written on each
     * progress change.
     */
    @Override
    public void onStartTrackingTouch(VerticalSeekBar verticalSeekBar) {
    }

    @Override
    public void onProgressChanged(VerticalSeekBar verticalSeekBar, int progress, boolean fromUser) {
        // fromUser keeps refresh()'s own setProgress from writing the volume back. The mapping
        // truncates: with max 15, progress 250 gives 15 * 250 / 255 = 14.
        if (fromUser) soundModeHelper.setVolume(soundModeHelper.getMaxVolume(AudioManager.STREAM_MUSIC) * progress / 255);
    }

    @Override
    public void onStopTrackingTouch(VerticalSeekBar verticalSeekBar) {
    }
}
