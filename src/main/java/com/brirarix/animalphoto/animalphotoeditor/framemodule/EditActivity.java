/*
 * Shows the photo held in AppSession.resultBitmap inside a square frame overlay and lets the user
 * change the overlay and its transparency, add image and text stickers, apply a color filter, and
 * save the composed square as a JPEG. onCreate wires three bottom panels (frames, stickers,
 * effects), which the tab buttons switch by visibility, and the save button. teststicker opens a
 * dialog where text, font and color are chosen for a new text sticker. Stickers are added to
 * frameLayout and tracked in stickerViews, and the selection helpers clear the edit state of the
 * previous image or text sticker before marking the new one. Saving clears edit state, captures
 * frameLayout on the main thread, writes the file on a worker thread and then opens
 * SoicalActivity. When an interstitial is loaded, it is shown first and the save runs once it is
 * dismissed.
 */
package com.brirarix.animalphoto.animalphotoeditor.framemodule;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.brirarix.animalphoto.animalphotoeditor.R;
import com.brirarix.animalphoto.animalphotoeditor.framemodule.Utility.EffectItem;
import com.brirarix.animalphoto.animalphotoeditor.framemodule.Utility.FilterFactory;
import com.brirarix.animalphoto.animalphotoeditor.framemodule.Utility.FontItem;
import com.brirarix.animalphoto.animalphotoeditor.framemodule.Utility.FrameClickListener;
import com.brirarix.animalphoto.animalphotoeditor.framemodule.Utility.ImageTouchListener;
import com.zomato.photofilters.imageprocessors.Filter;

import app.editor.adapter.EffectAdapter;
import app.editor.adapter.FrameAdapter;
import app.editor.adapter.StickerAdapter;
import app.editor.adapter.TextAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import starting.AppSession;
import starting.SoicalActivity;

import sticker.ImageStickerView;
import sticker.TextStickerView;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

@SuppressWarnings({"deprecation", "unchecked"})

public class EditActivity extends Activity {
    private ImageView galleryImage, frameImage;
    private RelativeLayout frameLayout;
    private TextView frameBtn, stickerBtn, textBtn, saveBtn, effectBtn, doneText;
    private RecyclerView frameRecycler, stickerRecycler, effectRecycler, textRecycler;
    private SeekBar alphaSeekBar;
    private FrameAdapter frameAdapter;
    private AdView adView;
    private StickerAdapter stickerAdapter;
    private EditText textEdit;
    private TextAdapter fontAdapter;
    // Side length in pixels from AppSession.getFrameSize. It is applied to both width and height
    // of frameLayout and frameImage, so the captured image is square.
    private int frameSize;
    // Font for the next text sticker. teststicker resets it to font2.otf each time the dialog
    // opens, and setFont replaces it.
    private Typeface typeface;
    private Bitmap photo;
    // Color for the next text sticker, updated from the color picker through applyTextColor. It
    // starts as the picker's first palette entry.
    private int textColor;
    // Empty until teststicker copies fontFiles into it, so setFont depends on the dialog having
    // been opened first.
    String[] fontNames = new String[0];
    float scale = 0;
    // Palette for the text color picker, parsed in teststicker. Index 0 is the default selection.
    String[] colorHexes = {"#000000",  "#F44336", "#E91E63", "#9C27B0", "#2196F3", "#4CAF50", "#FFEB3B", "#FF5722", "#795548", "#ffffff", "#607D8B"};
    private Handler handler;
    private Matrix matrix;
    // Stacking order of the added stickers, with the last entry on top. The moveStickerToTop
    // callbacks reorder only this list, not frameLayout's children.
    private ArrayList<View> stickerViews;
    private ImageStickerView selectedImageSticker;
    private TextStickerView selectedTextSticker;
    private Dialog textDialog;
    private LineColorPicker colorPicker;
    private ArrayList<FontItem> fontItems;
    private Filter currentFilter;
    // Empty until onCreate points it at filters. applyFilter indexes it with the position chosen
    // in the effect list.
    Filter[] filterList = new Filter[0];
    private EffectAdapter effectAdapter;
    private ArrayList<EffectItem> effectItems;
    // Most recent filter output, the bitmap shown in galleryImage after a pick.
    private Bitmap filteredBitmap;
    private InterstitialAd interstitialAd;
    // Set to 1 when save is tapped while an interstitial is ready. The dismiss callback checks it
    // to run the save the ad replaced.
    private int saveRequested = 0;

