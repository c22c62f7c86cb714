/*
 * A static holder for values handed between screens, plus small helpers for network checks, screen
 * size and opening the store page. All fields are public, static and mutable, so any screen can
 * read or replace them, and they last as long as the process.
 */
package starting;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.brirarix.animalphoto.animalphotoeditor.R;

/**
 * State shared by the screens: the promoted-app list address, the photo handed from the effects
 * screen to the frame editor, the path of the last saved image, and the frame and sticker art.
 */
public class AppSession {
    /**
     * The promoted-app list server; the stand-in in stubs/applist serves it on this machine.
     */
    public static String appListUrl = "http://localhost:8089/applist.json";
    /**
     * The path of the last saved image, null until something assigns it.
     */
    public static String imagePath;
    /**
     * A bitmap placed here stays referenced until it is replaced or set to null.
     */
    public static Bitmap resultBitmap;
    public static int[] frameIds = {
            R.drawable.frame_1,
            R.drawable.frame_2,
            R.drawable.frame_3,
            R.drawable.frame_4
    };
    public static int[] stickerIds = {
            R.drawable.sticker_1,
            R.drawable.sticker_2,
            R.drawable.sticker_3,
            R.drawable.sticker_4,
            R.drawable.sticker_5,
            R.drawable.sticker_6
    };

    public static boolean hasInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as offline
        // here.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getScreenWidth(Context context) {
        // The width in pixels of the current display configuration, so it changes with rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The frame editor's square is as wide as the screen.
     */
    public static int getFrameSize(Context context) {
        return getScreenWidth(context);
    }

    /**
     * Opens the app's page in the store app, or in the browser when no store app is installed.
     */
    public static void rateApp(Context context) {
        String packageName = context.getPackageName();
        try {
            // The market scheme opens the store app; when nothing handles it, startActivity throws
            // ActivityNotFoundException and the web page opens instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Banners are requested only when a network is up.
     */
    public static boolean shouldShowAds(Context context) {
        // Identical to hasInternet; no other condition decides whether banners are requested.
        return hasInternet(context);
    }
}
