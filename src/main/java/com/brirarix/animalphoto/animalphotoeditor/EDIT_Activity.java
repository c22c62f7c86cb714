/*
 * Shows a photo for editing, previews filter effects on it and saves a filtered copy at a size the
 * user picks. The image comes from the intent's "uri" extra, its "filePath" extra or its data, in
 * that order. It is loaded to fit the root view, kept unfiltered in originalBitmap, shown in the
 * main image view and used to build six filtered thumbnails. Effects run on a background copy of
 * originalBitmap, and the image view keeps the effect it was given. Saving checks storage
 * permission, opens a size dialog that writes into imageSize and may first show an interstitial.
 * SaveTask then reloads the source at that size, re-applies the image view's effect, leaves the
 * result in AppSession.resultBitmap and opens EditActivity.
 */
package com.brirarix.animalphoto.animalphotoeditor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import br.com.blackmountain.util.filters.FilterEffect;
import br.com.blackmountain.util.filters.FilterParams;
import br.com.blackmountain.util.filters.NativeFilter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.brirarix.animalphoto.animalphotoeditor.framemodule.EditActivity;
import com.brirarix.animalphoto.animalphotoeditor.util.ActivityUtil;
import com.brirarix.animalphoto.animalphotoeditor.util.BitmapLoader;
import com.brirarix.animalphoto.animalphotoeditor.util.ImageSize;
import com.brirarix.animalphoto.animalphotoeditor.util.ImageViewAlpha;

import starting.AppSession;

import fragments.BlackWhiteColorMixFragment;
import fragments.BlackWhiteColorMixVignetteFragment;
import fragments.BlackWhiteEmbossFragment;
import fragments.DarkFilterFragment;
import fragments.DramaticBlackWhiteFragment;
import app.editor.fragment.MenuOptionsFragment;
import app.editor.fragment.OldPhotoFragment;

import java.io.IOException;

public class EDIT_Activity extends AppCompatActivity {
    /**
     * The six thumbnail fields stay null until createThumbs runs on the first displayed image.
     * Each one is its own mutable copy, so filtering one leaves the others unchanged.
     */
    private Bitmap blackWhiteThumb;

    private Bitmap colorMixThumb;

    private Bitmap customThumb;

    private Bitmap embossThumb;

    private Bitmap dramaticThumb;

    private Bitmap oldPhotoThumb;

    private AdView adView;
    private Bitmap originalBitmap;
    private ImageSize imageSize;
    /**
     * This id is known only to applyFilter, which swaps it for BLACK_WHITE_COLOR_MIX with its own
     * parameters before calling NativeFilter.
     */
    private static int customEffectId = 290;
    /**
     * Set as soon as applyEffect is called, before the filtered bitmap is shown.
     * saveOriginalBitmap reads the effect from the image view, not from this field.
     */
    private FilterEffect currentEffect;
    /**
     * Set by saveImage only after a successful save. When true, onBackPressed on an empty back
     * stack finishes without asking.
     */
    private boolean saved = false;
    /**
     * Holds the fragment last passed to showFragment. Popping the back stack through
     * super.onBackPressed does not change it.
     */
    private Fragment currentFragment;
    /**
     * Requested together with request code 1, which onRequestPermissionsResult matches.
     */
    private static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 0 means nothing is pending. The continue button sets it to 1 when it shows the interstitial,
     * so the dismiss callback knows to start SaveTask.
     */
    private int pendingAdAction = 0;
    private InterstitialAd interstitialAd;

