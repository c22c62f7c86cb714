/*
 * Robolectric tests of frame editor rules, built on helpers from FrameEditorTesting. They check
 * which sticker is in edit mode after touches, how touching reorders the activity's stickerViews
 * list, and what each entry of EditActivity.filters does to a row of sample colours. Stickers are
 * placed at the frame's centre when added, so the tests drag each one 110 px off the middle before
 * adding the next and later tap those spots to pick it out.
 */
package com.brirarix.animalphoto.animalphotoeditor.framemodule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.brirarix.animalphoto.animalphotoeditor.R;
import com.zomato.photofilters.imageprocessors.Filter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FrameEditorRulesTest extends FrameEditorTesting {

    @Test
    public void selectionMovesBetweenImageAndTextStickers() {
        start();
        // Each new sticker starts at the centre, so earlier ones are dragged aside; otherwise they
        // would overlap and a tap would reach only the topmost.
        int middle = frame.getWidth() / 2;
        tapListItem(R.id.sticker_btn, R.id.recycle_sticker, 2);
        View image = lastSticker();
        drag(frame, middle, middle, middle - 110, middle - 110);
        addText("Hi");
        View text = lastSticker();
        // The newest sticker takes edit mode from the earlier one.
        assertTrue(inEdit(text));
        assertFalse(inEdit(image));

        // Tapping the image's new spot moves edit mode to it, while the text sticker is still at
        // the centre.
        tap(frame, middle - 110, middle - 110);
        assertTrue(inEdit(image));
        assertFalse(inEdit(text));

        tap(frame, middle, middle);
        assertTrue(inEdit(text));
        assertFalse(inEdit(image));
    }

    @Test
    public void touchedStickerMovesToTheEndOfTheStickerList() {
        start();
        int middle = frame.getWidth() / 2;
        tapListItem(R.id.sticker_btn, R.id.recycle_sticker, 0);
        View a = lastSticker();
        drag(frame, middle, middle, middle - 110, middle - 110);
        tapListItem(R.id.sticker_btn, R.id.recycle_sticker, 1);
        View b = lastSticker();
        drag(frame, middle, middle, middle + 110, middle + 110);
        tapListItem(R.id.sticker_btn, R.id.recycle_sticker, 3);
        View c = lastSticker();
        // The list starts in the order the stickers were added.
        assertStickerOrder(a, b, c);

        // A touched sticker goes to the end of the list, which is read by reflection: touching a
        // turns a, b, c into b, c, a.
        tap(frame, middle - 110, middle - 110);
        assertStickerOrder(b, c, a);
        assertTrue(inEdit(a));
        tap(frame, middle + 110, middle + 110);
        assertStickerOrder(c, a, b);
        // Touching the last sticker again leaves the order as it is.
        tap(frame, middle + 110, middle + 110);
        assertStickerOrder(c, a, b);
        assertTrue(inEdit(b));
    }

    private void assertStickerOrder(View... expected) {
        List<View> order = ReflectionHelpers.getField(activity, "stickerViews");
        assertEquals(Arrays.asList(expected), order);
    }

    @Test
    public void effectFiltersChangePixelsEachInItsOwnWayAndLeaveTheInputAlone() {
        // One pixel per sample colour in a single row, chosen to reach caps and floors: channels
        // as high as 250, as low as 5, and mid-grey 128.
        int[] colours = {Color.rgb(200, 40, 40), Color.rgb(30, 180, 60), Color.rgb(20, 60, 220),
                Color.rgb(128, 128, 128), Color.rgb(250, 250, 10), Color.rgb(5, 5, 5)};
        Bitmap input = Bitmap.createBitmap(colours.length, 1, Bitmap.Config.ARGB_8888);
        input.setPixels(colours, 0, colours.length, 0, 0, colours.length, 1);

        Set<String> results = new HashSet<>();
        int[][] out = new int[EditActivity.filters.length][colours.length];
        for (int f = 0; f < EditActivity.filters.length; f++) {
            Filter filter = EditActivity.filters[f];
            // Each filter must return a new bitmap, and the input's pixels are checked afterwards
            // to be unchanged.
            Bitmap result = filter.processFilter(input);
            assertNotSame(input, result);
            result.getPixels(out[f], 0, colours.length, 0, 0, colours.length, 1);
            results.add(Arrays.toString(out[f]));
        }
        // Between them the filters must give 16 different rows of pixels.
        assertEquals(16, results.size());
        int[] after = new int[colours.length];
        input.getPixels(after, 0, colours.length, 0, 0, colours.length, 1);
        assertArrayEquals(colours, after);

        // The first filter returns the colours unchanged.
        assertArrayEquals(colours, out[0]);
        for (int i = 0; i < colours.length; i++) {
            // 2: brighter by 40, capped at 255; 3: darker by 40, floored at 0
            assertEquals(Math.min(255, Color.red(colours[i]) + 40), Color.red(out[1][i]));
            assertEquals(Math.max(0, Color.green(colours[i]) - 40), Color.green(out[2][i]));
            // 4: contrast 1.5 pushes away from mid-grey, which stays
            assertEquals(Math.max(0, Math.min(255, Math.round((Color.blue(colours[i]) - 128) * 1.5f + 128))),
                    Color.blue(out[3][i]));
            // 6: black and white keeps brightness (Rec. 601 luma)
            int grey = Math.round(0.299f * Color.red(colours[i]) + 0.587f * Color.green(colours[i])
                    + 0.114f * Color.blue(colours[i]));
            assertEquals(Color.rgb(grey, grey, grey), out[5][i]);
            // 8: warm tint adds red and some green, no blue
            assertEquals(Color.blue(colours[i]), Color.blue(out[7][i]));
            assertTrue(Color.red(out[7][i]) >= Color.red(colours[i]));
        }
    }
}
