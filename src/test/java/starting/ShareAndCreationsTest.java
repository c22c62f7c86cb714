/*
 * Robolectric tests for the saved-image gallery (SaveDisplayActivity) and the share screen
 * (SoicalActivity), driven through clicks and the intents those clicks start. Each test writes
 * random-pixel JPEGs with jpeg into the app-named folder on external storage. It then opens the
 * gallery the way the home screen does, so the gallery starts from the same intent a user would
 * give it. row forces a layout so a list item's buttons can be clicked, and MediaProvider takes
 * the media store's place so a delete can be checked. setUp clears the static
 * LaunchActivity.mainApps and calls LaunchActivityTest.setOnline(false) before every test, since
 * statics carry over from one test to the next.
 */
package starting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.brirarix.animalphoto.animalphotoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ShareAndCreationsTest {
    /**
     * The gallery folder under external storage, named by the app_name string; jpeg writes here
     * and scanImages is given its name.
     */
    private File folder;

    @Before
    public void setUp() throws Exception {
        LaunchActivity.mainApps.clear();
        LaunchActivityTest.setOnline(false);
        folder = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name));
        // mkdirs returns false when the folder is already there, and that result is ignored; the
        // folder only has to exist before jpeg writes into it.
        folder.mkdirs();
    }

    /**
     * Writes a side x side JPEG at quality 100 into folder and returns the file. The scan test
     * expects a 2-pixel file to be left out and a 64-pixel one kept, so callers pick side for the
     * kind of file they need.
     */
    private File jpeg(String name, int side) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < side * side; i++) {
            // Pixel i goes to column i % side and row i / side (with side 64, i = 65 is x 1, y 1).
            // The random value is a colour below 0xFFFFFF, and the OR sets alpha to 0xFF, so every
            // pixel is opaque and noisy.
            bitmap.setPixel(i % side, i / side, (int) (Math.random() * 0xFFFFFF) | 0xFF000000);
        }
        File file = new File(folder, name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        return file;
    }

    /** Opens My Creations the way the home screen does. */
    private SaveDisplayActivity openMyCreations() {
        LaunchActivity home = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        home.findViewById(R.id.playcreation).performClick();
        // getNextStartedActivity pops the intent the click started; building the gallery from it
        // gives the gallery whatever extras the home screen set.
        Intent intent = shadowOf(home).getNextStartedActivity();
        SaveDisplayActivity activity = Robolectric.buildActivity(SaveDisplayActivity.class, intent).setup().get();
        // Runs the tasks posted to the main looper during setup, so whatever the activity queued
        // has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns the item view at position. A RecyclerView makes no view holders until it is measured
     * and laid out, and findViewHolderForAdapterPosition gives null for a position with no holder,
     * so the measure and the 480 x 2000 layout have to come first.
     */
    private View row(SaveDisplayActivity activity, int position) {
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.rcy_cration);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 2000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void myCreationsListsSavedImagesAndOpensShareForATap() throws Exception {
        File first = jpeg("Animal_1.jpg", 64);
        jpeg("Animal_2.jpg", 64);
        SaveDisplayActivity activity = openMyCreations();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.rcy_cration);
        assertEquals(2, recycler.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.no_image).getVisibility());
        View row = row(activity, 0);
        // The path comes from scanImages rather than from first, so the test doesn't depend on
        // which file the scan lists first.
        String path = SaveDisplayActivity.scanImages(activity.getString(R.string.app_name)).get(0);
        // A tap on a row opens the share screen and leaves that row's path in the static
        // AppSession.imagePath, the field shareScreenShowsTheImageAndSendsItToEachTarget sets by
        // hand.
        row.performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(SoicalActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(path, AppSession.imagePath);

        row.findViewById(R.id.share).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The wallpaper button wraps an ACTION_ATTACH_DATA intent in a chooser, so the inner
        // intent is read back from EXTRA_INTENT.
        row.findViewById(R.id.wallpaper).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_ATTACH_DATA, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Neither the share button nor the wallpaper button removes the file from the folder.
        assertTrue(first.exists());
    }

    @Test
    public void scanKeepsOnlyJpegsOverOneKilobyte() throws Exception {
        File big = jpeg("Animal_3.jpg", 64);
        jpeg("tiny.jpg", 2);
        // Left out although it is 64 pixels wide: the name ends in .png even though the data is
        // JPEG.
        jpeg("other.png", 64);
        // A directory whose name ends in .jpg must be left out too.
        new File(folder, "sub.jpg").mkdirs();
        assertEquals(1, SaveDisplayActivity.scanImages(folder.getName()).size());
        assertEquals(big.getPath(), SaveDisplayActivity.scanImages(folder.getName()).get(0));
        // A folder that doesn't exist gives an empty list rather than an error.
        assertEquals(0, SaveDisplayActivity.scanImages("missing-folder").size());
        SaveDisplayActivity activity = openMyCreations();
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rcy_cration)).getAdapter().getItemCount());
    }

    /** The media store as far as the delete path uses it: it records the paths asked for and holds no row. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static, because Robolectric creates the provider instance itself; the test reads from
         * here what the activity asked to delete.
         */
        static ArrayList<String> deleted = new ArrayList<>();

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            // Records the first selection argument, which the delete test expects to be the file's
            // canonical path; it expects at least one argument.
            deleted.add(args[0]);
            // Reports that no rows were deleted, since the provider holds none.
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void deleteAsksThenRemovesTheEntryAndShowsTheEmptyState() throws Exception {
        // Canonical, because it is compared with the exact string the provider receives.
        String path = jpeg("Animal_4.jpg", 64).getCanonicalPath();
        // Registering under MediaStore.AUTHORITY routes the activity's media-store calls to
        // MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        SaveDisplayActivity activity = openMyCreations();
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.rcy_cration);
        row(activity, 0).findViewById(R.id.delete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Cancelling closes the dialog and leaves the single entry in place; the idle lets any
        // posted work run before the checks.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, recycler.getAdapter().getItemCount());
        row(activity, 0).findViewById(R.id.delete).performClick();
        // Confirming removes the entry: the count drops to 0, a toast shows, the provider gets the
        // path, the file is gone and the empty-state view appears.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, recycler.getAdapter().getItemCount());
        assertEquals("Image deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(path, MediaProvider.deleted.get(0));
        assertFalse(new File(path).exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_image).getVisibility());
    }

    @Test
    public void shareScreenShowsTheImageAndSendsItToEachTarget() throws Exception {
        // Set before launch, so the screen shows and sends this file.
        AppSession.imagePath = jpeg("Animal_5.jpg", 64).getPath();
        for (int i = 0; i < 5; i++) {
            AppInfo app = new AppInfo();
            app.setName("App " + i);
            app.setLink("https://example.com/" + i);
            LaunchActivity.mainApps.add(app);
        }
        final SoicalActivity activity = Robolectric.buildActivity(SoicalActivity.class).setup().get();
        // Five apps are added, but the grid's adapter reports 3.
        assertEquals(3, ((GridView) activity.findViewById(R.id.apps_rcycle)).getAdapter().getCount());
        // Waits, through LaunchActivityTest.waitFor, until the preview has a drawable, because the
        // image is not yet set when setup returns.
        LaunchActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) activity.findViewById(R.id.display_imageview)).getDrawable() != null;
            }
        });

        // No Facebook package is installed under Robolectric, so this button only shows a toast
        // and starts nothing.
        activity.findViewById(R.id.icon_facebook).performClick();
        assertEquals("Facebook is not Installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Each entry matches the button at the same index: the Instagram and WhatsApp sends are
        // tied to their packages, while More leaves the package null so any app can take it.
        String[][] targets = {{"com.instagram.android"}, {"com.whatsapp"}, {null}};
        int[] buttons = {R.id.icon_insta, R.id.icone_wtsup, R.id.icon_more};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent send = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());
            assertEquals(targets[i][0], send.getPackage());
        }
        // Home starts LaunchActivity and finishes the share screen.
        activity.findViewById(R.id.home_soical).performClick();
        assertEquals(LaunchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareScreenBackReturns() {
        SoicalActivity activity = Robolectric.buildActivity(SoicalActivity.class).setup().get();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.back_soical).performClick();
        assertTrue(activity.isFinishing());
    }
}
