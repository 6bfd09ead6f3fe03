/*
 * Taps extra rows of the settings screen and checks the intents they start. These are the store
 * pages, a companion app launch that depends on the companion's version code, and a language
 * change that restarts the app in the chosen language. The started SplashActivity and the tap and
 * click helpers come from SettingsScreen.
 */
package com.welveno.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.welveno.intro.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

public class DonateRemoveAdsSettingsFragmentTest extends SettingsScreen {

    /**
     * Takes the next intent off the shadow's queue of started activities, so each call uses up one
     * intent.
     */
    private String nextStartedUri() {
        return shadowOf(app).getNextStartedActivity().getDataString();
    }

    @Test
    public void rateOpensTheAppsStorePage() {
        tap("Rate this app");
        assertEquals("market://details?id=com.control.center.ios", nextStartedUri());
    }

    @Test
    public void moreAppsOpensThePublisherSearch() {
        tap("More apps");
        assertEquals("market://search?q=pub:Example+Studio", nextStartedUri());
    }

    @Test
    public void assistiveTouchNeedsTheCompanionAtVersion23() {
        // The companion's store page is expected whether the positive button or the dialog's own
        // view is clicked.
        String store = "market://details?id=com.welveno.ios.wallpaper";
        tap("Assistive Touch");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(store, nextStartedUri());
        click(shadowOf(dialog).getView());
        assertEquals(store, nextStartedUri());

        // A companion at version code 22 is installed; it is too old, so the dialog is shown again
        // instead of launching it.
        PackageInfo companion = new PackageInfo();
        companion.packageName = "com.welveno.ios.wallpaper";
        companion.versionCode = 22;
        shadowOf(app.getPackageManager()).installPackage(companion);
        dialog.dismiss();
        tap("Assistive Touch");
        assertTrue(dialog.isShowing());

        // Installing again replaces the entry; version code 23 passes, so 23 is the lowest version
        // that gets launched.
        companion.versionCode = 23;
        shadowOf(app.getPackageManager()).installPackage(companion);
        dialog.dismiss();
        tap("Assistive Touch");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName(companion.packageName, "com.welveno.ios.wallpaper.MainActivity"), started.getComponent());
        // The launch intent carries both extras set to true.
        assertTrue(started.getBooleanExtra("hideLayoutIntro", false) && started.getBooleanExtra("not_show_exit_dialog", false));
    }

    @Test
    public void choosingALanguageRestartsTheScreenInIt() {
        tap("Language");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The restart is posted, so the main looper is idled before this activity is expected to
        // be finishing.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // The restart intent is fed to a fresh SplashActivity to see that the chosen locale is
        // applied on start.
        SplashActivity restarted = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
        assertEquals("de", restarted.getResources().getConfiguration().locale.getLanguage());
        ArrayList<View> rows = new ArrayList<>();
        // A German row title proves that the strings switched too, not just the configuration's
        // locale.
        restarted.getWindow().getDecorView().findViewsWithText(rows, "Griffgröße", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, rows.size());
    }
}
