/*
 * Drives the frame editor under Robolectric through the helpers it inherits. Each test calls
 * start() to place a plain 100x100 photo in AppSession and open EditActivity, then taps, drags and
 * reads pixels back. Pixel checks compare against the shared colour constants with a per-channel
 * tolerance. Work posted to the main looper runs only when a test idles the shadow looper, so the
 * order of idle calls matters. Background work is awaited by polling, with short sleeps between
 * idles. The save tests share the external storage folder and AppSession.imagePath with the
 * activity.
 */
package com.brirarix.animalphoto.animalphotoeditor.framemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brirarix.animalphoto.animalphotoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import starting.AppSession;
import starting.SoicalActivity;
import sticker.ImageStickerView;
import sticker.TextStickerView;
import uz.shift.colorpicker.LineColorPicker;

@RunWith(RobolectricTestRunner.class)
public class FrameEditorScreenTest extends FrameEditorTesting {

    /**
     * Casts to BitmapDrawable, so any other drawable type makes this throw and fails the test.
     */
    private static Bitmap bitmapOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Covers frame sizing, the frame list thumbnails, switching frames, fading the frame, and
     * moving and zooming the photo in one run, because each step starts from the state the
     * previous one left.
     */
    @Test
    public void photoSitsInTheFrameWhichCanBeChangedFadedAndThePhotoMovedAndZoomed() throws Exception {
        start();
        int size = AppSession.getFrameSize(activity);
        assertEquals(size, frame.getWidth());
        assertEquals(size, frame.getHeight());
        Bitmap shot = EditActivity.captureView(frame);
        // Pixel (3,3) lies in the frame border and the centre lies in the photo, so the editor
        // opens with FRAME_2 around the photo.
        assertNear(FRAME_2, shot.getPixel(3, 3), 2);
        assertNear(PHOTO, shot.getPixel(size / 2, size / 2), 2);

        RecyclerView frames = activity.findViewById(R.id.hori_frame);
        assertEquals(AppSession.frameIds.length, frames.getAdapter().getItemCount());
        View entry = item(frames, 2).itemView;
        assertSame(AppSession.resultBitmap, bitmapOf((ImageView) entry.findViewById(R.id.place_image)));
        ImageView entryFrame = entry.findViewById(R.id.vid_catImg);
        // The entry's frame image is delivered asynchronously, so this polls up to 200 times with
        // 10 ms sleeps (about two seconds). It idles the main looper each time so the result can
        // be posted.
        for (int i = 0; i < 200 && entryFrame.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap entryShot = render(entry);
        // The entry at index 2 draws FRAME_3 over the same shared photo bitmap.
        assertNear(FRAME_3, entryShot.getPixel(5, 5), 2);
        assertNear(PHOTO, entryShot.getPixel(entry.getWidth() / 2, entry.getHeight() / 2), 2);
        // Tapping the entry at index 0 switches the editor's frame to FRAME_1.
        item(frames, 0).itemView.performClick();
        assertNear(FRAME_1, EditActivity.captureView(frame).getPixel(3, 3), 2);

        ((SeekBar) activity.findViewById(R.id.alpha_seekbar)).setProgress(0);
        // With progress 0 the frame is drawn fully transparent, so the border pixel shows the
        // photo underneath.
        assertNear(PHOTO, EditActivity.captureView(frame).getPixel(3, 3), 2);

        ImageView photo = activity.findViewById(R.id.gallry_img);
        float[] start = new float[9];
        photo.getImageMatrix().getValues(start);
        // The 100-pixel photo is scaled to fill the frame, so the starting scale is size/100; a
        // 600-pixel frame gives 6.0.
        assertEquals((float) size / 100, start[Matrix.MSCALE_X], 0.001f);
        // A one-finger drag by (40, 20) must shift the photo matrix by exactly the same amounts.
        drag(frame, 100, 100, 140, 120);
        float[] moved = new float[9];
        photo.getImageMatrix().getValues(moved);
        assertEquals(start[Matrix.MTRANS_X] + 40, moved[Matrix.MTRANS_X], 0.01f);
        assertEquals(start[Matrix.MTRANS_Y] + 20, moved[Matrix.MTRANS_Y], 0.01f);

        // In this pinch, pointer index 1 is encoded into the action with
        // ACTION_POINTER_INDEX_SHIFT. The two fingers start 100 px apart (100 to 200) and end 200
        // px apart (50 to 250), so the scale must double.
        touch(frame, MotionEvent.ACTION_DOWN, 100, 160);
        touch(frame, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 160, 200, 160);
        touch(frame, MotionEvent.ACTION_MOVE, 50, 160, 250, 160);
        touch(frame, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 160, 250, 160);
        touch(frame, MotionEvent.ACTION_UP, 50, 160);
        float[] zoomed = new float[9];
        photo.getImageMatrix().getValues(zoomed);
        assertEquals(2 * start[Matrix.MSCALE_X], zoomed[Matrix.MSCALE_X], 0.001f);
    }

    /**
     * A new sticker always takes edit mode from the previous one. A tap selects whichever sticker
     * lies under the finger.
     */
    @Test
    public void stickersAreAddedSelectedMovedAndDeleted() {
        start();
        tapListItem(R.id.sticker_btn, R.id.recycle_sticker, 0);
        View first = lastSticker();
        assertTrue(first instanceof ImageStickerView);
        assertTrue(inEdit(first));
        tapListItem(R.id.sticker_btn, R.id.recycle_sticker, 1);
        View second = lastSticker();
        assertTrue(inEdit(second));
        assertFalse(inEdit(first));

        // Both start in the middle, the newer on top: drag it off the older one.
        int middle = frame.getWidth() / 2;
        // This moves the newer sticker 110 px up and left, so the centre now hits only the older
        // sticker.
        drag(frame, middle, middle, middle - 110, middle - 110);
        tap(frame, middle, middle);
        assertTrue(inEdit(first));
        assertFalse(inEdit(second));

        // The delete control sits on the top-left corner of the selected sticker (a third of the square).
        float corner = frame.getWidth() / 3f;
        // Tapping the delete control removes the older sticker from the frame and leaves the newer
        // one as the last child.
        tap(frame, corner, corner);
        assertEquals(-1, frame.indexOfChild(first));
        assertSame(second, lastSticker());
    }

    /**
     * The effect list has 16 entries. Entry 0 is the unfiltered photo; the others are filtered
     * 600-pixel thumbnails.
     */
    @Test
    public void effectListShowsFilteredThumbnailsAndATapFiltersThePhoto() {
        start();
        activity.findViewById(R.id.effect_btn).performClick();
        idle();
        RecyclerView effects = activity.findViewById(R.id.recycle_effect);
        assertEquals(16, effects.getAdapter().getItemCount());
        assertSame(AppSession.resultBitmap, bitmapOf((ImageView) item(effects, 0).itemView.findViewById(R.id.image)));
        Bitmap thumb = bitmapOf((ImageView) item(effects, 1).itemView.findViewById(R.id.image));
        assertEquals(600, thumb.getWidth());
        // A pixel that differs from PHOTO shows that a filter was applied to the thumbnail.
        assertNotEquals(PHOTO, thumb.getPixel(300, 300));

        ImageView photo = activity.findViewById(R.id.gallry_img);
        // Entry 0 applies no filter: no toast appears, and after 600 ms of looper time the photo
        // is still plain PHOTO.
        item(effects, 0).itemView.performClick();
        assertEquals(0, ShadowToast.shownToastCount());
        // The filter result arrives through the main looper, so the clock is advanced before the
        // photo is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(PHOTO, bitmapOf(photo).getPixel(50, 50));

        // Any other entry shows a custom toast, whose first child holds the "applying filter"
        // text.
        item(effects, 5).itemView.performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals(activity.getString(R.string.applying_filter),
                ((TextView) ((ViewGroup) toast).getChildAt(0)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Bitmap filtered = bitmapOf(photo);
        assertEquals(99, filtered.getWidth());
        int grey = filtered.getPixel(50, 50);
        assertNotEquals(PHOTO, grey);
        // The blue byte (grey & 0xFF) equals the green byte (grey >> 8 & 0xFF), which marks a grey
        // result for entry 5.
        assertEquals(grey & 0xFF, (grey >> 8) & 0xFF);
        // The shared resultBitmap keeps its original pixels; only the photo view shows the
        // filtered image.
        assertEquals(PHOTO, AppSession.resultBitmap.getPixel(50, 50));
    }

    /**
     * Covers the text dialog's empty-text guard, font choice, colour choice, and the sticker it
     * adds.
     */
    @Test
    public void textDialogAddsATextStickerInTheChosenFontAndColour() {
        start();
        activity.findViewById(R.id.text_btn).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView fonts = dialog.findViewById(R.id.custtxtrecycler);
        // The font list has 13 entries, and each row is a plain TextView labelled with its font
        // name.
        assertEquals(13, fonts.getAdapter().getItemCount());
        assertEquals("font4", ((TextView) item(fonts, 3).itemView).getText().toString());

        // With empty text, Done shows a toast and leaves the dialog open.
        dialog.findViewById(R.id.done_text).performClick();
        assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        EditText edit = dialog.findViewById(R.id.textstickeredit);
        Typeface preview = edit.getTypeface();
        item(fonts, 3).itemView.performClick();
        assertNotSame(preview, edit.getTypeface());
        LineColorPicker picker = dialog.findViewById(R.id.picker);
        // The x coordinate lies in the middle of the second of eleven equal slices of the picker's
        // width, and that cell must give 0xFFF44336.
        tap(picker, picker.getWidth() * 1.5f / 11, picker.getHeight() / 2f);
        int red = 0xFFF44336;
        assertEquals(red, edit.getCurrentTextColor());

        edit.setText("Hi");
        dialog.findViewById(R.id.done_text).performClick();
        idle();
        assertFalse(dialog.isShowing());
        View sticker = lastSticker();
        assertTrue(sticker instanceof TextStickerView);
        // shows() renders the sticker and looks for an opaque pixel close to the chosen red.
        assertTrue(shows(sticker, red));
    }

    /**
     * Saving must render the frame with its stickers on the main thread, write a JPEG, then open
     * the share screen and finish the editor.
     */
    @Test
    public void saveWritesTheFramedPhotoWithStickersAndOpensTheShareScreen() throws Exception {
        start();
        tapListItem(R.id.sticker_btn, R.id.recycle_sticker, 0);
        // A one-element array lets the anonymous view set a flag that the test reads afterwards.
        final boolean[] drawnOffTheMainThread = {false};
        // This full-size probe view records whether onDraw ever runs on a thread other than the
        // main looper's.
        frame.addView(new View(activity) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawnOffTheMainThread[0] |= Looper.myLooper() != Looper.getMainLooper();
            }
        }, new RelativeLayout.LayoutParams(-1, -1));
        idle();
        activity.findViewById(R.id.save_btn).performClick();
        Intent next = null;
        // The save finishes in the background, so this polls up to 500 times at 10 ms (about five
        // seconds). It idles the main looper each time until an activity start is recorded.
        for (int i = 0; i < 500 && next == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(SoicalActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(drawnOffTheMainThread[0]);

        File saved = new File(AppSession.imagePath);
        assertEquals(new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name)),
                saved.getParentFile());
        // The file sits in a folder named after the app and is called Animal_ followed by digits,
        // with a .jpg extension.
        assertTrue(saved.getName().matches("Animal_\\d+\\.jpg"));
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        int size = AppSession.getFrameSize(activity);
        assertEquals(size, image.getWidth());
        // The looser tolerance of 12 allows for JPEG's lossy compression.
        assertNear(FRAME_2, image.getPixel(3, 3), 12);
        // size/5 lies inside the photo area, clear of both the frame border and the centred
        // sticker.
        assertNear(PHOTO, image.getPixel(size / 5, size / 5), 12);
        assertNear(STICKER_1, image.getPixel(size / 2, size / 2), 12);
        // the sticker was taken out of edit mode: no delete control on its corner
        assertNear(PHOTO, image.getPixel(size / 3 + 2, size / 3 + 2), 12);
    }

    /**
     * A plain file is created where the save folder belongs, so the save cannot write. The file is
     * deleted at the end so later tests see a normal folder.
     */
    @Test
    public void aSaveThatCannotWriteItsFileStaysInTheEditor() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.app_name));
        assertTrue(folder.createNewFile());
        start();
        activity.findViewById(R.id.save_btn).performClick();
        // Polls for the failure toast the same way the save test polls for the next activity.
        for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
        // A failed save starts no activity and leaves the editor open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertTrue(folder.delete());
    }
}
