package com.welveno.view;

import android.content.Intent;
import android.view.animation.Animation;

/**
 * Opens the app chosen in ChooseCalculatorSettings, or else the system's calculator.
 */
public class CalculatorAnimationListener extends AppAnimationListener {

    public CalculatorAnimationListener(CalculatorActionView view, Animation fadeIn) {
        super(view, fadeIn, "calculator_app", Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALCULATOR));
    }
}
