/*
 * A ProgressBar whose indeterminate drawable is a ColorProgressDrawable built from the colour
 * array resource; the two shorter constructors chain into the three-argument one with the
 * platform's default progress bar style.
 */
package com.welveno.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.control.center.ios.R;

import unnamed.ColorProgressDrawable;

public class GoogleProgressBar extends ProgressBar {
    public GoogleProgressBar(Context context) {
        this(context, null);
    }

    public GoogleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public GoogleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This is skipped in the layout editor preview, where the default drawable stays.
        if (!isInEditMode()) {
            ColorProgressDrawable.Builder builder = new ColorProgressDrawable.Builder(context);
            int[] colors = getResources().getIntArray(R.array.google_colors);
            // A missing or empty array leaves the builder's own colours in place.
            if (colors != null && colors.length != 0)
                builder.colors = colors;
            setIndeterminateDrawable(new ColorProgressDrawable(builder.colors));
        }
    }
}
