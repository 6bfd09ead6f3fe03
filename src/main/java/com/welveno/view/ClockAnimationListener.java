package com.welveno.view;

import android.content.Intent;
import android.provider.AlarmClock;
import android.view.animation.Animation;

/**
 * Opens the app chosen in ChooseClockSettings, or else the system's alarms.
 */
public class ClockAnimationListener extends AppAnimationListener {

    public ClockAnimationListener(ClockActionView view, Animation fadeIn) {
        super(view, fadeIn, "clock_app", new Intent(AlarmClock.ACTION_SHOW_ALARMS));
    }
}
