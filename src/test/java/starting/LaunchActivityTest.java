/*
 * Tests the home screen, its two app-list grids, the cached lists, and the exit and share screens
 * under Robolectric. Each test serves stub list data from a local AppListServer whose URL goes
 * into AppSession.appListUrl. Network state is faked through the shadow ConnectivityManager.
 * Background fetches are awaited with waitFor, and stored lists are checked through
 * LaunchActivity.readAppList.
 */
package starting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brirarix.animalphoto.animalphotoeditor.EDIT_Activity;
import com.brirarix.animalphoto.animalphotoeditor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import applist.AppListServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    /**
     * One test replaces this server mid-test; tearDown stops whichever server is current.
     */
    private AppListServer server;

    @Before
    public void setUp() throws Exception {
        // The static lists would otherwise still hold entries from an earlier test.
        LaunchActivity.mainApps.clear();
        LaunchActivity.newApps.clear();
        server = serve(new File("stubs/applist/data"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Any LaunchActivity created afterwards fetches its list from this server.
     */
    static AppListServer serve(File dir) throws Exception {
        AppListServer server = new AppListServer(0, dir);
        server.start();
        AppSession.appListUrl = server.getListUrl();
        return server;
    }

    /**
     * Checks up to 500 times, 20 ms apart, idling the main looper between checks. The final
     * assertion reports "timed out" if the condition never held.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    /**
     * Offline means there is no active network at all; online means a connected Wi-Fi network.
     */
    static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * The result is null until the activity binds a list to that grid.
     */
    static ListAdapter adapter(Activity activity, int gridId) {
        return ((GridView) activity.findViewById(gridId)).getAdapter();
    }

    /** Starts the home screen and waits until the fetched list is bound to both grids. */
    static LaunchActivity startLoaded() throws Exception {
        final LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return adapter(activity, R.id.exgv_maindata) != null;
            }
        });
        return activity;
    }

    @Test
    public void homeScreenShowsItsButtonsAndAsksForStorage() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        for (int id : new int[]{R.id.playstart, R.id.playcreation, R.id.rate}) {
            ImageView button = (ImageView) activity.findViewById(id);
            assertEquals(View.VISIBLE, button.getVisibility());
            assertTrue(button.getDrawable() instanceof BitmapDrawable);
        }
        // On creation the activity requests READ_EXTERNAL_STORAGE with request code 123.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(123, request.requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
    }

    /**
     * The stub data splits into eight main entries and three new ones. Both lists are also stored
     * under their preference keys.
     */
    @Test
    public void bothGridsFillFromTheServerAndTheListIsCached() throws Exception {
        final LaunchActivity activity = startLoaded();
        assertEquals(8, LaunchActivity.mainApps.size());
        assertEquals(3, LaunchActivity.newApps.size());
        assertEquals(8, adapter(activity, R.id.exgv_maindata).getCount());
        assertEquals(3, adapter(activity, R.id.apps_rcycle).getCount());
        assertEquals(8, LaunchActivity.readAppList(activity, LaunchActivity.MAIN_LIST_PREF_KEY).size());
        assertEquals(3, LaunchActivity.readAppList(activity, LaunchActivity.GRID_LIST_PREF_KEY).size());
        final GridView grid = (GridView) activity.findViewById(R.id.apps_rcycle);
        // The three-entry grid's first row shows mainApps' first name, and its icon arrives
        // asynchronously.
        final View row = grid.getAdapter().getView(0, null, grid);
        assertEquals(LaunchActivity.mainApps.get(0).getName(), ((TextView) row.findViewById(R.id.appname)).getText().toString());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) row.findViewById(R.id.appicon)).getDrawable() != null;
            }
        });
    }

    /**
     * The first run caches the list. The second run is offline with the static list cleared, so
     * its grids can only be filled from the cache.
     */
    @Test
    public void offlineTheCachedListShowsAndATapAsksForAConnection() throws Exception {
        startLoaded().finish();
        LaunchActivity.mainApps.clear();
        setOnline(false);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Clears starts recorded during setup, so the null check sees only what the tap started.
        shadowOf(activity).clearNextStartedActivities();
        assertEquals(8, adapter(activity, R.id.exgv_maindata).getCount());
        assertEquals(3, adapter(activity, R.id.apps_rcycle).getCount());
        GridView grid = (GridView) activity.findViewById(R.id.exgv_maindata);
        grid.getAdapter().getView(0, null, grid).performClick();
        // With no connection, a tap shows a toast instead of opening the link.
        assertEquals("Start Internet Connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aTapOnAnEntryOpensItsLinkWhenOnline() throws Exception {
        LaunchActivity activity = startLoaded();
        GridView grid = (GridView) activity.findViewById(R.id.apps_rcycle);
        // Position 1 in this grid opens the link of mainApps at index 1.
        grid.performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(LaunchActivity.mainApps.get(1).getLink(), intent.getDataString());
    }

    @Test
    public void aNetworkChangeOnAWifiOnlyDeviceRetriesTheFetch() throws Exception {
        // Fakes a device with no mobile network and a disconnected Wi-Fi network. Because of this,
        // the first connectivity broadcast fetches and caches nothing.
        setOnline(false);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        final LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(LaunchActivity.readAppList(activity, LaunchActivity.MAIN_LIST_PREF_KEY));
        assertNull(adapter(activity, R.id.exgv_maindata));
        setOnline(true);
        // Wi-Fi is reported as connected before the second broadcast, which must start the fetch
        // again.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, manager.getActiveNetworkInfo());
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Advances the main looper clock by four seconds so delayed work posted after the
        // broadcast can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return adapter(activity, R.id.exgv_maindata) != null;
            }
        });
        assertEquals(8, LaunchActivity.mainApps.size());
    }

    @Test
    public void theListSplitsAtEightAndStopsAtAnEntryLackingAKey() throws Exception {
        server.stop();
        // The stub server is stopped and replaced by one serving this folder's applist.json.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "list");
        dir.mkdirs();
        StringBuilder json = new StringBuilder("{\"details\":[");
        // Builds eleven entries, A0 to A10; only A9 lacks acc_link. A0 to A7 fill mainApps (8), A8
        // is the only new entry, and parsing stops at A9, so A10 is never added.
        for (int i = 0; i < 11; i++) {
            json.append(i == 0 ? "" : ",").append("{\"app_name\":\"A").append(i)
                    .append("\",\"app_links\":\"http://x/").append(i).append("\",")
                    .append(i == 9 ? "" : "\"acc_link\":\"a\",")
                    .append("\"app_icon\":\"i\",\"banner_icon\":\"b\"}");
        }
        FileWriter writer = new FileWriter(new File(dir, "applist.json"));
        writer.write(json.append("]}").toString());
        writer.close();
        server = serve(dir);
        LaunchActivity activity = startLoaded();
        assertEquals(8, LaunchActivity.mainApps.size());
        assertEquals(1, LaunchActivity.newApps.size());
        assertEquals("A8", LaunchActivity.newApps.get(0).getName());
        assertEquals(1, LaunchActivity.readAppList(activity, LaunchActivity.GRID_LIST_PREF_KEY).size());
    }

    @Test
    public void theLaunchAdaptersCapTheirCounts() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<AppInfo> many = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            many.add(new AppInfo());
        }
        ArrayList<AppInfo> two = new ArrayList<>(many.subList(0, 2));
        assertEquals(8, new LaunchAppAdapter(context, many).getCount());
        assertEquals(3, new LaunchThreeAdapter(context, many).getCount());
        assertEquals(2, new LaunchAppAdapter(context, two).getCount());
        assertEquals(2, new LaunchThreeAdapter(context, two).getCount());
    }

    @Test
    public void startPicksAnImageAndOpensTheEffectsScreen() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        activity.findViewById(R.id.playstart).performClick();
        // Start asks for an image from external media. A successful result then opens
        // EDIT_Activity carrying the picked URI.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EDIT_Activity.class.getName(), edit.getComponent().getClassName());
        assertEquals(picked, edit.getData());
    }

    @Test
    public void rateOpensTheStorePage() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        activity.findViewById(R.id.rate).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Rate opens the store page for the app's own package.
        assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
    }

    @Test
    public void noAdStandsBeforeMyCreations() {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        activity.findViewById(R.id.playcreation).performClick();
        // My Creations opens SaveDisplayActivity as the very next started activity.
        assertEquals(SaveDisplayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOpensTheExitScreenWithBothListsAndItsDialog() throws Exception {
        LaunchActivity activity = startLoaded();
        // Back with a loaded list opens the exit screen instead of leaving.
        activity.onBackPressed();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExitAcitivity.class.getName(), intent.getComponent().getClassName());
        ExitAcitivity exit = Robolectric.buildActivity(ExitAcitivity.class, intent).setup().get();
        assertEquals(3, adapter(exit, R.id.exgv_trendingappdata).getCount());
        assertEquals(8, adapter(exit, R.id.exgv_newappdata).getCount());
        // On the exit screen, back shows a dialog. Its rate button opens the store and keeps the
        // dialog open; its no button returns to LaunchActivity and finishes the exit screen.
        exit.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rate).performClick();
        assertEquals("market://details?id=" + exit.getPackageName(), shadowOf(exit).getNextStartedActivity().getDataString());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.no).performClick();
        assertEquals(LaunchActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(exit.isFinishing());
    }

    @Test
    public void exitAndShareScreensOpenTheLinksOfTheCachedLists() throws Exception {
        startLoaded().finish();
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<AppInfo> main = LaunchActivity.readAppList(context, LaunchActivity.MAIN_LIST_PREF_KEY);
        ArrayList<AppInfo> grid = LaunchActivity.readAppList(context, LaunchActivity.GRID_LIST_PREF_KEY);
        // With the static lists cleared, the exit and share screens can only fill their grids from
        // the cached lists.
        LaunchActivity.mainApps.clear();
        LaunchActivity.newApps.clear();
        ExitAcitivity exit = Robolectric.buildActivity(ExitAcitivity.class).setup().get();
        ((GridView) exit.findViewById(R.id.exgv_newappdata)).performItemClick(null, 2, 2);
        assertEquals(main.get(2).getLink(), shadowOf(exit).getNextStartedActivity().getDataString());
        ((GridView) exit.findViewById(R.id.exgv_trendingappdata)).performItemClick(null, 1, 1);
        assertEquals(grid.get(1).getLink(), shadowOf(exit).getNextStartedActivity().getDataString());
        SoicalActivity share = Robolectric.buildActivity(SoicalActivity.class).setup().get();
        ((GridView) share.findViewById(R.id.apps_rcycle)).performItemClick(null, 1, 1);
        assertEquals(main.get(1).getLink(), shadowOf(share).getNextStartedActivity().getDataString());
    }

    @Test
    public void backWithNoListAsksForASecondBack() {
        // Offline with no cached list, back only asks for a second press: nothing starts and the
        // home screen stays.
        setOnline(false);
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        shadowOf(activity).clearNextStartedActivities();
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(activity.findViewById(R.id.playstart));
    }
}
