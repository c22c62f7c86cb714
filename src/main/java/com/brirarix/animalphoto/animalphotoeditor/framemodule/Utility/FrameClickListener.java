/*
 * Callback for list taps, given the tapped view and its position in the list.
 */
package com.brirarix.animalphoto.animalphotoeditor.framemodule.Utility;

import android.view.View;

/**
 * Told which item of the frame or sticker list was tapped.
 */
public interface FrameClickListener {
    void onClick(View view, int position);
}
