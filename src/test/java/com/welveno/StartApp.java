package com.welveno;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welveno.customui.VerticalSeekBar;
import com.welveno.service.HandleService;
import com.welveno.service.HandleServiceTest;
import com.welveno.view.ActionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app's launcher activity as Android would and prints what its screen shows, each
 * preference's title and summary, and the screen that it opens to ask for the overlay permission;
 * grants it there as the user does and comes back; then opens the panel from the handle that the
 * service started by the screen shows, prints its controls with their states and closes it with
 * the back key. Run it with the README's start command (the test suite skips it by name).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(launcher, launch).setup();
        System.out.println(launcher.getSimpleName() + " shows:");
        print(screen.get().getWindow().getDecorView());

        // It asks for the overlay permission; the user grants it there and comes back.
        System.out.println("It opens " + shadowOf(app).getNextStartedActivity().getAction());
        ShadowSettings.setCanDrawOverlays(true);
        screen.pause().resume();
        // The service that the screen started then shows the handle; a tap on it opens the panel.
        Intent started = shadowOf(app).getNextStartedService();
        System.out.println("It starts " + started.getComponent().getShortClassName());
        ServiceController<HandleService> service = Robolectric.buildService(HandleService.class, started).create();
        List<View> windows = HandleServiceTest.windows(app);
        windows.get(windows.size() - 1).performClick();
        View panel = HandleServiceTest.windows(app).get(windows.size());
        System.out.println("The handle opens the panel:");
        printControls(panel);
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("The back key closes it: " + !HandleServiceTest.windows(app).contains(panel));
        service.destroy();
    }

    /** Prints each control of the panel with its state: on or off, or a bar's level. */
    private static void printControls(View view) {
        // Only the controls that the panel names: the expanded layouts' bars have no id.
        String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : null;
        if (view instanceof ActionView) {
            System.out.println("  " + name + ": " + (((ActionView) view).enabled ? "on" : "off"));
        } else if (view instanceof VerticalSeekBar && name != null) {
            System.out.println("  " + name + ": " + ((VerticalSeekBar) view).getProgress() + " of 255");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printControls(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Prints each list row of the view tree as its title, then its summary indented. */
    private static void print(View view) {
        View title = view.findViewById(android.R.id.text1);
        if (title != null && title.getParent() == view) {
            System.out.println("  " + ((TextView) title).getText());
            System.out.println("      " + ((TextView) view.findViewById(android.R.id.text2)).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
