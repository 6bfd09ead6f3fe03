package com.welveno.customui;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;

/**
 * A ConstraintLayout that collapse() shows when it is gone and hides when it is shown.
 */
public class ConstraintLayoutCollapseExpand extends ConstraintLayout {

    public ConstraintLayoutCollapseExpand(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void collapse() {
        setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
    }
}
