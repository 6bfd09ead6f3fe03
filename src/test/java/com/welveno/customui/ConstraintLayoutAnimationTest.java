/*
 * Tests swipe detection and the show and hide animations of ConstraintLayoutAnimation, plus the
 * colours of GoogleProgressBar's drawable. fling and startOffset are public static helpers that
 * other tests reuse. fling sends a three-event gesture straight to onTouchEvent. startOffset reads
 * where an animation places the view on its first frame.
 */
package com.welveno.customui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.control.center.ios.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorProgressDrawable;

@RunWith(RobolectricTestRunner.class)
public class ConstraintLayoutAnimationTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Sends a down, a move and an up 100 ms apart along (dx, dy) to the view's onTouchEvent. */
    public static void fling(View view, float dx, float dy) {
        // All three events share the down time t and are 50 ms apart, so the gesture reads as one
        // 100 ms motion starting at (300, 300).
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        // The move is halfway along the path, giving steady motion instead of a jump straight to
        // the end.
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300 + dx / 2, 300 + dy / 2, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300 + dx, 300 + dy, 0));
    }

    @Test
    public void flingsReportTheirDirectionPastTheThresholds() {
        ConstraintLayoutAnimation layout = new ConstraintLayoutAnimation(context);
        List<Integer> swipes = new ArrayList<>();
        layout.setOnSwipeListener(swipes::add);
        fling(layout, 250, -90);
        fling(layout, -250, 0);
        fling(layout, 0, 250);
        fling(layout, 0, -250);
        fling(layout, 150, 0);
        // Right reports 1 even with a 90 px upward drift, left reports 0 and down reports 2. The
        // upward fling reports nothing, and the 150 px fling is too short, so the distance
        // threshold lies above 150 and at or below 250.
        assertEquals(List.of(1, 0, 2), swipes);
    }

    /** Where the animation puts the view at its start, on a 100 x 100 parent. */
    public static float[] startOffset(Animation animation) {
        // The view and its parent are both set to 100 x 100, so a translation of one full width or
        // height comes out as 100 pixels.
        animation.initialize(100, 100, 100, 100);
        Transformation transformation = new Transformation();
        // An animation that has not started takes the first time it is asked about as its start,
        // so time 0 gives its first frame.
        animation.getTransformation(0, transformation);
        float[] values = new float[9];
        transformation.getMatrix().getValues(values);
        // Returns the x translation, the y translation and the alpha.
        return new float[]{values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y], transformation.getAlpha()};
    }

    @Test
    public void showingAnimatesByTypeAndOnlyFadeAnimatesHiding() {
        // Expected first frames by type: 0 enters from the left, 1 from the right, 2 from below,
        // and 3 fades in from alpha 0 without moving.
        float[][] starts = {{-100, 0, 1}, {100, 0, 1}, {0, 100, 1}, {0, 0, 0}};
        for (int type = 0; type < starts.length; type++) {
            ConstraintLayoutAnimation layout = new ConstraintLayoutAnimation(context);
            layout.setVisibility(View.GONE);
            // Hiding first may set an animation, so it is cleared before showing to leave only the
            // show animation to check.
            layout.clearAnimation();
            layout.setAnimationType(type);
            layout.setVisibility(View.VISIBLE);
            assertArrayEquals(starts[type], startOffset(layout.getAnimation()), 0.01f);
            layout.clearAnimation();
            layout.setVisibility(View.GONE);
            // Only type 3 animates hiding, with an AlphaAnimation; the other types hide with no
            // AlphaAnimation.
            assertEquals(type == 3, layout.getAnimation() instanceof AlphaAnimation);
        }
        ConstraintLayoutAnimation none = new ConstraintLayoutAnimation(context);
        // Type 4 is beyond the four animated types, and showing then sets no animation at all.
        none.setAnimationType(4);
        none.setVisibility(View.GONE);
        none.setVisibility(View.VISIBLE);
        assertNull(none.getAnimation());
    }

    @Test
    public void googleProgressBarCyclesTheGoogleColors() {
        GoogleProgressBar bar = new GoogleProgressBar(context);
        assertTrue(bar.getIndeterminateDrawable() instanceof ColorProgressDrawable);
        // The indeterminate drawable cycles the google_colors resource array in its order.
        assertArrayEquals(context.getResources().getIntArray(R.array.google_colors),
                ((ColorProgressDrawable) bar.getIndeterminateDrawable()).colors);
    }
}
