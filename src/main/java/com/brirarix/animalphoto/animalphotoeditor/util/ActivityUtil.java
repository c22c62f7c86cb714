/*
 * Static helpers the editor screens use to set their action bar title and to tint SeekBars with
 * the accent colour; the private constructor keeps the class from being instantiated.
 */
package com.brirarix.animalphoto.animalphotoeditor.util;

import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.SeekBar;

import com.brirarix.animalphoto.animalphotoeditor.R;

public class ActivityUtil {

    private ActivityUtil() {
    }

    public static void setActionBarTitle(AppCompatActivity activity, String title) {
        activity.getSupportActionBar().setTitle(title);
    }

    /**
     * Tints the progress and the thumb of the SeekBar seekBarId inside root with the accent colour.
     */
    public static void setSeekBarColor(View root, int seekBarId) {
        SeekBar seekBar = (SeekBar) root.findViewById(seekBarId);
        int color = ContextCompat.getColor(root.getContext(), R.color.colorAccent);
        // SRC_ATOP paints the colour only where the drawable already has pixels, so the bar and
        // thumb keep their shapes.
        seekBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        seekBar.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
}
