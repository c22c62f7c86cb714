/*
 * Robolectric tests of the rules behind the effects screen: how the bitmap loader fits a picture
 * into a box, the save sizes offered as full, half and quarter of the original, reuse of unchanged
 * old-photo slider values, and what a failed save leaves behind. Each test counts and awaits the
 * app's AsyncTasks through EffectsTestSupport, which setUp arms before any activity starts.
 */
package com.brirarix.animalphoto.animalphotoeditor;

import static com.brirarix.animalphoto.animalphotoeditor.EffectsTestSupport.open;
import static com.brirarix.animalphoto.animalphotoeditor.EffectsTestSupport.picture;
import static com.brirarix.animalphoto.animalphotoeditor.EffectsTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.brirarix.animalphoto.animalphotoeditor.util.BitmapLoader;
import com.brirarix.animalphoto.animalphotoeditor.util.ImageSize;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import starting.AppSession;

@RunWith(RobolectricTestRunner.class)
public class EffectsRulesTest {

    @Before
    public void setUp() {
        // Runs before open, so the task that loads the photo is counted and awaited too.
        EffectsTestSupport.countTasks();
    }

    @Test
    public void loaderFitsTheAskedBoxKeepingTheShapeAndRecordsTheOriginalSize() throws Exception {
        // A 4:1 picture asked into a 100 x 100 box must come out 100 x 25, both sides shrunk by
        // the same factor of 4, while size keeps the file's 400 x 100.
        File file = picture("long.png", 400, 100);
        BitmapLoader loader = new BitmapLoader();
        ImageSize size = new ImageSize();

        Bitmap fitted = loader.loadFromFile(file.getPath(), 100, 100, size);
        assertEquals(100, fitted.getWidth());
        assertEquals(25, fitted.getHeight());
        assertEquals(400, size.getOriginalWidth());
        assertEquals(100, size.getOriginalHeight());

        // A box larger than the picture returns it at its own 400 x 100, so the loader does not
        // scale up here; a null ImageSize is accepted.
        Bitmap roomy = loader.loadFromUri(RuntimeEnvironment.getApplication().getContentResolver(),
                Uri.fromFile(file), 1000, 300, null);
        assertEquals(400, roomy.getWidth());
        assertEquals(100, roomy.getHeight());

        // A missing file must raise an IOException that carries a message.
        try {
            loader.loadFromFile(new File(file.getParentFile(), "missing.png").getPath(), 10, 10, size);
            fail();
        } catch (IOException expected) {
            assertNotNull(expected.getMessage());
        }
    }

    @Test
    public void saveSizesAreFullHalfAndQuarterOfTheOriginal_andNoEffectHandsThePlainPhotoOn()
            throws Exception {
        // Granting storage first makes the save button open the size dialog straight away instead
        // of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EDIT_Activity activity = open(picture("sizes.png", 160, 240));
        activity.findViewById(R.id.ToolbarSavebtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageSize size = activity.getImageSize();
        // Before any choice the size is half the original: 80 x 120 for a 160 x 240 picture.
        assertEquals(80, size.getWidth());
        assertEquals(120, size.getHeight());

        int[] ids = {R.id.radioMax, R.id.radioNormal, R.id.radioMinimo};
        int[][] sizes = {{160, 240}, {80, 120}, {40, 60}};
        // Each radio's label and the size it selects must match, in the order full, half, quarter.
        for (int i = 0; i < ids.length; i++) {
            RadioButton radio = (RadioButton) dialog.findViewById(ids[i]);
            radio.performClick();
            assertEquals(sizes[i][0] + " x " + sizes[i][1], radio.getText().toString());
            assertEquals(sizes[i][0], size.getWidth());
            assertEquals(sizes[i][1], size.getHeight());
        }

        // Cleared so the check below sees only this save's output.
        AppSession.resultBitmap = null;
        dialog.findViewById(R.id.btnNext).performClick();
        settle();
        Bitmap result = AppSession.resultBitmap;
        // The quarter size, chosen last, 40 x 60, is the one saved.
        assertEquals(40, result.getWidth());
        assertEquals(60, result.getHeight());
        // With no effect chosen, the saved pixel is the test picture scaled down: (30, 10) in 40 x
        // 60 is about (120, 40) in 160 x 240, where red is 120 * 255 / 160 = 191 and blue is
        // always 60. The tolerance of 8 allows for scaling.
        int p = result.getPixel(30, 10);
        assertEquals(191, Color.red(p), 8);
        assertEquals(60, Color.blue(p), 8);
    }

    @Test
    public void oldPhotoSkipsAReapplyWithUnchangedValuesAndReopensAtTheSameSliders() throws Exception {
        EDIT_Activity activity = open(picture("old.png", 160, 240));
        // Opening the old-photo panel applies the effect once, and the count taken after settling
        // is the baseline.
        activity.findViewById(R.id.edit_menuFiltersContent).findViewWithTag("OLD_PHOTO").performClick();
        settle();
        SeekBar noise = (SeekBar) activity.findViewById(R.id.edit_seekbarNoise);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(noise).getOnSeekBarChangeListener();
        int tasks = EffectsTestSupport.started.get();

        // Releasing the slider without a change must start no task.
        listener.onStopTrackingTouch(noise);
        settle();
        assertEquals(tasks, EffectsTestSupport.started.get());

        // Picks whichever of 48 and 96 differs from the current value, so this release always
        // carries a change.
        noise.setProgress(noise.getProgress() == 48 ? 96 : 48);
        int progress = noise.getProgress();
        listener.onStopTrackingTouch(noise);
        settle();
        assertNotEquals(tasks, EffectsTestSupport.started.get());

        // Leaving the panel and opening it again must bring back the last slider position, not a
        // default.
        activity.onBackPressed();
        settle();
        activity.findViewById(R.id.edit_menuFiltersContent).findViewWithTag("OLD_PHOTO").performClick();
        settle();
        assertEquals(progress, ((SeekBar) activity.findViewById(R.id.edit_seekbarNoise)).getProgress());
    }

    @Test
    public void aFailedSaveStaysOnTheScreenAndStillAsksBeforeDiscarding() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = picture("gone.png", 160, 240);
        EDIT_Activity activity = open(file);
        // The picture is deleted once the screen has loaded it, so the save, which the test
        // expects to read the file again, fails.
        assertTrue(file.delete());
        AppSession.resultBitmap = null;
        activity.findViewById(R.id.ToolbarSavebtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNext).performClick();
        settle();
        // A failed save leaves no result, starts no next screen and shows a toast.
        assertNull(AppSession.resultBitmap);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Could not save the image", ShadowToast.getTextOfLatestToast());
        // Back still asks before discarding rather than finishing.
        activity.onBackPressed();
        settle();
        assertFalse(activity.isFinishing());
    }
}
