/*
 * Prints a text view of the home screen instead of asserting anything, so it fails only if an
 * activity or view call throws.
 */
package starting;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brirarix.animalphoto.animalphotoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The app's start in its host (run by start.sh, not by the test suite): launches LaunchActivity
 * under Robolectric against the app-list server at AppSession.appListUrl and prints what the home
 * screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void launch() throws Exception {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        GridView mainGrid = (GridView) activity.findViewById(R.id.exgv_maindata);
        // Polls up to 250 times at 20 ms (about five seconds), idling the main looper, for the
        // fetched list to be bound. On timeout it carries on and reports the empty grids.
        for (int i = 0; i < 250 && mainGrid.getAdapter() == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        StringBuilder screen = new StringBuilder("Home screen of ").append(activity.getString(R.string.app_name)).append('\n');
        // Each button is reported by its resource entry name together with whether it is visible.
        for (int id : new int[]{R.id.playstart, R.id.playcreation, R.id.rate}) {
            screen.append("  button ").append(activity.getResources().getResourceEntryName(id))
                    .append(activity.findViewById(id).getVisibility() == View.VISIBLE ? " (shown)\n" : " (hidden)\n");
        }
        for (int id : new int[]{R.id.apps_rcycle, R.id.exgv_maindata}) {
            GridView grid = (GridView) activity.findViewById(id);
            ListAdapter adapter = grid.getAdapter();
            screen.append("  grid ").append(activity.getResources().getResourceEntryName(id)).append(':');
            // Builds each row with no recycled view and reads its app name. The null check in the
            // loop condition skips a grid with no adapter.
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                screen.append(" [").append(((TextView) adapter.getView(i, null, grid).findViewById(R.id.appname)).getText()).append(']');
            }
            // An unbound grid is reported together with the list URL it was fetched from.
            screen.append(adapter == null ? " (no list from " + AppSession.appListUrl + ")\n" : "\n");
        }
        System.out.println(screen);
    }
}
