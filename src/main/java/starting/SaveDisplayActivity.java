/*
 * Lists the JPEG files saved in a folder named after the app on external storage. It shows them in
 * a two-column grid with a native ad, and passes a tapped image on to SoicalActivity. The path
 * list is a static field that scanImages clears and refills, and the adapter holds that same list.
 * Deletes in SavedImageAdapter therefore shrink the very list this activity checks to toggle its
 * empty-state image. The chosen path travels through AppSession.imagePath, not the intent.
 */
package starting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.brirarix.animalphoto.animalphotoeditor.R;

import java.io.File;
import java.util.ArrayList;

public class SaveDisplayActivity extends Activity {


    private RecyclerView recyclerView;
    private SavedImageAdapter adapter;
    private ImageView backButton, emptyView;
    /**
     * Shared by every instance and every scanImages call. Each scan empties it first, so earlier
     * results never survive a rescan.
     */
    private static ArrayList<String> savedPaths = new ArrayList<>();
    ArrayList<String> pendingPaths;


    public static ArrayList<String> scanImages(String folderName) {
        savedPaths.clear();
        // The folder is resolved against the external storage root, so folder Foo gives
        // <root>/Foo. listFiles returns null when that path is missing or is not a directory,
        // which leaves the list empty.
        File[] thumbs = new File(Environment.getExternalStorageDirectory().toString(), "/" + folderName).listFiles();
        if (thumbs != null) {
            for (int i = 0; i < thumbs.length; i++) {
                if (thumbs[i].isFile()) {
                    System.out.println("File " + thumbs[i].getName());
                    // This is a case-sensitive substring test: any name containing .jpg passes,
                    // while names ending in .JPG or .jpeg do not.
                    if (thumbs[i].getName().contains(".jpg")) {
                        // Only keep images larger than 1 KB
                        if (thumbs[i].length() > 1024) {
                            savedPaths.add(thumbs[i].getPath());
                        }
                    }
                } else if (thumbs[i].isDirectory()) {
                    System.out.println("Directory " + thumbs[i].getName());
                }
            }
        }
        return savedPaths;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void loadNativeAd() {
        final NativeAd nativeAd = new NativeAd(this, getResources().getString(R.string.fb_native));
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Inflate Native Ad into Container
                NativeAdView.Type adType = NativeAdView.Type.HEIGHT_120;
                // Runs only after the ad has loaded. On error nothing is added, and the container
                // keeps the visibility its layout gives it.
                View adView = NativeAdView.render(SaveDisplayActivity.this, nativeAd, adType);
                LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
                // Add the Ad view into the ad container.
                nativeAdContainer.setVisibility(View.VISIBLE);
                nativeAdContainer.addView(adView);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        });
        nativeAd.loadAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_save_display);

        loadNativeAd();

        pendingPaths = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.rcy_cration);
        // Two columns match the half-screen-width cells that SavedImageAdapter sizes.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(SaveDisplayActivity.this, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        backButton = (ImageView) findViewById(R.id.img_back);
        emptyView = (ImageView) findViewById(R.id.no_image);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        savedPaths.clear();
        String mfolderName = getResources().getString(R.string.app_name);
        // scanImages returns the same static list it filled, so savedPaths and the adapter's list
        // stay one object.
        savedPaths = scanImages(mfolderName);
        adapter = new SavedImageAdapter(SaveDisplayActivity.this, savedPaths, new SavedImageAdapter.OnChangeListener() {
            @Override
            public void onDataChanged() {
                // The adapter calls this after a delete, so the size already reflects the removed
                // path.
                if (savedPaths.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }

            }
        }, new ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                Intent in = new Intent(getApplicationContext(), SoicalActivity.class);
                // The path is read from the shared list at click time, and SoicalActivity picks it
                // up from AppSession.
                AppSession.imagePath = savedPaths.get(pos);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
            }
        });
        recyclerView.setAdapter(adapter);
        if (savedPaths.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

    }


}
