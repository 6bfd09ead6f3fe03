/*
 * Tests the handle rows of the settings screen and the interstitial ad. It covers which activity
 * each row opens and with which transition, the background choice list, the timed notification
 * bar, and how the ad loads on resume. The ad is read by reflection from the interstitialAd field
 * of the first fragment, so renaming that field or changing the fragment order breaks these tests.
 */
package com.welveno.fragment;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.control.center.ios.R;
import com.welveno.activity.FavoriteApplicationActivity;
import com.welveno.activity.HandleSettingsActivity;
import com.welveno.activity.MusicControlActivity;
import com.welveno.intro.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

import unnamed.AdEventListener;
import unnamed.FullScreenAd;
import unnamed.PreferenceStore;

public class HandleSettingsViewFragmentTest extends SettingsScreen {

    /** Taps the row and checks that it slides in the activity. */
    private void opens(String title, Class<?> activityClass) {
        tap(title);
        // Each call takes one started intent, so every row has to start exactly one activity.
        assertEquals(activityClass.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // right_to_left must be the pending enter transition that the settings activity sets on
        // itself.
        assertEquals(R.anim.right_to_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }

    private static FullScreenAd ad(Activity activity) throws Exception {
        Field field = HandleSettingsViewFragment.class.getDeclaredField("interstitialAd");
        // The field is private, so reflection has to make it readable.
        field.setAccessible(true);
        // Fragment 0 is taken to be the HandleSettingsViewFragment.
        return (FullScreenAd) field.get(activity.getFragmentManager().getFragments().get(0));
    }

    @Test
    public void sizeColourAndPositionOpenHandleSettings() {
        opens("Handle size", HandleSettingsActivity.class);
        opens("Handle colour", HandleSettingsActivity.class);
        opens("Handle position", HandleSettingsActivity.class);
    }

    @Test
    public void favouritesOpenFavoriteApplications() {
        opens("Favourite apps", FavoriteApplicationActivity.class);
    }

    @Test
    public void musicControlOpensMusicControl() {
        opens("Music control", MusicControlActivity.class);
    }

    @Test
    public void backgroundOffersBlurWhichAsksForScreenCapture() {
        tap("Background");
        ShadowAlertDialog list = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // With blur available, the dialog lists the backgroundListEntryBlur entries.
        assertArrayEquals(activity.getResources().getTextArray(R.array.backgroundListEntryBlur), list.getItems());
        // Item index 2 opens a second dialog asking for screen capture once the main looper runs.
        list.clickOnItem(2);
        idleMainLooper();
        AlertDialog permission = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(permission.isShowing());
        click(permission.getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(permission.isShowing());
        // The dialog is shown again so that the negative button is also tested from a showing
        // dialog.
        permission.show();
        click(permission.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(permission.isShowing());
    }

    @Test
    public void showNotificationShowsOneAccentBarForItsDuration() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        tap("Show notification");
        // The bar is added as the content view's second child, drawn over the settings layout.
        View bar = content.getChildAt(1);
        assertEquals(activity.getColor(R.color.colorAccent), ((ColorDrawable) bar.getBackground()).getColor());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) bar.getLayoutParams()).gravity);

        // A second tap at 1000 ms adds no second bar. The bar then stays until 1500 ms after that
        // tap, 2500 ms after the first.
        idleMainLooper(1000, MILLISECONDS);
        tap("Show notification");
        assertEquals(2, content.getChildCount());
        idleMainLooper(1499, MILLISECONDS);
        assertEquals(2, content.getChildCount());
        idleMainLooper(1, MILLISECONDS);
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void resumeShowsALoadedAdElseRequestsOne() throws Exception {
        FullScreenAd ad = ad(activity);
        // All of the listener's methods are left at their defaults; it only gives the ad a
        // listener.
        ad.setAdListener(new AdEventListener() {
        });
        // After the first pause and resume the loader still reports nothing loaded; after the
        // second it reports loaded.
        controller.pause().resume();
        assertFalse(ad.adLoader.isLoaded());
        controller.pause().resume();
        assertTrue(ad.adLoader.isLoaded());
    }

    @Test
    public void notShowAdsMakesNoAd() throws Exception {
        // The flag is written before the activity is created, so the fragment then leaves its ad
        // field null.
        PreferenceStore.getDefaultSharedPreferences(app).edit().putBoolean("not_show_ads", true).apply();
        assertNull(ad(Robolectric.setupActivity(SplashActivity.class)));
    }
}
