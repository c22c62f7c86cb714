/*
 * Shows two grids of promoted app entries when the user leaves the launcher screen, and asks for
 * confirmation on back press. onCreate binds the back button and tap handlers, expands both grids,
 * then fills them. The trending grid takes LaunchActivity.newApps and the new-apps grid takes
 * LaunchActivity.mainApps, each falling back to the list saved in preferences when the static list
 * is empty. A tap opens the entry's link through bindItemClicks. onBackPressed shows a dialog
 * whose choices end the process, return to a fresh LaunchActivity, or rate the app.
 */
package starting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirarix.animalphoto.animalphotoeditor.R;

import java.util.Collections;

public class ExitAcitivity
extends Activity {
    /**
     * Stays null when neither newApps nor the saved grid list has entries; a tap on the trending
     * grid then throws inside the click handler's try and is ignored.
     */
    private LaunchGridAdapter trendingAdapter;
    private ExitGridAdapter newAdapter;
    private ExpandableHeightGridView newAppsGrid;
    private ExpandableHeightGridView trendingGrid;
    private ImageView backButton;

    /**
     * A tap on either grid reads the list that grid's adapter shows by position and opens that
     * entry's link with ACTION_VIEW. Any failure is swallowed, so the tap does nothing: an
     * out-of-range position, an unparsable link, or no app to handle the intent.
     */
    private void bindItemClicks() {
        this.newAppsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Uri uri = Uri.parse(ExitAcitivity.this.newAdapter.items.get(position).getLink());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    ExitAcitivity.this.startActivity(intent);
                    return;
                }
                catch (Exception exception) {
                    return;
                }
            }
        });
        this.trendingGrid.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Uri uri = Uri.parse(ExitAcitivity.this.trendingAdapter.items.get(position).getLink());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    ExitAcitivity.this.startActivity(intent);
                    return;
                }
                catch (Exception exception) {
                    return;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The feature has to be requested before setContentView, or the dialog throws.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps cannot close the dialog. "Yes" and "no" dismiss it;
        // "rate" leaves it open.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.exit_dialog);
        TextView yesButton = (TextView)dialog.findViewById(R.id.yes);
        TextView noButton = (TextView)dialog.findViewById(R.id.no);
        TextView rateButton = (TextView)dialog.findViewById(R.id.rate);
        // Listeners are attached right after show on the main thread, before any tap on the dialog
        // can be delivered, so no press is lost.
        dialog.show();
        yesButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Sending the task to the background before killing the process ends the app
                // instead of revealing the LaunchActivity that opened this screen, which did not
                // finish itself.
                ExitAcitivity.this.moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        });
        noButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // A new LaunchActivity is started; its static lists are still filled, so its
                // startLoading shows them again without fetching.
                ExitAcitivity.this.startActivity(new Intent(ExitAcitivity.this, LaunchActivity.class));
                ExitAcitivity.this.finish();
            }
        });
        rateButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                AppSession.rateApp(ExitAcitivity.this);
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_exit);
        this.trendingGrid = (ExpandableHeightGridView)this.findViewById(R.id.exgv_trendingappdata);
        this.newAppsGrid = (ExpandableHeightGridView)this.findViewById(R.id.exgv_newappdata);
        this.backButton = (ImageView)this.findViewById(R.id.back_btn);
        // Behaves like the dialog's "no" choice, without the dialog.
        this.backButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                ExitAcitivity.this.startActivity(new Intent(ExitAcitivity.this, LaunchActivity.class));
                ExitAcitivity.this.finish();
            }
        });
        // Expanding before the adapters are set makes each grid measure to the height of all its
        // rows.
        this.trendingGrid.setExpanded(true);
        this.newAppsGrid.setExpanded(true);
        // Handlers are bound before any adapter exists; a tap that reaches one while its adapter
        // is null is swallowed by the handler's catch.
        this.bindItemClicks();
        try {
            // The in-memory list from LaunchActivity's last fetch wins, and the saved JSON is read
            // only when that list is empty. readAppList parses the preference on each call, so the
            // fallback branch parses it up to three times; it returns null when nothing was saved.
            if (LaunchActivity.newApps.size() >= 1) {
                this.trendingAdapter = new LaunchGridAdapter(this, LaunchActivity.newApps);
                this.trendingGrid.setAdapter(this.trendingAdapter);
                // The shared static list is reshuffled after being handed over, so the next screen
                // that reads it sees a different order.
                Collections.shuffle(LaunchActivity.newApps);
            } else if (LaunchActivity.readAppList(this.getApplicationContext(), LaunchActivity.GRID_LIST_PREF_KEY) != null && LaunchActivity.readAppList(this.getApplicationContext(), LaunchActivity.GRID_LIST_PREF_KEY).size() > 0) {
                try {
                    this.trendingAdapter = new LaunchGridAdapter(this, LaunchActivity.readAppList(this.getApplicationContext(), LaunchActivity.GRID_LIST_PREF_KEY));
                    this.trendingGrid.setAdapter(this.trendingAdapter);
                }
                catch (Exception exception) {}
            }
            if (LaunchActivity.mainApps.size() >= 1) {
                this.newAdapter = new ExitGridAdapter(this, LaunchActivity.mainApps);
                this.newAppsGrid.setAdapter(this.newAdapter);
                Collections.shuffle(LaunchActivity.mainApps);
            } else if (LaunchActivity.readAppList(this.getApplicationContext(), LaunchActivity.MAIN_LIST_PREF_KEY) != null && LaunchActivity.readAppList(this.getApplicationContext(), LaunchActivity.MAIN_LIST_PREF_KEY).size() > 0) {
                try {
                    this.newAdapter = new ExitGridAdapter(this, LaunchActivity.readAppList(this.getApplicationContext(), LaunchActivity.MAIN_LIST_PREF_KEY));
                    this.newAppsGrid.setAdapter(this.newAdapter);
                }
                catch (Exception exception) {}
            }
        }
        catch (Exception exception) {}
    }

}
