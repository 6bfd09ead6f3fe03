package unnamed;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BarManagerTest {
    /** Queues the bar as HandleSettingsViewFragment does on a show_notification change. */
    private static void queue(TransientBar bar) {
        BarManager m = BarManager.getInstance();
        synchronized (m.lock) {
            if (m.isCurrent(bar.managerCallback)) {
                m.currentRecord.duration = bar.duration;
                m.handler.removeCallbacksAndMessages(m.currentRecord);
                m.scheduleTimeout(m.currentRecord);
            } else {
                m.nextRecord = new BarManager.Record(bar.duration, bar.managerCallback);
                if (m.currentRecord == null || !m.cancelLocked(m.currentRecord, 4)) {
                    m.currentRecord = null;
                    m.showNextLocked();
                }
            }
        }
    }

    @Test
    public void barsShowAtTheBottomInTurnUntilTheirTimeout() {
        FrameLayout content = Robolectric.setupActivity(Activity.class).findViewById(android.R.id.content);
        TransientBar first = Snackbar.a(content);
        TransientBar second = Snackbar.a(content);
        queue(first);
        assertSame(content, first.view.getParent());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) first.view.getLayoutParams()).gravity);

        idleMainLooper(first.duration - 1, MILLISECONDS);
        queue(second);
        assertSame(content, first.view.getParent());
        assertNull(second.view.getParent());
        idleMainLooper();
        assertNull(first.view.getParent());
        assertSame(content, second.view.getParent());

        idleMainLooper(second.duration - 1, MILLISECONDS);
        queue(second);
        idleMainLooper(second.duration - 1, MILLISECONDS);
        assertSame(content, second.view.getParent());
        idleMainLooper(1, MILLISECONDS);
        assertNull(second.view.getParent());
    }
}
