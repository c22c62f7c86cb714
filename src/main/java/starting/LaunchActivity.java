/*
 * Drives the app's launch screen: it loads a list of promoted apps into two grids, offers buttons
 * to pick a photo for editing, view saved creations or rate the app, and hosts ads. onCreate
 * requests storage access, then startLoading does one of three things: it reuses the static
 * mainApps, runs AppListTask against AppSession.appListUrl when online, or shows the list saved in
 * preferences when offline. AppListTask clears the shared static lists, parses the JSON into
 * mainApps and newApps, saves both and refreshes the grids. NetworkReceiver schedules
 * retryLoadDelayed when a connection appears. A button click may first show an interstitial, with
 * pendingAction recording what to resume when it closes.
 */
package starting;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brirarix.animalphoto.animalphotoeditor.EDIT_Activity;
import com.brirarix.animalphoto.animalphotoeditor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LaunchActivity
extends Activity
implements View.OnClickListener {
    public static ArrayList<AppInfo> cachedApps = new ArrayList<>();
    /**
     * Shared with ExitAcitivity and kept for the life of the process; holds the first eight
     * fetched entries. startLoading, retryLoadDelayed and onBackPressed all read an empty list as
     * "not loaded".
     */
    public static ArrayList<AppInfo> mainApps = new ArrayList<>();
    /**
     * Holds fetched entries from index eight on; ExitAcitivity shows it in its trending grid.
     */
    public static ArrayList<AppInfo> newApps = new ArrayList<>();
    /**
     * JSON keys read for each entry of the "details" array; getString throws when any of them is
     * absent, which stops parsing and keeps the entries added so far.
     */
    static String DETAILS_KEY = "details";
    static String APP_NAME_KEY = "app_name";
    static String APP_LINKS_KEY = "app_links";
    static String APP_ICON_KEY = "app_icon";
    static String BANNER_ICON_KEY = "banner_icon";
    static String ACC_LINK_KEY = "acc_link";
    /**
     * Preference keys under which the lists are stored as Gson JSON; ExitAcitivity reads the same
     * keys.
     */
    public static String MAIN_LIST_PREF_KEY = "applistmain";
    public static String GRID_LIST_PREF_KEY = "appgridback";
    BroadcastReceiver networkReceiver;
    private LinearLayout adContainer;
    private LaunchAppAdapter listAdapter;
    private ExpandableHeightGridView mainGrid;
    private NativeAd nativeAd;
    private LinearLayout adView;
    private ImageView playStartButton;
    private ImageView playCreationButton;
    private ImageView rateButton;
    private LaunchThreeAdapter gridAdapter;
    private ScrollView scrollView;
    private GridView appsGrid;
    private InterstitialAd interstitialAd;
    /**
     * onActivityResult checks this same code, so only results of the image picker started here are
     * forwarded to EDIT_Activity.
     */
    private static int pickRequestCode = 84;
    /**
     * Armed by the first back press while no apps are loaded, and cleared by a runnable two
     * seconds later.
     */
    boolean backPressedOnce = false;
    boolean loading = false;
    /**
     * True once a fetch has returned a JSON object. retryLoadDelayed does nothing while it is
     * true, and NetworkReceiver resets it.
     */
    boolean loadedFromNetwork = false;
    /**
     * 1 means open the image picker and 2 means open SaveDisplayActivity after the interstitial
     * closes; onClick sets it before show and onAdClosed reads it.
     */
    int pendingAction = 0;

    /**
     * Gson returns null for an absent key, so callers check for null; a malformed stored string
     * throws from fromJson. Each call parses afresh and returns a new list.
     */
    public static ArrayList<AppInfo> readAppList(Context context, String key) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String json = sharedPreferences.getString(key, null);
        return new Gson().fromJson(json, new TypeToken<ArrayList<AppInfo>>(){}.getType());
    }

    /**
     * On API 23+, adds the permission to the list when it is not granted. Returns false only for a
     * missing permission whose rationale should not be shown. Below API 23 it always returns true.
     */
    private boolean addMissingPermission(List<String> list, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            list.add(permission);
            if (!this.shouldShowRequestPermissionRationale(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * onError is empty, so a failed load leaves the ad container empty. On load, the ad layout is
     * inflated into native_ad_container and filled from the ad's title, social context, body, call
     * to action, icon and media. Only the title and the button are registered as clickable.
     */
    private void setupNativeAd() {
        this.nativeAd = new NativeAd(this, "YOUR_PLACEMENT_ID");
        this.nativeAd.setAdListener(new AdListener(){

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (LaunchActivity.this.nativeAd != null) {
                    // Releases any earlier binding before the container is registered again.
                    LaunchActivity.this.nativeAd.unregisterView();
                }
                LaunchActivity.this.adContainer = (LinearLayout)LaunchActivity.this.findViewById(R.id.native_ad_container);
                LayoutInflater inflater = LayoutInflater.from(LaunchActivity.this);
                LaunchActivity.this.adView = (LinearLayout)inflater.inflate(R.layout.native_ad_layout, LaunchActivity.this.adContainer, false);
                LaunchActivity.this.adContainer.addView(LaunchActivity.this.adView);
                ImageView iconView = (ImageView)LaunchActivity.this.adView.findViewById(R.id.native_ad_icon);
                TextView titleView = (TextView)LaunchActivity.this.adView.findViewById(R.id.native_ad_title);
                MediaView mediaView = (MediaView)LaunchActivity.this.adView.findViewById(R.id.native_ad_media);
                TextView socialContextView = (TextView)LaunchActivity.this.adView.findViewById(R.id.native_ad_social_context);
                TextView bodyView = (TextView)LaunchActivity.this.adView.findViewById(R.id.native_ad_body);
                Button button = (Button)LaunchActivity.this.adView.findViewById(R.id.native_ad_call_to_action);
                titleView.setText(LaunchActivity.this.nativeAd.getAdTitle());
                socialContextView.setText(LaunchActivity.this.nativeAd.getAdSocialContext());
                bodyView.setText(LaunchActivity.this.nativeAd.getAdBody());
                button.setText(LaunchActivity.this.nativeAd.getAdCallToAction());
                NativeAd.downloadAndDisplayImage(LaunchActivity.this.nativeAd.getAdIcon(), iconView);
                mediaView.setNativeAd(LaunchActivity.this.nativeAd);
                LinearLayout adChoicesContainer = (LinearLayout)LaunchActivity.this.findViewById(R.id.ad_choices_container);
                AdChoicesView adChoicesView = new AdChoicesView(LaunchActivity.this, LaunchActivity.this.nativeAd, true);
                adChoicesContainer.addView(adChoicesView);
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(titleView);
                clickableViews.add(button);
                LaunchActivity.this.nativeAd.registerViewForInteraction(LaunchActivity.this.adContainer, clickableViews);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

        });
        this.nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    private void startLoading() {
        this.loading = true;
        // The grids must be looked up first, because showMainApps and showSavedApps set adapters
        // on the fields this fills.
        this.setupGrids();
        if (LaunchActivity.mainApps.size() == 0) {
            if (this.isNetworkAvailable(this)) {
                new AppListTask(AppSession.appListUrl, this).execute();
            } else {
                // Offline with nothing saved, the grids stay empty until a connectivity broadcast
                // triggers retryLoadDelayed.
                this.loadedFromNetwork = false;
                if (LaunchActivity.readAppList(this, MAIN_LIST_PREF_KEY) != null) {
                    this.showSavedApps(this);
                }
            }
        } else {
            // The static lists outlive the activity, so a recreated screen reuses them without
            // fetching.
            this.showMainApps(this);
        }
        this.networkReceiver = new NetworkReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on each startLoading and unregistered in onDestroy.
        this.registerReceiver(this.networkReceiver, intentFilter);
    }

    private void setupGrids() {
        this.appsGrid = (GridView)this.findViewById(R.id.apps_rcycle);
        // Both grids open the tapped mainApps entry only when online; otherwise a short toast
        // asks for a connection. Failures while opening the link are swallowed.
        this.appsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (AppSession.hasInternet(LaunchActivity.this)) {
                    try {
                        // Both grids index mainApps even when they show the saved list; with
                        // mainApps empty, get throws and the tap is swallowed.
                        Uri uri = Uri.parse(LaunchActivity.mainApps.get(position).getLink());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        LaunchActivity.this.startActivity(intent);
                        return;
                    }
                    catch (Exception exception) {
                        return;
                    }
                }
                // Reached only when offline, because both paths of the try return.
                Toast.makeText(LaunchActivity.this, "Start Internet Connection", Toast.LENGTH_SHORT).show();
            }

        });
        this.mainGrid = (ExpandableHeightGridView)this.findViewById(R.id.exgv_maindata);
        this.mainGrid.setExpanded(true);
        this.mainGrid.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (AppSession.hasInternet(LaunchActivity.this)) {
                    try {
                        Uri uri = Uri.parse(LaunchActivity.mainApps.get(position).getLink());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        LaunchActivity.this.startActivity(intent);
                        return;
                    }
                    catch (Exception exception) {
                        return;
                    }
                }
                Toast.makeText(LaunchActivity.this, "Start Internet Connection", Toast.LENGTH_SHORT).show();
            }

        });
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestStoragePermissions() {
        ArrayList<String> permissionNames = new ArrayList<String>();
        List<String> permissionsToRequest = new ArrayList<String>();
        // READ_EXTERNAL_STORAGE is added to permissionsToRequest whenever it is not granted,
        // whatever addMissingPermission returns.
        if (!this.addMissingPermission(permissionsToRequest, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissionNames.add("Camera");
        }
        if (permissionsToRequest.size() > 0) {
            this.requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 123);
        }
    }

    void showMainApps(Context context) {
        // Both adapters wrap the same static mainApps list.
        this.listAdapter = new LaunchAppAdapter(context, LaunchActivity.mainApps);
        this.mainGrid.setAdapter(this.listAdapter);
        this.gridAdapter = new LaunchThreeAdapter(context, LaunchActivity.mainApps);
        this.appsGrid.setAdapter(this.gridAdapter);
    }

    /**
     * commit writes synchronously on the calling thread; parseApps calls this on the main thread
     * after each added entry.
     */
    void saveAppList(Context context, ArrayList<AppInfo> arrayList, String key) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, new Gson().toJson(arrayList));
        editor.commit();
    }

    void showSavedApps(Context context) {
        // Each adapter gets its own list, parsed separately from the saved main list.
        this.listAdapter = new LaunchAppAdapter(context, LaunchActivity.readAppList(this, MAIN_LIST_PREF_KEY));
        this.mainGrid.setAdapter(this.listAdapter);
        this.gridAdapter = new LaunchThreeAdapter(context, LaunchActivity.readAppList(this, MAIN_LIST_PREF_KEY));
        this.appsGrid.setAdapter(this.gridAdapter);
    }

    /**
     * Runs 4000 ms after the call: a broadcast at time t schedules the check for t + 4 s. Each
     * call posts its own runnable. The check is skipped if a fetch has already succeeded or if the
     * device is offline at that moment.
     */
    public void retryLoadDelayed(final Context context) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable(){

            @Override
            public void run() {
                if (!LaunchActivity.this.loadedFromNetwork && LaunchActivity.this.isNetworkAvailable(context)) {
                    try {
                        // An empty list means nothing has been fetched yet, so a new fetch starts;
                        // otherwise the loaded list is shown again.
                        if (LaunchActivity.mainApps.size() == 0) {
                            new AppListTask(AppSession.appListUrl, context).execute();
                            return;
                        }
                        LaunchActivity.this.showMainApps(context);
                        return;
                    }
                    catch (Exception exception) {
                        return;
                    }
                }
            }
        }, 4000L);
    }

    public boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A connection that is still being set up counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        System.out.println("MainActivity.onActivityResult resultCode : " + resultCode + " requestCode : " + requestCode);
        // The picked image's URI is passed on to EDIT_Activity.
        if (requestCode == pickRequestCode && resultCode == RESULT_OK && intent != null) {
            System.out.println("MainActivity.onActivityResult resultCode : " + resultCode);
            Intent editIntent = new Intent(this, EDIT_Activity.class);
            editIntent.setData(intent.getData());
            this.startActivity(editIntent);
        }
    }

    /**
     * With no apps loaded, exiting takes two presses within two seconds: the first shows a toast
     * and arms backPressedOnce, and the second ends the process. With apps loaded, ExitAcitivity
     * is opened instead.
     */
    @Override
    public void onBackPressed() {
        if (LaunchActivity.mainApps.size() == 0) {
            if (this.backPressedOnce) {
                this.moveTaskToBack(true);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
                return;
            }
            this.backPressedOnce = true;
            Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable(){

                @Override
                public void run() {
                    LaunchActivity.this.backPressedOnce = false;
                }
            }, 2000L);
            return;
        }
        // This activity is not finished here, so it stays beneath ExitAcitivity.
        this.startActivity(new Intent(this, ExitAcitivity.class));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default: {
                return;
            }
            case R.id.rate: {
                AppSession.rateApp(this);
                return;
            }
            case R.id.playcreation: {
                // onCreate creates interstitialAd before the buttons get this listener, so it is
                // non-null here.
                if (this.interstitialAd.isLoaded()) {
                    this.pendingAction = 2;
                    this.interstitialAd.show();
                    return;
                }
                // Without a loaded interstitial, the target opens at once.
                this.startActivity(new Intent(this, SaveDisplayActivity.class));
                return;
            }
            case R.id.playstart: {
                if (this.interstitialAd.isLoaded()) {
                    this.pendingAction = 1;
                    this.interstitialAd.show();
                    return;
                }
                try {
                    this.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), pickRequestCode);
                    return;
                }
                catch (ActivityNotFoundException activityNotFoundException) {
                    activityNotFoundException.printStackTrace();
                    this.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), pickRequestCode);
                    return;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_launch);
        // Runtime permissions exist only above API 22 (LOLLIPOP_MR1).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            this.requestStoragePermissions();
        }
        // startLoading sets up the grids and the network receiver before the ads and buttons are
        // created.
        this.startLoading();
        this.setupNativeAd();
        // A fresh activity instance always starts with this field null, so this branch runs on
        // each onCreate.
        if (this.interstitialAd == null) {
            this.interstitialAd = new InterstitialAd(this);
            this.interstitialAd.setAdUnitId(this.getApplicationContext().getString(R.string.G_Interstitial));
            this.interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener(){

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Loads the next ad right away, so a later click can show one again.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    // Resume the action that was interrupted by the interstitial
                    if (pendingAction == 1) {
                        try {
                            LaunchActivity.this.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), LaunchActivity.pickRequestCode);
                        }
                        catch (ActivityNotFoundException activityNotFoundException) {
                            activityNotFoundException.printStackTrace();
                            LaunchActivity.this.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), LaunchActivity.pickRequestCode);
                        }
                    }
                    if (pendingAction == 2) {
                        LaunchActivity.this.startActivity(new Intent(LaunchActivity.this, SaveDisplayActivity.class));
                    }
                }

            });
            this.interstitialAd.loadAd(new AdRequest.Builder().build());
        }
        this.playStartButton = (ImageView)this.findViewById(R.id.playstart);
        this.scrollView = (ScrollView)this.findViewById(R.id.scroll);
        this.playCreationButton = (ImageView)this.findViewById(R.id.playcreation);
        this.rateButton = (ImageView)this.findViewById(R.id.rate);
        // All three buttons route to onClick, which switches on the view id.
        this.playStartButton.setOnClickListener(this);
        this.playCreationButton.setOnClickListener(this);
        this.rateButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in startLoading.
        this.unregisterReceiver(this.networkReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reacts to Wi-Fi state and connectivity changes. When Wi-Fi or mobile is available and a
     * network is connected, it schedules retryLoadDelayed.
     */
    public class NetworkReceiver
    extends BroadcastReceiver {
        /**
         * The first broadcast only sets loading, then falls through to the same checks as later
         * ones.
         */
        boolean firstReceive = true;

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("Network Available ", "Flag No 11");
            if (this.firstReceive) {
                this.firstReceive = false;
                LaunchActivity.this.loading = true;
                Log.d("Network Available ", "Flag No 22");
            }
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Either radio being available is not enough; isNetworkAvailable must also report an
            // active connection, otherwise the broadcast is ignored.
            if ((networkInfo != null && networkInfo.isAvailable()) || (mobileInfo != null && mobileInfo.isAvailable())) {
                Log.d("Network Available ", "Flag No 1");
                if (LaunchActivity.this.isNetworkAvailable(context)) {
                    Log.d("Network Available ", "Flag No 2");
                    LaunchActivity.this.retryLoadDelayed(context);
                    LaunchActivity.this.loading = false;
                    // Clearing the flag lets the scheduled retry run its check. A fetch that
                    // succeeds during the four-second wait sets the flag again, and the retry then
                    // skips.
                    LaunchActivity.this.loadedFromNetwork = false;
                    return;
                }
            }
        }
    }

    /**
     * onPreExecute empties the shared lists on the main thread. doInBackground fetches the JSON
     * with AppListFetcher from the URL given to the constructor; the execute arguments are
     * ignored. onPostExecute then parses the result on the main thread.
     */
    private class AppListTask
    extends AsyncTask<String, Void, JSONObject> {
        JSONArray apps = new JSONArray();
        String url;
        Context context;

        AppListTask(String url, Context context) {
            this.url = url;
            this.context = context;
        }

        protected JSONObject fetchJson(String ... params) {
            return new AppListFetcher().getJsonFromUrl(this.url);
        }

        protected void parseApps(JSONObject jsonObject) {
            // A null result, meaning the fetch failed, skips parsing but still refreshes the
            // grids, which then show the just-emptied lists. loadedFromNetwork stays false, so a
            // later retry can fetch.
            if (jsonObject != null) {
                LaunchActivity.this.loadedFromNetwork = true;
                try {
                    this.apps = jsonObject.getJSONArray(DETAILS_KEY);
                    int index = 0;
                    while (index < this.apps.length()) {
                        AppInfo appInfo = new AppInfo();
                        JSONObject appObject = this.apps.getJSONObject(index);
                        String name = appObject.getString(APP_NAME_KEY);
                        String link = appObject.getString(APP_LINKS_KEY);
                        String accountLink = appObject.getString(ACC_LINK_KEY);
                        String image = appObject.getString(APP_ICON_KEY);
                        String icon = appObject.getString(BANNER_ICON_KEY);
                        appInfo.setName(name);
                        appInfo.setLink(link);
                        appInfo.setExtra(accountLink);
                        appInfo.setImage(image);
                        appInfo.setIcon(icon);
                        // The first eight entries form the main list, the rest the grid list
                        if (index < 8) {
                            // Example: with twelve entries, indices 0 to 7 go to mainApps and 8 to
                            // 11 go to newApps. Each list is reshuffled and saved after every
                            // addition, so the saved JSON holds the full shuffled list once the
                            // loop ends.
                            LaunchActivity.mainApps.add(appInfo);
                            Collections.shuffle(LaunchActivity.mainApps);
                            LaunchActivity.this.saveAppList(this.context, LaunchActivity.mainApps, MAIN_LIST_PREF_KEY);
                        } else if (index > 7) {
                            LaunchActivity.newApps.add(appInfo);
                            Collections.shuffle(LaunchActivity.newApps);
                            LaunchActivity.this.saveAppList(this.context, LaunchActivity.newApps, GRID_LIST_PREF_KEY);
                        }
                        ++index;
                    }
                }
                catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }
            LaunchActivity.this.showMainApps(this.context);
            // Returns the scroll position to the top after the grids are refilled.
            LaunchActivity.this.scrollView.scrollTo(0, 0);
        }

        @Override
        protected JSONObject doInBackground(String ... params) {
            return this.fetchJson(params);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            this.parseApps(jsonObject);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The lists are cleared on the calling thread before the fetch, so they stay empty
            // while it runs. During that time onBackPressed uses the double-press path and
            // ExitAcitivity falls back to the saved lists.
            LaunchActivity.mainApps.clear();
            LaunchActivity.newApps.clear();
        }

    }

}
