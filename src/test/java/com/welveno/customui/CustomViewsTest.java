/*
 * Tests VerticalSeekBar dragging and the swipe, press and collapse behaviour of the
 * click-animation and collapse views. The test class is itself the seek bar's listener. It and the
 * swipe listeners record every callback into events, so each test checks the whole sequence in
 * order.
 */
package com.welveno.customui;

import static com.welveno.customui.ConstraintLayoutAnimationTest.fling;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest implements VerticalSeekBar.OnSeekBarTouchListener {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> events = new ArrayList<>();

    public void onStartTrackingTouch(VerticalSeekBar seekBar) {
        events.add("start");
    }

    public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {
        events.add(progress + " " + fromUser);
    }

    public void onStopTrackingTouch(VerticalSeekBar seekBar) {
        events.add("stop");
    }

    /**
     * Sends one event at x 10 and the given y, with equal down and event times.
     */
    public static void touch(View view, int action, float y) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
    }

    @Test
    public void verticalDragSetsProgressFromTheBottomUp() {
        VerticalSeekBar bar = new VerticalSeekBar(context, null);
        // With no padding and a height of 255, each pixel is one step of the bar's range of 0 to
        // 255.
        bar.setPadding(0, 0, 0, 0);
        bar.layout(0, 0, 40, 255);
        bar.setOnSeekBarChangeListener(this);
        // The down both starts tracking and sets the progress from the touch point.
        touch(bar, MotionEvent.ACTION_DOWN, 205);
        touch(bar, MotionEvent.ACTION_MOVE, -40);
        touch(bar, MotionEvent.ACTION_UP, 55);
        bar.setProgress(30);
        // 255 - 205 = 50; y -40 would give 295, which is clamped to 255; 255 - 55 = 200. Stop
        // comes after the up's progress, and setProgress from code reports fromUser false.
        assertEquals(List.of("start", "50 true", "255 true", "200 true", "stop", "30 false"), events);
    }

    @Test
    public void viewsFlingPressAndCollapse() {
        ConstraintLayoutClickAnimation layout = new ConstraintLayoutClickAnimation(context, null);
        ImageViewClickAnimation image = new ImageViewClickAnimation(context, null);
        RelativeLayoutClickAnimation relative = new RelativeLayoutClickAnimation(context, null);
        layout.setOnSwipeListener(events::add);
        image.setOnSwipeListener(events::add);
        relative.setOnSwipeListener(events::add);
        // The view must be clickable for a down to put it in the pressed state.
        image.setClickable(true);
        fling(layout, -250, 0);
        fling(image, 250, 0);
        fling(relative, 0, 250);
        fling(relative, 0, -250);
        // All three views map left to 0, right to 1 and down to 2; the upward fling on the
        // relative layout adds nothing.
        assertEquals(List.of(0, 1, 2), events);
        // The super class still sees the touch, so clicks work.
        touch(image, MotionEvent.ACTION_DOWN, 10);
        assertTrue(image.isPressed());
        ConstraintLayoutCollapseExpand expand = new ConstraintLayoutCollapseExpand(context, null);
        // collapse toggles: the first call hides the view and the second shows it again.
        expand.collapse();
        assertEquals(View.GONE, expand.getVisibility());
        expand.collapse();
        assertEquals(View.VISIBLE, expand.getVisibility());
    }
}