    // Sizes the bitmap from the layout params, not the measured size. onCreate sets frameLayout's
    // params to frameSize, so a frameSize of 1080 yields a 1080x1080 ARGB_8888 bitmap. Params must
    // hold positive pixel values, because Bitmap.createBitmap rejects a width or height of zero or
    // less, including MATCH_PARENT's -1.
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getLayoutParams().width, view.getLayoutParams().height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);
        return bitmap;
    }

    // Turns off edit state on both current selections before marking the given text sticker, so
    // only one sticker is in edit state after the call.
    private void selectTextSticker(final TextStickerView textSticker) {
        if (selectedImageSticker != null) {
            selectedImageSticker.setInEdit(false);
        }
        if (selectedTextSticker != null) {
            selectedTextSticker.setInEdit(false);
        }
        selectedTextSticker = textSticker;
        selectedTextSticker.setInEdit(true);
    }

    // Image-sticker counterpart of selectTextSticker, with the same clearing of both selections
    // first.
    private void selectImageSticker(final ImageStickerView sticker) {
        if (selectedImageSticker != null) {
            selectedImageSticker.setInEdit(false);
        }
        if (selectedTextSticker != null) {
            selectedTextSticker.setInEdit(false);
        }
        selectedImageSticker = sticker;
        selectedImageSticker.setInEdit(true);
    }


    // Splits saving across threads: the capture happens in onPreExecute on the main thread, the
    // file write in doInBackground, and the dialog and navigation in onPostExecute. An AsyncTask
    // can execute only once, so each save builds a new instance.
    private class SaveImageTask extends AsyncTask<Void, Void, Boolean> {

        private ProgressDialog progressDialog;
        private Bitmap capture;

        /**
         * Runs on the main thread, so the frame's live views are drawn there.
         */
        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(EditActivity.this);
            progressDialog.setMessage("Please Wait....");
            progressDialog.show();
            capture = captureView(frameLayout);
        }

        /**
         * Runs on the worker thread and touches only the bitmap captured earlier and the file
         * system.
         */
        protected Boolean saveInBackground(Void... unused) {
            return saveImage(capture);
        }


        /**
         * Dismisses the progress dialog. After a successful save it opens SoicalActivity and
         * finishes this screen, so the editor is not kept on the back stack; after a failed one
         * it stays here.
         */
        protected void onSaveFinished(Boolean saved) {
            progressDialog.dismiss();
            if (!saved) {
                Toast.makeText(EditActivity.this, "Could not save the image", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(EditActivity.this, SoicalActivity.class);
            startActivity(intent);
            finish();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            return saveInBackground(voids);
        }

        /**
         * Runs on the main thread, where dismissing the dialog and starting an activity are
         * allowed.
         */
        @Override
        protected void onPostExecute(Boolean saved) {
            onSaveFinished(saved);
        }
    }

    // Writes the captured frame to a folder named after the app on external storage, then asks the
    // media scanner to index the file. Returns false, with no scan, when the file can't be written.
    private boolean saveImage(Bitmap bitmap) {
        // The folder is the external storage root plus the app_name string. The result of mkdirs
        // is ignored; if the folder can't be made, the write below throws and the method returns
        // false.
        File appDir = new File(Environment.getExternalStorageDirectory().toString(), getResources().getString(R.string.app_name));
        appDir.mkdirs();
        // The name carries the current time in milliseconds. If a file with that name already
        // exists, it is deleted first, so the new image replaces it.
        File newFile = new File(appDir, "Animal_" + System.currentTimeMillis() + ".jpg");
        // The path is stored in AppSession before anything is written. The scan broadcast and the
        // next screen both rely on it, and both follow only a successful write.
        AppSession.imagePath = newFile.getPath();
        if (newFile.exists()) {
            newFile.delete();
        }
        try {
            if (!newFile.exists()) {
                newFile.createNewFile();
            }
            FileOutputStream outputStream = new FileOutputStream(newFile);
            // Quality 100 is the highest JPEG setting. JPEG keeps no alpha channel, so the saved
            // file has no transparency.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Let the media scanner pick up the saved image
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Built from AppSession.imagePath, which holds the same path as newFile.
        Uri contentUri = Uri.fromFile(new File(AppSession.imagePath));
        intent.setData(contentUri);
        sendBroadcast(intent);
        return true;
    }

    // The sticker fills frameLayout and is added as its last child, so it draws above the photo,
    // the frame and earlier stickers. Its listener keeps a reference to it so a later removal
    // finds the right view.
    private void addImageSticker(final int resId) {
        final ImageStickerView sticker = new ImageStickerView(this);
        sticker.setImageResource(resId);
        sticker.setOperationListener(new StickerListener(sticker));
        frameLayout.addView(sticker, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        stickerViews.add(sticker);
        selectImageSticker(sticker);
    }

    // Destroys any previous interstitial before replacing it. Of the callbacks, only the dismiss
    // one acts.
    private void loadInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(EditActivity.this, getResources().getString(R.string.fb_Interstitial));

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The ad was shown in place of saving, so save once it is closed
                if (saveRequested == 1) {
                    // Both selections lose edit state before the capture, as on the direct save
                    // path in the save button handler.
                    if (selectedImageSticker != null) {
                        selectedImageSticker.setInEdit(false);
                    }
                    if (selectedTextSticker != null) {
                        selectedTextSticker.setInEdit(false);
                    }
                    new SaveImageTask().execute();
                }
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();
    }


    // One instance per image sticker, holding that sticker so removeSticker knows which view to
    // drop.
    class StickerListener implements ImageStickerView.ImageStickerListener {
        final ImageStickerView sticker;

        StickerListener(ImageStickerView sticker) {
            this.sticker = sticker;
        }

        /**
         * Removes the sticker from both the ordering list and the layout, so neither keeps it.
         */
        public void removeSticker() {
            stickerViews.remove(sticker);
            frameLayout.removeView(sticker);
        }

        /**
         * The parameter shadows the field. Relies on selectedImageSticker being non-null, which
         * holds once any image sticker has been added, because addImageSticker selects it.
         */
        public void selectSticker(final ImageStickerView sticker) {
            if (selectedTextSticker != null) {
                selectedTextSticker.setInEdit(false);
            }
            selectedImageSticker.setInEdit(false);
            selectedImageSticker = sticker;
            selectedImageSticker.setInEdit(true);
        }

        /**
         * Moves the sticker to the end of the list; for example, moving A in [A, B, C] gives [B,
         * C, A]. A sticker already last is left in place.
         */
        public void moveStickerToTop(final ImageStickerView sticker) {
            int index;
            index = stickerViews.indexOf(sticker);
            if (index != stickerViews.size() - 1) {
                stickerViews.add(stickerViews.remove(index));
            }
        }
    }


    private void applyTextColor(int color) {
        textColor = color;
    }

    // Builds a toast from a custom layout with large, white, bold italic, all-caps text, centered
    // horizontally. It returns a single space, which applyFilter ignores.
    public String showTextToast(String msg) {
        LinearLayout toastLayout = new LinearLayout(this);
        TextView info = new TextView(this);
        info.setTextColor(Color.WHITE);
        info.setTextSize(30);
        info.setAllCaps(true);
        info.setTypeface(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
        info.setGravity(Gravity.CENTER_HORIZONTAL);
        info.setText(msg);
        toastLayout.addView(info);

        Toast toast = new Toast(this);
        toast.setView(toastLayout);
        toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
        return " ";
    }

    // With empty text, it shows a toast and leaves the dialog open. Otherwise it builds a sticker
    // from the current text, textColor and typeface, adds it on top, selects it and closes the
    // dialog. textEdit and textDialog come from teststicker, so the dialog must have been opened
    // first.
    public void addTextSticker() {
        if (textEdit.length() <= 0) {
            Toast.makeText(EditActivity.this, "Please Enter Text", Toast.LENGTH_SHORT).show();
        } else {
            final TextStickerView textSticker = new TextStickerView(EditActivity.this, textEdit.getText().toString(), textColor, typeface, 0L);
            textSticker.setImageResource(R.drawable.trans);
            textSticker.setOperationListener(new TextStickerView.TextStickerListener() {
                public void removeSticker() {
                    stickerViews.remove(textSticker);
                    frameLayout.removeView(textSticker);
                }

                @Override
                public void selectSticker(TextStickerView sticker) {
                    if (selectedImageSticker != null) {
                        selectedImageSticker.setInEdit(false);
                    }
                    // Relies on selectedTextSticker being non-null, which holds because
                    // addTextSticker selects each new text sticker as it is added.
                    selectedTextSticker.setInEdit(false);
                    selectedTextSticker = sticker;
                    selectedTextSticker.setInEdit(true);
                }

                @Override
                public void onStickerTapped(TextStickerView sticker) {

                }

                // Same list reordering as the image sticker version; for example, [A, B, C] with A
                // moved becomes [B, C, A].
                @Override
                public void moveStickerToTop(final TextStickerView sticker) {
                    int index;
                    index = stickerViews.indexOf(sticker);
                    if (index != stickerViews.size() - 1) {
                        stickerViews.add(stickerViews.remove(index));
                    }
                }
            });

            frameLayout.addView(textSticker, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            stickerViews.add(textSticker);
            selectTextSticker(textSticker);
            textDialog.dismiss();
        }
    }

    // Index 0 shows no toast; any other index shows the applying-filter toast. The work runs 500
    // ms later through a Handler bound to the calling thread's looper. Each pick starts again from
    // AppSession.resultBitmap.
    public void applyFilter(final int index) {
        if (index != 0) {
            showTextToast(getString(R.string.applying_filter));
        }

        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                matrix = new Matrix();
                // Read outside the try, so an index outside filterList (0 to 15 once onCreate has
                // run) throws instead of being swallowed.
                currentFilter = filterList[index];
                try {
                    Bitmap bitmap = AppSession.resultBitmap;
                    // Scaling to one pixel less on each side makes Bitmap.createScaledBitmap
                    // return a new bitmap instead of the source, so the filter works on a copy and
                    // AppSession.resultBitmap stays unfiltered for the next pick. For example,
                    // 800x600 becomes 799x599.
                    bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() - 1, bitmap.getHeight() - 1, false);
                    filteredBitmap = currentFilter.processFilter(bitmap);
                    galleryImage.setImageBitmap(filteredBitmap);
                } catch (Exception e) {

                }
            }
        }, 500);

    }

    // Font asset names. A font's position in the dialog's list is its index here, because
    // teststicker builds one FontItem per entry in this order.
    public static String[] fontFiles = {
            "font1.otf",
            "font2.otf",
            "font3.otf",
            "font4.ttf",
            "font5.TTF",
            "font6.TTF",
            "font7.TTF",
            "font8.TTF",
            "font9.ttf",
            "font10.ttf",
            "font11.ttf",
            "font12.ttf",
            "font13.TTF"
    };

    // Static, so the sixteen filters are built once when the class loads and shared by every
    // EditActivity. Position i in the effect list maps to filters[i].
    public static Filter[] filters = {
            FilterFactory.createFilter1(),
            FilterFactory.createFilter2(),
            FilterFactory.createFilter3(),
            FilterFactory.createFilter4(),
            FilterFactory.createFilter5(),
            FilterFactory.createFilter6(),
            FilterFactory.createFilter7(),
            FilterFactory.createFilter8(),
            FilterFactory.createFilter9(),
            FilterFactory.createFilter10(),
            FilterFactory.createFilter11(),
            FilterFactory.createFilter12(),
            FilterFactory.createFilter13(),
            FilterFactory.createFilter14(),
            FilterFactory.createFilter15(),
            FilterFactory.createFilter16()
    };

    // Loads the typeface from assets on each call and previews it in textEdit. Only stickers
    // created afterwards use it; existing text stickers keep their own font.
    public void setFont(int position, TextView textView) {

        typeface = Typeface.createFromAsset(getAssets(), fontNames[position]);
        textEdit.setTypeface(typeface);

    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editframe);

        // The banner is created and requested only when AppSession.shouldShowAds allows it.
        // Otherwise adView stays null, and the lifecycle methods skip it.
        if (AppSession.shouldShowAds(this)) {
            adView = new AdView(this);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getResources().getString(R.string.G_banner));
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
            adContainer.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }

        frameLayout = findViewById(R.id.frame_rel);
        stickerBtn = findViewById(R.id.sticker_btn);
        frameBtn = findViewById(R.id.frame_btn);
        effectBtn = findViewById(R.id.effect_btn);
        textBtn = findViewById(R.id.text_btn);
        saveBtn = findViewById(R.id.save_btn);
        galleryImage = findViewById(R.id.gallry_img);
        frameImage = findViewById(R.id.frame);
        frameRecycler = findViewById(R.id.hori_frame);
        stickerRecycler = findViewById(R.id.recycle_sticker);
        effectRecycler = findViewById(R.id.recycle_effect);
        alphaSeekBar = findViewById(R.id.alpha_seekbar);
        alphaSeekBar.setVisibility(View.VISIBLE);

        LinearLayoutManager frameManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        frameRecycler.setLayoutManager(frameManager);

        GridLayoutManager stickerManager = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);

        stickerRecycler.setLayoutManager(stickerManager);

        LinearLayoutManager effectManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);


        effectRecycler.setLayoutManager(effectManager);

        frameAdapter = new FrameAdapter(this, AppSession.frameIds, new FrameClickListener() {
            @Override
            public void onClick(View view, int position) {
                frameImage.setImageResource(AppSession.frameIds[position]);

            }
        });
        frameRecycler.setAdapter(frameAdapter);

        stickerAdapter = new StickerAdapter(this, AppSession.stickerIds, new FrameClickListener() {
            @Override
            public void onClick(View view, int position) {
                addImageSticker(AppSession.stickerIds[position]);
            }
        });
        stickerRecycler.setAdapter(stickerAdapter);

        // One EffectItem per filter, in the same order, so the list positions match filterList
        // indices.
        filterList = filters;
        effectItems = new ArrayList<>();
        for (int i = 0; i < filterList.length; i++) {
            effectItems.add(new EffectItem(filterList[i]));
        }
        effectAdapter = new EffectAdapter(effectItems, this, photo, scale);
        effectRecycler.setAdapter(effectAdapter);

        frameSize = AppSession.getFrameSize(this);

        // The sizes are set in the layout params before the first layout pass, so frameLayout and
        // the frame overlay share one square size, which captureView reads back when saving.
        frameLayout.getLayoutParams().width = frameSize;
        frameLayout.getLayoutParams().height = frameSize;

        frameImage.getLayoutParams().width = frameSize;
        frameImage.getLayoutParams().height = frameSize;

        frameImage.setImageResource(R.drawable.frame_2);
        // galleryImage starts with the unfiltered photo; applyFilter later replaces it with
        // filtered copies.
        galleryImage.setImageBitmap(AppSession.resultBitmap);
        galleryImage.setOnTouchListener(new ImageTouchListener());
        alphaSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // ImageView.setAlpha(int) takes 0 for transparent up to 255 for opaque, so the
                // progress value is used as is; for example, 128 makes the frame about half
                // transparent.
                frameImage.setAlpha(progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The sticker, frame and effect buttons each show one panel and hide the other two. The
        // alpha seek bar is visible only with the frame panel.
        stickerBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alphaSeekBar.setVisibility(View.GONE);
                frameRecycler.setVisibility(View.GONE);
                stickerRecycler.setVisibility(View.VISIBLE);
                effectRecycler.setVisibility(View.GONE);
            }
        });

        frameBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alphaSeekBar.setVisibility(View.VISIBLE);
                frameRecycler.setVisibility(View.VISIBLE);
                stickerRecycler.setVisibility(View.GONE);
                effectRecycler.setVisibility(View.GONE);
            }
        });
        effectBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alphaSeekBar.setVisibility(View.GONE);
                frameRecycler.setVisibility(View.GONE);
                stickerRecycler.setVisibility(View.GONE);
                effectRecycler.setVisibility(View.VISIBLE);
            }
        });

        // With no interstitial loaded, the save starts at once. Otherwise the flag is set and the
        // ad is shown, and the save waits for the dismiss callback.
        saveBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alphaSeekBar.setVisibility(View.GONE);
                if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                    if (selectedImageSticker != null) {
                        selectedImageSticker.setInEdit(false);
                    }
                    if (selectedTextSticker != null) {
                        selectedTextSticker.setInEdit(false);
                    }
                    new SaveImageTask().execute();
                } else {
                    saveRequested = 1;
                    interstitialAd.show();
                }
            }
        });
        // Created last in onCreate. Stickers are added only from user taps, which come after
        // onCreate returns.
        stickerViews = new ArrayList<>();
    }

    @Override
    protected void onDestroy() {
        // Both ad objects are released before super.onDestroy.
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new interstitial and listener are built on every resume, and the old one destroyed.
        // saveRequested is a field, so it carries over to the new listener.
        loadInterstitialAd();
        if (adView != null) {
            adView.resume();
        }
    }

    // Builds a new dialog on each call and rebinds textEdit, colorPicker, doneText and
    // textRecycler to it, so addTextSticker always reads the latest dialog. Each opening resets
    // the font to font2.otf and the color to the first palette entry.
    public void teststicker(View view) {
        textDialog = new Dialog(EditActivity.this);
        textDialog.setContentView(R.layout.text_dialog);
        colorPicker = textDialog.findViewById(R.id.picker);
        doneText = textDialog.findViewById(R.id.done_text);
        textRecycler = textDialog.findViewById(R.id.custtxtrecycler);
        textEdit = textDialog.findViewById(R.id.textstickeredit);

        typeface = Typeface.createFromAsset(getAssets(), "font2.otf");
        textEdit.setTypeface(typeface);
        fontNames = fontFiles;
        fontItems = new ArrayList<>();
        for (int i = 0; i < fontNames.length; i++) {
            fontItems.add(new FontItem(fontNames[i]));
        }
        fontAdapter = new TextAdapter(fontItems, this, photo, scale);
        LinearLayoutManager layoutManager = new LinearLayoutManager(EditActivity.this, LinearLayoutManager.HORIZONTAL, false);
        textRecycler.setLayoutManager(layoutManager);
        textRecycler.setAdapter(fontAdapter);

        int[] photoColors = new int[colorHexes.length];
        for (int i = 0; i < photoColors.length; i++) {
            // parseColor turns each hex string into an opaque ARGB int; for example, "#F44336"
            // becomes 0xFFF44336.
            photoColors[i] = Color.parseColor(colorHexes[i]);
        }

        colorPicker.setColors(photoColors);
        colorPicker.setSelectedColor(photoColors[0]);
        // Syncs textColor with the picker's initial selection, so a sticker created without
        // touching the picker uses the first palette color.
        applyTextColor(colorPicker.getColor());
        colorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int c) {
                textEdit.setTextColor(c);
                applyTextColor(c);
            }
        });

        textDialog.show();

        // The listener is attached after show; the user can only tap done after this method
        // returns, so it is in place by then.
        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTextSticker();
            }
        });
    }

}
