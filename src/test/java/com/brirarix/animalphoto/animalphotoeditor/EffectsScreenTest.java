/*
 * Robolectric tests that drive the effects screen as a user would. They cover how the photo and
 * its six effect thumbnails are shown, how an unreadable file is reported, that each menu entry
 * opens its panel and filters the photo, that releasing an old-photo slider reapplies it, that
 * back pops a panel, and that save asks for storage and then a size before handing the filtered
 * photo on. Pictures come from EffectsTestSupport, and every action is followed by settle so
 * background tasks and their results have finished before anything is checked.
 */
package com.brirarix.animalphoto.animalphotoeditor;

import static com.brirarix.animalphoto.animalphotoeditor.EffectsTestSupport.open;
import static com.brirarix.animalphoto.animalphotoeditor.EffectsTestSupport.picture;
import static com.brirarix.animalphoto.animalphotoeditor.EffectsTestSupport.same;
import static com.brirarix.animalphoto.animalphotoeditor.EffectsTestSupport.settle;
import static com.brirarix.animalphoto.animalphotoeditor.EffectsTestSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.brirarix.animalphoto.animalphotoeditor.framemodule.EditActivity;
import com.brirarix.animalphoto.animalphotoeditor.util.ImageViewAlpha;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import br.com.blackmountain.util.filters.FilterEffect;
import starting.AppSession;

@RunWith(RobolectricTestRunner.class)
public class EffectsScreenTest {

    @Before
    public void setUp() {
        EffectsTestSupport.countTasks();
    }

    private static AppCompatTextView entry(EDIT_Activity activity, String tag) {
        // Menu entries are found by tag, such as OLD_PHOTO, inside the filter menu container.
        return (AppCompatTextView) activity.findViewById(R.id.edit_menuFiltersContent).findViewWithTag(tag);
    }

    private static String title(EDIT_Activity activity) {
        // The action bar title, which changes to an entry's label while its panel is open.
        return activity.getSupportActionBar().getTitle().toString();
    }