    /**
     * Reads bm into a row-major ARGB int array with stride w, picks preview parameters for the
     * effect id, filters the array natively and writes it back. bm must be mutable for setPixels.
     * createThumbs only passes ARGB_8888 copies made mutable. A 150x100 thumb gives a 15000-int
     * array. Any id not listed keeps the default FilterParams.
     */
    private void applyFilter(Bitmap bm, int effect) {
        int w = bm.getWidth();
        int h = bm.getHeight();
        int[] pixels = new int[w * h];
        bm.getPixels(pixels, 0, w, 0, 0, w, h);

        FilterParams param = new FilterParams();

        // These fixed parameters are used only for thumbnail previews. applyEffect and
        // saveOriginalBitmap take their parameters from the FilterEffect itself.
        if (effect == FilterEffect.BLACK_WHITE.getId()) {
            param.a = 0.6;
            param.d = 10;
        } else if (effect == FilterEffect.OLD_PHOTO.getId()) {
            param.a = 0.0576;
            param.b = 0.622;
        } else if (effect == FilterEffect.BLACK_WHITE_EMBOSS.getId()) {
            param.d = 127;
        } else if (effect == FilterEffect.DRAMATIC_BLACK_WHITE.getId()) {
            param.a = 0.15;
        } else if (effect == FilterEffect.BLACK_WHITE_COLOR_MIX.getId()) {
            param.d = -1;
            param.e = 10648886;
        } else if (effect == customEffectId) {// custom effect: color mix with its own parameters
            param.a = 0.15;
            param.e = 16167729;
            param.b = -0.2;
            param.d = 0;
            // The native call never sees the local custom id, only the color-mix id with the
            // custom parameters set above.
            effect = FilterEffect.BLACK_WHITE_COLOR_MIX.getId();
        }

        // The filter gets the same array, and the result is read back from it by setPixels on the
        // next line.
        NativeFilter.applyWithParams(pixels, w, h, pixels.length, effect, param.a,
                param.b, param.c, param.d, param.e, param.f);
        bm.setPixels(pixels, 0, w, 0, 0, w, h);
    }


    /**
     * Swaps the fragment in the lower frame. With push false the previous fragment cannot be
     * returned to with back. onCreate uses that for the root menu, so an empty back stack means
     * the menu is showing.
     */
    private void showFragment(Fragment fragment, boolean push) {
        currentFragment = fragment;
        FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
        fm.replace(R.id.fragment_frame_Inferiorlayout, fragment);

        if (push) {
            fm.addToBackStack(null);
        }
        fm.commit();
    }

