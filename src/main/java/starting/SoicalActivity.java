/*
 * Shows the image whose path is held in AppSession.imagePath, with buttons that send it to
 * particular sharing apps or to any app. It also fills a grid with up to three promoted AppInfo
 * entries and shows a native ad. onCreate decodes the file, inserts the bitmap into MediaStore and
 * keeps the returned content URI in imageUri, which every share button sends. The promoted list
 * comes from LaunchActivity.mainApps when that has entries, and otherwise from the list stored
 * under MAIN_LIST_PREF_KEY.
 */
package starting;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;
import com.brirarix.animalphoto.animalphotoeditor.R;

import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.List;

public class SoicalActivity extends Activity {
    ImageView backButton, homeButton, facebookButton, instagramButton, whatsappButton, displayImage;
    ImageView moreButton;
    /**
     * Holds the content URI from the MediaStore insert in onCreate. It stays null when the insert
     * fails, and the share intents then carry a null stream.
     */
    Uri imageUri;

    private GridView appsGrid;

    /**
     * Null when neither app list has entries; the grid click handler reads its items list.
     */
    private LaunchThreeAdapter appsAdapter;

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
                View adView = NativeAdView.render(SoicalActivity.this, nativeAd, adType);
                // Runs only once the ad has loaded; on error the container is left untouched.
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
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_share);

        backButton = (ImageView) findViewById(R.id.back_soical);
        homeButton = (ImageView) findViewById(R.id.home_soical);
        facebookButton = (ImageView) findViewById(R.id.icon_facebook);
        instagramButton = (ImageView) findViewById(R.id.icon_insta);
        whatsappButton = (ImageView) findViewById(R.id.icone_wtsup);
        moreButton = (ImageView) findViewById(R.id.icon_more);
        displayImage = (ImageView) findViewById(R.id.display_imageview);

        int screenwidth = AppSession.getScreenWidth(SoicalActivity.this);
        // The preview is a square two thirds of the screen width, so 1080 pixels gives 720 by 720.
        displayImage.getLayoutParams().width = (int) (screenwidth / 1.5);
        displayImage.getLayoutParams().height = (int) (screenwidth / 1.5);

        loadNativeAd();

        // The decoded bitmap is used only for the MediaStore insert below. Glide fills the
        // preview separately.
        Bitmap bitmap = BitmapFactory.decodeFile(AppSession.imagePath);
        // Glide loads from the path on its own, so the preview does not depend on the decode
        // above.
        Glide.with(this).load(AppSession.imagePath).into(displayImage);

        appsGrid = (GridView) findViewById(R.id.apps_rcycle);
        // An in-memory list with at least one entry takes priority over the stored one.
        if (LaunchActivity.mainApps.size() >= 1) {

            appsAdapter = new LaunchThreeAdapter(SoicalActivity.this, LaunchActivity.mainApps);
            appsGrid.setAdapter(appsAdapter);
            // The shuffle runs after setAdapter on the same list object, and it reorders
            // LaunchActivity.mainApps itself. Both the rows shown and the entries that taps
            // resolve to come from the reordered list.
            Collections.shuffle(LaunchActivity.mainApps);
        } else {
            // readAppList is called up to three times here: once for the null check, once for the
            // size and once for the adapter.
            if (LaunchActivity.readAppList(getApplicationContext(), LaunchActivity.MAIN_LIST_PREF_KEY) != null && LaunchActivity.readAppList(getApplicationContext(), LaunchActivity.MAIN_LIST_PREF_KEY).size() > 0) {
                try {

                    // An exception here is dropped, which leaves the grid empty and appsAdapter
                    // null.
                    appsAdapter = new LaunchThreeAdapter(SoicalActivity.this, LaunchActivity.readAppList(getApplicationContext(), LaunchActivity.MAIN_LIST_PREF_KEY));
                    appsGrid.setAdapter(appsAdapter);
                } catch (Exception e) {

                }
            }
        }


        appsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The link is looked up in the grid's adapter list by position and opened
                // only when AppSession reports a connection. Failures to parse or open it are
                // ignored.
                if (AppSession.hasInternet(SoicalActivity.this)) {
                    try {
                        Uri uri = Uri.parse(appsAdapter.items.get(position).getLink());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);

                    } catch (Exception e) {
                    }

                } else {
                    Toast.makeText(SoicalActivity.this, "Start Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        try {
            // Each run of onCreate inserts a new copy of the image into MediaStore. If insertImage
            // returns null, Uri.parse throws and the catch leaves imageUri null.
            String pathofBmp = MediaStore.Images.Media.insertImage(
                    getContentResolver(), bitmap, "Wedding Photo Frame", null);
            imageUri = Uri.parse(pathofBmp);
        } catch (Exception e) {

        }


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens LaunchActivity and finishes this screen, so it is not left behind.
                Intent i = new Intent(SoicalActivity.this, LaunchActivity.class);
                startActivity(i);
                finish();

            }
        });
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        android.content.Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_STREAM, imageUri);

                PackageManager pm = getPackageManager();
                // Lists every activity that accepts the image share, then pins the intent to the
                // first whose lower-cased package name starts with the Facebook app's package.
                List<ResolveInfo> activityList = pm.queryIntentActivities(intent, 0);
                boolean is_facebook = false;
                for (final ResolveInfo app : activityList) {
                    if ((app.activityInfo.packageName)
                            .toLowerCase().startsWith("com.facebook.katana")) {
                        intent.setPackage(app.activityInfo.packageName);
                        is_facebook = true;
                        break;
                    }
                }
                // Only a match starts the share; with none, the user gets a toast and nothing is
                // launched.
                if (is_facebook) {
                    startActivity(intent);
                } else {
                    Toast.makeText(SoicalActivity.this,
                            "Facebook is not Installed", Toast.LENGTH_SHORT)
                            .show();
                }

            }
        });
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                // Pinned to one package, so startActivity throws when that app is absent, and the
                // catch makes the tap a no-op.
                share.setPackage("com.instagram.android");
                try {
                    startActivity(share);
                } catch (Exception e) {
                }

            }
        });
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent sendIntent = new Intent(
                            android.content.Intent.ACTION_SEND);
                    sendIntent.setType("image/jpeg");
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    // Only ActivityNotFoundException is caught here, while the other buttons catch
                    // every Exception.
                    startActivity(sendIntent);


                } catch (ActivityNotFoundException e) {
                }

            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not pinned to any package, so the system resolves it among every app that
                // accepts a JPEG share.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                try {


                    startActivity(share);
                } catch (Exception e) {
                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
