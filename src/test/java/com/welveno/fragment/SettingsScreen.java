/*
 * Base class for the settings fragment tests. Each test instance builds and sets up a fresh
 * SplashActivity in its field initializers. tap finds a row by its visible text and clicks it.
 */
package com.welveno.fragment;

import android.app.Application;
import android.view.View;

import com.welveno.intro.SplashActivity;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/** The settings as SplashActivity shows them. */
@RunWith(RobolectricTestRunner.class)
abstract class SettingsScreen {
    final Application app = RuntimeEnvironment.getApplication();
    final ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
    final SplashActivity activity = controller.get();

    /** Taps the list row that shows this title, as a user would. */
    void tap(String title) {
        ArrayList<View> found = new ArrayList<>();
        // Matches shown text by substring, ignoring case; found.get(0) throws if no view shows the
        // title.
        activity.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        // The click goes to the text's parent, the list row, which is where the row's click is
        // handled.
        click((View) found.get(0).getParent());
    }

    static void click(View view) {
        view.performClick();
        // Idling the main looper runs work the click posted, such as dialogs and restarts, before
        // the caller checks anything.
        ShadowLooper.idleMainLooper();
    }
}
