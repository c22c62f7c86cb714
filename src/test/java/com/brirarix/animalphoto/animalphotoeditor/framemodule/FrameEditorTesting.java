/*
 * Instance helpers depend on start() having run, because it fills the activity and frame fields.
 * Touch helpers build synthetic MotionEvents and dispatch them straight to a view. Pixel helpers
 * render views into bitmaps and compare colours channel by channel within a tolerance. idle()
 * advances the main looper by 50 ms between steps so posted work can run.
 */
package com.brirarix.animalphoto.animalphotoeditor.framemodule;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.brirarix.animalphoto.animalphotoeditor.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import starting.AppSession;

/**
 * Starts the frame editor the way the effects screen does and drives its views.
 */
abstract class FrameEditorTesting {
    /**
     * PHOTO is the solid colour of the seeded photo. The other constants are the colours the tests
     * expect to find in rendered frames and stickers.
     */
    static final int PHOTO = Color.rgb(60, 160, 90);
    static final int FRAME_1 = 0xFFC62828;
    static final int FRAME_2 = 0xFF1565C0;
    static final int FRAME_3 = 0xFF2E7D32;
    static final int STICKER_1 = 0xFFFF6F00;

    EditActivity activity;
    RelativeLayout frame;

    /**
     * resultBitmap is set before the activity is built, so the editor finds the photo when it is
     * created.
     */
    void start() {
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        AppSession.resultBitmap = photo;
        activity = Robolectric.buildActivity(EditActivity.class).setup().get();
        idle();
        frame = activity.findViewById(R.id.frame_rel);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Scrolling first makes the list bind a holder for the position; an unbound position would
     * return null, which the assertion rejects.
     */
    static RecyclerView.ViewHolder item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull(holder);
        return holder;
    }

    /** Opens a list with its button and taps one entry. */
    void tapListItem(int buttonId, int listId, int position) {
        // Each idle lets the list appear and then lets the click's effects run.
        activity.findViewById(buttonId).performClick();
        idle();
        item((RecyclerView) activity.findViewById(listId), position).itemView.performClick();
        idle();
    }

    /**
     * Returns the top-most child, which the tests treat as the newest sticker. On an empty frame
     * getChildAt(-1) returns null.
     */
    View lastSticker() {
        return frame.getChildAt(frame.getChildCount() - 1);
    }

    /** Adds a text sticker through the Text button's dialog. */
    Dialog addText(String text) {
        activity.findViewById(R.id.text_btn).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.textstickeredit)).setText(text);
        dialog.findViewById(R.id.done_text).performClick();
        idle();
        return dialog;
    }

    /**
     * Makes one finger pointer per (x, y) pair, with ids 0 to n-1; an odd trailing value is
     * ignored. For example, (100,160,200,160) gives two pointers. Down and event times are always
     * 0.
     */
    static MotionEvent event(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    static void touch(View view, int action, float... xy) {
        view.dispatchTouchEvent(event(action, xy));
    }

    /**
     * There is no move between down and up, so the pointer never travels.
     */
    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * The move is split into two steps through the midpoint; a drag from (100,100) to (140,120)
     * also sends a move at (120,110).
     */
    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    /**
     * Draws the view at its laid-out size. A view with zero width or height makes createBitmap
     * throw.
     */
    static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Compares red, green and blue only, ignoring alpha. 0xFF1565C0 and 0xFF1767BE are near at
     * tolerance 2, since each channel differs by 2.
     */
    static boolean near(int expected, int actual, int tolerance) {
        return Math.abs(Color.red(expected) - Color.red(actual)) <= tolerance
                && Math.abs(Color.green(expected) - Color.green(actual)) <= tolerance
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= tolerance;
    }

    static void assertNear(int expected, int actual, int tolerance) {
        assertTrue(String.format("expected #%08X, got #%08X", expected, actual), near(expected, actual, tolerance));
    }

    /**
     * Scans every pixel and accepts only fully opaque ones, so faint anti-aliased edges cannot
     * produce a match.
     */
    static boolean shows(View view, int color) {
        Bitmap bitmap = render(view);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int pixel : pixels) {
            if (Color.alpha(pixel) == 255 && near(color, pixel, 2)) {
                return true;
            }
        }
        return false;
    }

    /** A sticker in edit mode draws its delete control. */
    boolean inEdit(View sticker) {
        // Looks for the sticker_delete colour resource anywhere in the rendered sticker.
        return shows(sticker, activity.getResources().getColor(R.color.sticker_delete));
    }
}