    /**
     * Tints the spinner with the accent color on every call. GONE rather than INVISIBLE frees its
     * layout space, and a null bar is ignored.
     */
    private void setProgressVisible(final ContentLoadingProgressBar progress, boolean visible) {
        if (progress != null) {
            if (progress.getIndeterminateDrawable() != null) {
                progress.getIndeterminateDrawable().setColorFilter(
                        ContextCompat.getColor(this, R.color.colorAccent),
                        PorterDuff.Mode.SRC_ATOP);
            }

            if (visible) {
                progress.setVisibility(View.VISIBLE);
            } else {
                progress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Tries the "uri" parcelable extra first, then the "filePath" extra, then the intent data. If
     * none is present nothing loads and the spinner set in onCreate stays visible.
     * saveOriginalBitmap checks the same order, so the saved image comes from the same source.
     */
    private void loadImageFromIntent(final View rootView) {
        Bundle args = getIntent().getExtras();
        if (args != null && args.getParcelable("uri") != null) {
            loadImageFromUri(rootView, (Uri) args.getParcelable("uri"));
        } else if (args != null && args.containsKey("filePath")) {
            loadImageFromPath(args.get("filePath").toString(),
                    rootView);
        } else if (getIntent().getData() != null) {
            loadImageFromUri(rootView, getIntent().getData());
        }
    }

    /**
     * The root view's measured width and height bound the loaded size. imageSize is handed to the
     * loader as well. Any exception shows its message and closes the screen when OK is pressed.
     */
    private void loadImageFromUri(final View rootView, final Uri imageUri) {
        try {
            BitmapLoader imgl = new BitmapLoader();

            Bitmap b = imgl.loadFromUri(
                    getContentResolver(), imageUri, rootView.getMeasuredWidth(),
                    rootView.getMeasuredHeight(), imageSize);

            displayImage(b);
        } catch (Exception e) {
            showMessageAndFinish(e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * The dialog cannot be cancelled, so pressing OK, which finishes the activity, is the only way
     * out.
     */
    private void showMessageAndFinish(final String message) {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setMessage(message);
        adb.setCancelable(false);
        adb.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        });

        adb.show();
    }

    /**
     * Posts to the UI thread because saveImage, its caller, runs on SaveTask's background thread.
     */
    private void showErrorOnUiThread(final String message,
                                     final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                adb.setCancelable(false);
                adb.setTitle("Error");
                adb.setMessage(message);
                adb.show();
            }
        });
    }

    /**
     * Same as loadImageFromUri but reads a file path. A failure shows the message and finishes the
     * activity on OK.
     */
    private void loadImageFromPath(final String imageFilePath, final View rootView) {
        try {
            BitmapLoader imgl = new BitmapLoader();
            Bitmap b = imgl.loadFromFile(imageFilePath,
                    rootView.getMeasuredWidth(),
                    rootView.getMeasuredHeight(), imageSize);
            displayImage(b);
        } catch (Exception e) {
            e.printStackTrace();
            showMessageAndFinish(e.getMessage());
        }
    }


    /**
     * Checks only WRITE_EXTERNAL_STORAGE but requests both storage permissions with code 1. A
     * false return means the caller stops here, and onRequestPermissionsResult reopens the save
     * dialog once permission is granted.
     */
    public static boolean checkStoragePermission(final Activity activity) {
        boolean ret = true;
        int result = ContextCompat.checkSelfPermission(activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (result != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    storagePermissions, 1);
            ret = false;
        }
        return ret;
    }


    /**
     * Keeps the unfiltered bitmap as the base for every later effect and shows it without an
     * effect. It hides the spinner, builds the thumbnails and refreshes the menu fragment if that
     * is what the frame currently holds.
     */
    private void displayImage(Bitmap imageBitmap) {
        this.originalBitmap = imageBitmap;
        ImageViewAlpha img = (ImageViewAlpha) findViewById(R.id.fg_mainimageview);

        // A 1200x800 image locks the screen to landscape. An 800x800 or 800x1200 image locks it to
        // portrait.
        if (imageBitmap.getWidth() > imageBitmap.getHeight()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        img.setBitmap(imageBitmap, null);
        setLoading(false);

        // The thumbnails are built before refreshMenu is called, so they already exist when the
        // menu refreshes.
        createThumbs(imageBitmap);

        if (currentFragment != null && currentFragment instanceof MenuOptionsFragment) {
            ((MenuOptionsFragment) currentFragment).refreshMenu();
        }

        img.invalidate();
    }


    private void pushFragment(Fragment fragment) {
        showFragment(fragment, true);
    }


    /**
     * Shows or hides the spinner with the id mainprogress through setProgressVisible.
     */
    private void setLoading(boolean value) {
        setProgressVisible((ContentLoadingProgressBar) findViewById(R.id.mainprogress), value);
    }

    /**
     * getSupportActionBar is non-null here because setSupportActionBar was just called. The save
     * button sits inside the toolbar layout and goes through the same permission check as
     * evtSavePicture.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        View saveButton = toolbar.findViewById(R.id.ToolbarSavebtn);
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                evtSavePicture(v);
            }
        });
    }

    /**
     * Runs on the SaveTask background thread. saved is set only when the save succeeds. On a
     * failure the view is reset and false is returned, so SaveTask stays on this screen.
     */
    private boolean saveImage() {
        // Looked up before the try so that both catch paths can reset the view.
        ImageViewAlpha vMainImage = (ImageViewAlpha) findViewById(R.id.fg_mainimageview);

        try {
            // imageSize holds the width and height chosen in the save dialog at this point.
            saveOriginalBitmap(getImageSize());
            saved = true;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                vMainImage.reset();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } catch (OutOfMemoryError ome) {
            ome.printStackTrace();
            try {
                try {
                    vMainImage.reset();
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        showErrorOnUiThread(e1.getMessage(), this);
                    }
                }
            } catch (OutOfMemoryError e1) {
                showErrorOnUiThread(e1.getMessage(), this);
            }
        }
        return false;
    }


    /**
     * Shows a progress dialog on the UI thread and saves in the background. After a successful
     * save it opens EditActivity and closes this screen; after a failed one it stays here.
     */
    private class SaveTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Created and shown on the UI thread in onPreExecute, and dismissed in onPostExecute
         * whatever the result.
         */
        private ProgressDialog progressDialog;

        @Override
        protected Boolean doInBackground(Void ... params) {
            return saveImage();
        }

        @Override
        protected void onPreExecute() {

            progressDialog = new ProgressDialog(EDIT_Activity.this);
            progressDialog.setMessage("Please Wait....");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            progressDialog.dismiss();
            if (!result) {
                Toast.makeText(EDIT_Activity.this, "Could not save the image", Toast.LENGTH_SHORT).show();
                return;
            }
            // The intent carries no extras. The saved bitmap is left in AppSession.resultBitmap by
            // saveOriginalBitmap.
            Intent intent=  new Intent(EDIT_Activity.this,EditActivity.class);

            startActivity(intent);
            finish();

        }

    }


