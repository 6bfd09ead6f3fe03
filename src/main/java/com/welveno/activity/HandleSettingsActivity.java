/*
 * Builds its screen in code as a vertical list of titled sections: a seek bar for the size, a row
 * of colour swatches and a radio group for the position. The seek bar and the radio group are set
 * from the stored value before their listeners are attached, so loading the screen writes nothing.
 * After that, each callback turns the control's value back into the stored one through store().
 */
package com.welveno.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.control.center.ios.R;

/**
 * Sets the handle's size (its thickness in dp, under "size"), colour (ARGB, under "color") and
 * position (the panel's ANIMATION_TYPE code under "position": 0 left edge, 1 right edge, 2
 * bottom). Each change is stored at once.
 */
public class HandleSettingsActivity extends Activity implements SeekBar.OnSeekBarChangeListener,
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * The seek bar works by an offset from MIN_SIZE: progress 0 to 40 maps to size 8 to 48.
     */
    private static final int MIN_SIZE = 8;
    private static final int MAX_SIZE = 48;
    private static final int[] COLORS = {0xB3FFFFFF, 0xB3000000, 0xB32196F3, 0xB3F44336, 0xB34CAF50};
    /** What the handle has before anything is stored. */
    public static final int DEFAULT_SIZE = 16;
    /**
     * Tied to the first swatch, so changing COLORS' first entry changes the default too.
     */
    public static final int DEFAULT_COLOR = COLORS[0];

    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);

        SeekBar size = new SeekBar(this);
        size.setMax(MAX_SIZE - MIN_SIZE);
        // A stored 16 becomes progress 8; the listener is set only afterwards, so this stores
        // nothing.
        size.setProgress(preferences.getInt("size", DEFAULT_SIZE) - MIN_SIZE);
        size.setOnSeekBarChangeListener(this);
        addSection(layout, R.string.handle_size, size);

        LinearLayout colors = new LinearLayout(this);
        for (int color : COLORS) {
            View choice = new View(this);
            choice.setBackgroundColor(color);
            // The tag carries the swatch's colour to onClick, which unboxes it back to an int.
            choice.setTag(color);
            choice.setOnClickListener(this);
            // Width 0 with weight 1 gives each swatch an equal share of the row; the height is 96
            // px.
            colors.addView(choice, new LinearLayout.LayoutParams(0, 96, 1));
        }
        addSection(layout, R.string.handle_color, colors);

        RadioGroup positions = new RadioGroup(this);
        String[] names = getResources().getStringArray(R.array.handle_positions);
        for (int i = 0; i < names.length; i++) {
            RadioButton button = new RadioButton(this);
            // A view id must be positive, so each button's id is its position code + 1.
            button.setId(i + 1);
            button.setText(names[i]);
            positions.addView(button);
        }
        // With nothing stored, position code 2 (id 3) is checked; as with the seek bar, checking
        // before the listener is set stores nothing.
        positions.check(preferences.getInt("position", 2) + 1);
        positions.setOnCheckedChangeListener(this);
        addSection(layout, R.string.handle_position, positions);
        setContentView(layout);
    }

    /** Adds a title and the view that sets it. */
    private void addSection(LinearLayout layout, int title, View view) {
        TextView text = new TextView(this);
        text.setText(title);
        text.setPadding(0, 32, 0, 16);
        layout.addView(text);
        layout.addView(view);
    }

    private void store(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Called on each step of a drag, so every intermediate size is stored.
        store("size", MIN_SIZE + progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View view) {
        store("color", (Integer) view.getTag());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Undoes the +1 of the button ids: id 3 stores position 2.
        store("position", checkedId - 1);
    }
}
