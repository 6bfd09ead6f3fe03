package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A bar shown across the bottom of a FrameLayout (the window content) when BarManager gives it
 * its turn, and removed when dismissed.
 */
public class TransientBar {
    public final View view;
    /** How long the bar shows, in milliseconds. */
    public final int duration;

    public final BarManager.Callback managerCallback = new BarManager.Callback() {
        @Override
        public void show() {
            parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            BarManager.getInstance().onShown(this);
        }

        @Override
        public void dismiss(int event) {
            // The bar goes on the next turn of the main looper, as after an exit animation.
            BarManager.getInstance().handler.post(new Runnable() {
                @Override
                public void run() {
                    parent.removeView(view);
                    BarManager.getInstance().onDismissed(managerCallback);
                }
            });
        }
    };

    private final FrameLayout parent;

    public TransientBar(FrameLayout parent, View view, int duration) {
        this.parent = parent;
        this.view = view;
        this.duration = duration;
    }
}
