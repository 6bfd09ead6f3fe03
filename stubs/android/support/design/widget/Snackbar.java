// Stand-in for the design library's Snackbar: only the factory that the app calls, giving a bar
// without text.
package android.support.design.widget;

import android.view.View;
import android.widget.FrameLayout;

import unnamed.TransientBar;

public class Snackbar {
    /** A 48 dp bar, shown for 1.5 s, on the window content that holds the view. */
    public static TransientBar make(View view) {
        while (view.getId() != android.R.id.content && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        View bar = new View(view.getContext());
        bar.setMinimumHeight((int) (48 * view.getResources().getDisplayMetrics().density));
        return new TransientBar((FrameLayout) view, bar, 1500);
    }
}