    /**
     * Sets up the size choice for saving. Each radio button rewrites imageSize's target width and
     * height from the original size using integer division. For an original of 3000x2000, normal
     * is 1500x1000, maximum is 3000x2000 and minimum is 750x500. For 3001 wide, minimum width is
     * 3001/4 = 750.
     */
    private void showSaveOptions() {
        System.out.println("EDIT_Activity.showSaveOption");
        System.out.println("EDIT_Activity.showSaveOption tamanho do bitmap original : " + imageSize.getOriginalWidth() + " x " + imageSize.getOriginalHeight());
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dailog_save_size, null);
        dialog.setContentView(dialogView);
        Window window = dialog.getWindow();
        // The dialog spans the screen and fits its content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        final RadioButton rbNormal = (RadioButton) dialogView.findViewById(R.id.radioNormal);
        final RadioButton rbMaximo = (RadioButton) dialogView.findViewById(R.id.radioMax);
        final RadioButton rbMinimo = (RadioButton) dialogView.findViewById(R.id.radioMinimo);
        // Half size is set before any listener runs, so pressing continue without touching a radio
        // button saves at the normal size.
        imageSize.setWidth(imageSize.getOriginalWidth() / 2);
        imageSize.setHeight(imageSize.getOriginalHeight() / 2);
        rbNormal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    imageSize.setWidth(imageSize.getOriginalWidth() / 2);
                    imageSize.setHeight(imageSize.getOriginalHeight() / 2);
                }

            }
        });
        rbMaximo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    imageSize.setWidth(imageSize.getOriginalWidth());
                    imageSize.setHeight(imageSize.getOriginalHeight());
                }

            }
        });
        rbMinimo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    imageSize.setWidth(imageSize.getOriginalWidth() / 4);
                    imageSize.setHeight(imageSize.getOriginalHeight() / 4);
                }

            }
        });
        // The labels use the same integer divisions as the listeners, so each label matches the
        // size that option stores.
        rbNormal.setText(imageSize.getOriginalWidth() / 2 + " x " + imageSize.getOriginalHeight() / 2);
        rbMaximo.setText(imageSize.getOriginalWidth() + " x " + imageSize.getOriginalHeight());
        rbMinimo.setText(imageSize.getOriginalWidth() / 4 + " x " + imageSize.getOriginalHeight() / 4);
        View continueButton = dialogView.findViewById(R.id.btnNext);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // With a loaded ad the save waits until the ad is dismissed and is started from
                // the ad listener. Otherwise it starts at once.
                if(interstitialAd != null && interstitialAd.isAdLoaded()) {
                    pendingAdAction = 1;
                    interstitialAd.show();
                } else {
                    new SaveTask().execute();
                }

            }
        });
        dialog.show();
    }

    /**
     * Called from onResume, so a new interstitial is created and loaded every time the screen
     * resumes, and the old one destroyed.
     */
    private void loadInterstitialAd() {
        // Frees the interstitial from the previous resume before replacing it.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(this,
                getResources().getString(R.string.fb_Interstitial));

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            // Starts the save deferred by the continue button. pendingAdAction becomes 1 only
            // there, so an ad closed in any other case does not save.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback

                if(pendingAdAction == 1) {
                    new SaveTask().execute();
                }

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Loading is asynchronous. The dialog's isAdLoaded check decides later whether this ad is
        // shown.
        interstitialAd.loadAd();

    }

    /**
     * Discard finishes the activity. Cancel has no listener and only closes the dialog.
     */
    private void confirmDiscard() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.dialog_return_main));
        builder.setPositiveButton(getString(R.string.discard), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), null);
        builder.show();
    }


    /**
     * Reloads the source at the chosen size instead of using the displayed, view-sized bitmap, so
     * the output gets the requested resolution. The effect the image view currently holds is
     * re-applied with its own parameters; with no effect chosen the plain photo is kept. The result
     * goes to AppSession.resultBitmap, and the returned string is always empty.
     */
    public String saveOriginalBitmap(ImageSize imageSize)
            throws IOException {
        Bundle args = getIntent().getExtras();
        Bitmap bitmap = null;
        ImageViewAlpha iva = (ImageViewAlpha) findViewById(R.id.fg_mainimageview);
        // The view holds whatever applyEffect last handed to setBitmap. After displayImage this is
        // null, so the photo is saved unfiltered.
        FilterEffect efetoAtual = iva.getCurrentEffect();

        System.out.println("EDIT_Activity.saveOriginalBitmap tamanho para salvar " + imageSize.getWidth() + " x " + imageSize.getHeight());

        if (args != null && args.getParcelable("uri") != null) {
            Uri imageUri = args.getParcelable("uri");
            BitmapLoader imgl = new BitmapLoader();
            // The chosen size bounds the load. Null is passed instead of the shared imageSize, so
            // the dialog's values are not touched. The copy gives a mutable ARGB_8888 bitmap for
            // setPixels. At 1500x1000 the pixel array holds 1,500,000 ints.
            bitmap = imgl.loadFromUri(getContentResolver(), imageUri, imageSize.getWidth(),
                    imageSize.getHeight(), null).copy(Bitmap.Config.ARGB_8888, true);
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            System.out.println("EDIT_Activity.saveOriginalBitmap carregou bitmap "+w+" x "+h);
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            if (efetoAtual != null) {
                FilterParams param = efetoAtual.getParams();
                NativeFilter.applyWithParams(pixels, w, h, pixels.length,
                        efetoAtual.getId(), param.a, param.b, param.c, param.d,
                        param.e, param.f);
            }
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            AppSession.resultBitmap = bitmap;
        } else if (args != null && args.containsKey("filePath")) {
            bitmap = new BitmapLoader().loadFromFile(args.get("filePath").toString(),
                    imageSize.getWidth(), imageSize.getHeight(), null).copy(Bitmap.Config.ARGB_8888, true);
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            System.out.println("EDIT_Activity.saveOriginalBitmap carregou bitmap "+w+" x "+h);
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            if (efetoAtual != null) {
                FilterParams param = efetoAtual.getParams();
                NativeFilter.applyWithParams(pixels, w, h, pixels.length,
                        efetoAtual.getId(), param.a, param.b, param.c, param.d,
                        param.e, param.f);
            }
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            AppSession.resultBitmap = bitmap;
        } else {
            // Third source, the intent data, checked last just as in loadImageFromIntent.
            if (getIntent().getData() != null) {
                Uri imageUri = getIntent().getData();

                System.out.println("EDIT_Activity.saveOriginalBitmap ref: "+imageSize);
                bitmap = new BitmapLoader().loadFromUri(getContentResolver(), imageUri, imageSize.getWidth(),
                        imageSize.getHeight(), null);
            }
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);

            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            System.out.println("EDIT_Activity.saveOriginalBitmap carregou bitmap "+w+" x "+h);
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            if (efetoAtual != null) {
                FilterParams param = efetoAtual.getParams();
                NativeFilter.applyWithParams(pixels, w, h, pixels.length,
                        efetoAtual.getId(), param.a, param.b, param.c, param.d,
                        param.e, param.f);
            }
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            AppSession.resultBitmap = bitmap;
        }
        return "";
    }


    /**
     * Scales the image so its height equals the thumb_size dimension and its width keeps the
     * aspect ratio. It then filters six separate copies, one per effect. For 1200x800 with
     * thumb_size 100 px the ratio is 1.5, giving a 150x100 thumb. Both sizes are truncated to
     * whole pixels.
     */
    public void createThumbs(Bitmap mainBitmap) {
        Bitmap smallerBitmap;
        double widthRatio = ((double) mainBitmap.getWidth())
                / ((double) mainBitmap.getHeight());

        float thumbSize = getResources().getDimension(R.dimen.thumb_size);
        // The int cast truncates before the value is stored as a float, so 1.333 x 100 becomes
        // 133.
        float thumbWidth = (int) (widthRatio * thumbSize);

        System.out.println("EDIT_Activity.createThumbs thumbsize : " + thumbSize + " x " + thumbWidth);

        smallerBitmap = Bitmap.createScaledBitmap(mainBitmap, (int) thumbWidth,
                (int) thumbSize, false);

        // Mutable copies are needed because applyFilter writes the filtered pixels back with
        // setPixels.
        blackWhiteThumb = smallerBitmap.copy(Config.ARGB_8888, true);
        oldPhotoThumb = smallerBitmap.copy(Config.ARGB_8888, true);
        embossThumb = smallerBitmap.copy(Config.ARGB_8888, true);
        dramaticThumb = smallerBitmap.copy(Config.ARGB_8888, true);
        colorMixThumb = smallerBitmap.copy(Config.ARGB_8888, true);
        customThumb = smallerBitmap.copy(Config.ARGB_8888, true);

        applyFilter(blackWhiteThumb, FilterEffect.BLACK_WHITE.getId());
        applyFilter(oldPhotoThumb, FilterEffect.OLD_PHOTO.getId());
        applyFilter(embossThumb, FilterEffect.BLACK_WHITE_EMBOSS.getId());
        applyFilter(dramaticThumb, FilterEffect.DRAMATIC_BLACK_WHITE.getId());
        applyFilter(colorMixThumb, FilterEffect.BLACK_WHITE_COLOR_MIX.getId());
        applyFilter(customThumb, customEffectId);
    }


    /**
     * The thumbnail getters return null until the first image has been displayed.
     */
    public Bitmap getDramaticThumb() {
        return dramaticThumb;
    }


    public Bitmap getEmbossThumb() {
        return embossThumb;
    }


    public Bitmap getOldPhotoThumb() {
        return oldPhotoThumb;
    }


    public Bitmap getBlackWhiteThumb() {
        return blackWhiteThumb;
    }


    /**
     * Each call filters a fresh copy of the unfiltered originalBitmap at display size using the
     * effect's own parameters, so effects replace one another rather than stack. doInBackground
     * runs off the UI thread and onPostExecute on it. If no image is loaded yet, result stays null
     * and only the spinner is hidden.
     */
    public void applyEffect(final FilterEffect effect) {
        this.currentEffect = effect;
        setLoading(true);

        new AsyncTask<Void, Void, Void>() {
            private Bitmap result;

            @Override
            protected Void doInBackground(Void... params) {
                System.out.println("EDIT_Activity.doInBackground executando efeito "+effect);

                if (originalBitmap != null) {
                    BitmapLoader imgl = new BitmapLoader();
                    this.result = imgl.copyBitmap(originalBitmap, true);
                    int w = this.result.getWidth();
                    int h = this.result.getHeight();
                    int[] pixels = new int[w * h];
                    this.result.getPixels(pixels, 0, w, 0, 0, w, h);

                    FilterParams param = effect.getParams();
                    System.out.println("EDIT_Activity.doInBackground effect id : "+effect.getId()+" param : "+param);
                    NativeFilter.applyWithParams(pixels, w, h, pixels.length,
                            effect.getId(), param.a, param.b, param.c, param.d,
                            param.e, param.f);
                    this.result.setPixels(pixels, 0, w, 0, 0, w, h);

                }

                return null;
            }

            protected void onPostExecute(Void v) {
                super.onPostExecute(v);

                if (result != null) {
                    ImageViewAlpha img = (ImageViewAlpha) findViewById(R.id.fg_mainimageview);
                    // Passing the effect here is what lets saveOriginalBitmap later read it back
                    // from the view and apply it at the chosen size.
                    img.setBitmap(result, effect);
                    img.invalidate();
                }

                setLoading(false);
            }

        }.execute();
    }


    /**
     * Each evt handler uses the tapped view's text as the title of a new fragment pushed onto the
     * back stack. The first two cast the view to AppCompatTextView and the others to TextView.
     */
    public void evtBlackWhiteColorMix(View self) {
        String title = ((AppCompatTextView) self).getText().toString();
        Fragment bwcmf = BlackWhiteColorMixFragment.newInstance(title);
        pushFragment(bwcmf);
    }


    public void evtBlackWhiteColorMixVignette(View self) {
        String title = ((AppCompatTextView) self).getText().toString();
        Fragment bwcmvf = BlackWhiteColorMixVignetteFragment.newInstance(title);
        pushFragment(bwcmvf);
    }


    public void evtBlackWhiteEmboss(View self) {
        String title = ((TextView) self).getText().toString();
        Fragment f = BlackWhiteEmbossFragment.newInstance(title);
        pushFragment(f);
    }


    public void evtDarkFilter(View self) {
        String title = ((TextView) self).getText().toString();
        Fragment f = DarkFilterFragment.newInstance(title);
        pushFragment(f);
    }


    public void evtDramaticBlackWhite(View self) {
        String title = ((TextView) self).getText().toString();
        Fragment f = DramaticBlackWhiteFragment.newInstance(title);
        pushFragment(f);
    }


    public void evtOldPhoto(View self) {
        String title = ((TextView) self).getText().toString();
        Fragment f = OldPhotoFragment.newInstance(title);
        pushFragment(f);
    }


    /**
     * If permission is missing, a request is made instead, and the dialog opens from
     * onRequestPermissionsResult after it is granted.
     */
    public void evtSavePicture(View v) {
        System.out.println("EDIT_Activity.evtSavePicture");
        if (checkStoragePermission(this)) {
            showSaveOptions();
        }
    }

    public ImageSize getImageSize() {
        return imageSize;
    }

    public FilterEffect getCurrentEffect() {
        return currentEffect;
    }


    public Bitmap getCustomThumb() {
        return customThumb;
    }


    public Bitmap getColorMixThumb() {
        return colorMixThumb;
    }

    /**
     * A non-empty back stack means an effect fragment is showing. The title is reset and that
     * fragment is popped. An empty stack means the root menu, which was never pushed, is showing.
     * The screen then closes at once after a save or asks for confirmation otherwise.
     */
    public void onBackPressed() {
        System.out.println("EDIT_Activity.onBackPressed");
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
            ActivityUtil.setActionBarTitle(this, getTitle().toString());
            super.onBackPressed();
        } else {
            if (saved) {
                finish();
            } else {
                confirmDiscard();
            }
        }
    }




    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_edit);

        // The banner is added and loaded only when AppSession.shouldShowAds allows it. Otherwise
        // adView stays null, which onDestroy checks for.
        if(AppSession.shouldShowAds(this)) {
            adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getResources().getString(R.string.G_banner));
            LinearLayout layout = (LinearLayout) findViewById(R.id.banner_container);
            layout.addView(adView);
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            // Start loading the ad.
            adView.loadAd(adRequestBuilder.build());
        }


        final View rootView = findViewById(R.id.edit_rootView);
        System.out
                .println("EDIT_Activity.onCreate edit_rootView antes : " + rootView.getMeasuredWidth() + " x " + rootView.getMeasuredHeight());
        setLoading(true);
        // Created before the posted load, which passes imageSize to BitmapLoader.
        imageSize = new ImageSize();
        rootView.measure(rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
        System.out
                .println("EDIT_Activity.onCreate edit_rootView depois : " + rootView.getMeasuredWidth() + " x " + rootView.getMeasuredHeight());

        // Runs the load on a later pass of the UI loop, after the first layout has usually
        // measured the root view, whose size bounds the loaded bitmap.
        rootView.post(new Runnable() {
            public void run() {
                loadImageFromIntent(rootView);
            }
        });

        // Added without the back stack, so back on the root menu reaches the discard or finish
        // logic in onBackPressed.
        showFragment(new MenuOptionsFragment(), false);
        setupToolbar();

    }

    /**
     * Releases whichever ad objects were created. Either one may be null.
     */
    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }


    /**
     * The home button goes through onBackPressed, so it pops fragments or asks for confirmation
     * just as the back key does.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }


    /**
     * Matches request code 1 from checkStoragePermission. Only the first result is checked, which
     * for storagePermissions is the read permission. If it was granted the size dialog opens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults != null) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showSaveOptions();
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        loadInterstitialAd();
    }

    /**
     * onStart and onStop only call through to the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }



}