    @Test
    public void showsThePhotoWithSixDifferentThumbnailsAndClosesOnAnUnreadableOne() throws Exception {
        File file = picture("wide.png", 240, 160);
        EDIT_Activity activity = open(file);

        // A picture wider than it is tall locks the screen to landscape; the tall one in the next
        // test locks it to portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        Bitmap view = shown(activity);
        // The centre of what is shown is the test picture's centre: red 120 * 255 / 240 = 127,
        // green 80 * 255 / 160 = 127, and blue always 60.
        int centre = view.getPixel(view.getWidth() / 2, view.getHeight() / 2);
        assertEquals(127, Color.red(centre), 3);
        assertEquals(127, Color.green(centre), 3);
        assertEquals(60, Color.blue(centre), 3);

        ViewGroup menu = (ViewGroup) activity.findViewById(R.id.edit_menuFiltersContent);
        // Six entries, each with a non-empty label and its thumbnail as the top compound drawable,
        // at index 1.
        assertEquals(6, menu.getChildCount());
        List<Bitmap> thumbs = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            AppCompatTextView item = (AppCompatTextView) menu.getChildAt(i);
            assertFalse(item.getText().toString().isEmpty());
            Bitmap thumb = ((BitmapDrawable) item.getCompoundDrawables()[1]).getBitmap();
            // Every thumbnail differs from each earlier one, so no two entries show the same
            // preview.
            for (Bitmap other : thumbs) {
                assertFalse("thumbnail " + i, same(thumb, other));
            }
            thumbs.add(thumb);
        }
        // The unfiltered photo scaled to thumbnail size matches none of the thumbnails, so every
        // preview carries its effect.
        Bitmap photo = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(file.getPath()),
                thumbs.get(0).getWidth(), thumbs.get(0).getHeight(), false);
        for (Bitmap thumb : thumbs) {
            assertFalse(same(photo, thumb));
        }

        // Text bytes under a .png name cannot be decoded; the screen shows a message and only
        // closes once it is confirmed.
        File broken = new File(file.getParentFile(), "broken.png");
        FileOutputStream out = new FileOutputStream(broken);
        out.write("not a picture".getBytes("UTF-8"));
        out.close();
        EDIT_Activity failing = open(broken);
        AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(message.isShowing());
        assertFalse(failing.isFinishing());
        message.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(failing.isFinishing());
    }

    @Test
    public void eachEntryOpensItsPanelAndFiltersThePhoto_sliderReleaseReapplies_backPops() throws Exception {
        EDIT_Activity activity = open(picture("tall.png", 160, 240));
        // The tall picture locks the screen to portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        ImageViewAlpha photoView = (ImageViewAlpha) activity.findViewById(R.id.fg_mainimageview);
        String screenTitle = activity.getTitle().toString();
        assertEquals(screenTitle, title(activity));
        Bitmap plain = shown(activity);
        // The last two tags both map to BLACK_WHITE_COLOR_MIX, so getCurrentEffect alone cannot
        // tell the vignette entry apart.
        String[] tags = {"BLACK_WHITE", "OLD_PHOTO", "BLACK_WHITE_EMBOSS", "DRAMATIC_BLACK_WHITE",
                "BLACK_WHITE_COLOR_MIX", "BLACK_WHITE_COLOR_MIX_VIGNETTE"};
        FilterEffect[] effects = {FilterEffect.BLACK_WHITE, FilterEffect.OLD_PHOTO,
                FilterEffect.BLACK_WHITE_EMBOSS, FilterEffect.DRAMATIC_BLACK_WHITE,
                FilterEffect.BLACK_WHITE_COLOR_MIX, FilterEffect.BLACK_WHITE_COLOR_MIX};
        for (int i = 0; i < tags.length; i++) {
            AppCompatTextView item = entry(activity, tags[i]);
            item.performClick();
            settle();
            // Opening an entry sets the title to the entry's label, sets the view's current effect
            // and changes what is shown.
            assertEquals(item.getText().toString(), title(activity));
            assertEquals(effects[i], photoView.getCurrentEffect());
            assertFalse(tags[i], same(plain, shown(activity)));

            if (effects[i] == FilterEffect.OLD_PHOTO) {
                SeekBar noise = (SeekBar) activity.findViewById(R.id.edit_seekbarNoise);
                SeekBar vignette = (SeekBar) activity.findViewById(R.id.edit_seekVignette);
                Bitmap before = shown(activity);
                // Only the vignette release is fired, yet the parameters carry both sliders: noise
                // 80 gives a = 0.01 + 80 * 0.0034 = 0.282, and vignette 10 gives b = 0.3 + 10 *
                // 0.007 = 0.37.
                noise.setProgress(80);
                vignette.setProgress(10);
                shadowOf(vignette).getOnSeekBarChangeListener().onStopTrackingTouch(vignette);
                settle();
                assertEquals(0.01 + 80 * 0.0034, FilterEffect.OLD_PHOTO.getParams().a, 1e-9);
                assertEquals(0.3 + 10 * 0.007, FilterEffect.OLD_PHOTO.getParams().b, 1e-9);
                assertFalse(same(before, shown(activity)));
            }

            // Back from a panel pops it: the title returns, the back stack empties and the menu
            // root is shown again.
            activity.onBackPressed();
            settle();
            assertEquals(screenTitle, title(activity));
            assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
            assertNotNull(activity.findViewById(R.id.menuRoot));
        }
    }

    @Test
    public void saveAsksForStorageThenASizeAndHandsTheFilteredPhotoOn() throws Exception {
        // Cleared so only this save can fill it.
        AppSession.resultBitmap = null;
        EDIT_Activity activity = open(picture("save.png", 240, 160));
        entry(activity, "BLACK_WHITE").performClick();
        settle();

        // Without storage permission, save asks for it first and shows no size dialog.
        activity.findViewById(R.id.ToolbarSavebtn).performClick();
        settle();
        assertNull(ShadowDialog.getLatestDialog());
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // Grants what was asked and feeds the result back as the system would, which brings up the
        // size dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        int[] granted = new int[asked.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(1, asked, granted);

        Dialog sizes = ShadowDialog.getLatestDialog();
        RadioButton full = (RadioButton) sizes.findViewById(R.id.radioMax);
        // The full-size label gives the original 240 x 160, not the size of the view on screen.
        assertEquals("240 x 160", full.getText().toString());
        full.performClick();
        sizes.findViewById(R.id.btnNext).performClick();
        settle();

        Bitmap result = AppSession.resultBitmap;
        assertEquals(240, result.getWidth());
        assertEquals(160, result.getHeight());
        // Equal channels show that the black-and-white effect reached the saved full-size bitmap,
        // not only the screen.
        int p = result.getPixel(200, 30);
        assertEquals(Color.red(p), Color.green(p));
        assertEquals(Color.green(p), Color.blue(p));
        // A good save goes on to EditActivity and finishes this screen.
        assertEquals(EditActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAtTheRootAsksBeforeDiscarding() throws Exception {
        EDIT_Activity activity = open(picture("back.png", 160, 240));

        // At the root, back opens a confirmation: negative keeps the screen, positive closes it.
        activity.onBackPressed();
        settle();
        android.support.v7.app.AlertDialog ask =
                (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(ask.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        settle();
        ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(activity.isFinishing());
    }
}
