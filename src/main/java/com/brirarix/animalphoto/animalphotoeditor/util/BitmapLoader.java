/*
 * Reads a whole image from a content Uri or a file into memory, then decodes it twice. The first
 * pass reads only the bounds; the second decodes with a sample size chosen from those bounds and
 * the requested box. A last scale brings the result to the exact fitted size, and the stored size
 * is reported through an optional ImageSize. A failure to open, read or decode surfaces as
 * IOException.
 */
package com.brirarix.animalphoto.animalphotoeditor.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images so they fit a requested size, keeping their aspect ratio.
 */
public class BitmapLoader {

    public Bitmap loadFromUri(ContentResolver resolver, Uri uri, int width, int height,
                              ImageSize imageSize) throws IOException {
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new IOException("Could not open the image " + uri);
        }
        return decode(readAll(in), width, height, imageSize);
    }

    public Bitmap loadFromFile(String path, int width, int height, ImageSize imageSize)
            throws IOException {
        // readAll closes the FileInputStream, also when reading fails.
        return decode(readAll(new FileInputStream(path)), width, height, imageSize);
    }

    public Bitmap copyBitmap(Bitmap bitmap, boolean mutable) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, mutable);
    }

    /**
     * Decodes with the largest power-of-two sample size that keeps the image at least as big as
     * width x height, then scales it down to fit inside width x height. A width or height of 0 or
     * less sets no limit. The original size goes into imageSize when it is not null.
     */
    private Bitmap decode(byte[] data, int width, int height, ImageSize imageSize)
            throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // A bounds-only decode returns no bitmap; it only fills outWidth and outHeight when the
        // data is a readable image, which the check below relies on.
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("The image could not be read");
        }
        if (imageSize != null) {
            imageSize.setOriginalWidth(bounds.outWidth);
            imageSize.setOriginalHeight(bounds.outHeight);
        }
        double fit = 1;
        if (width > 0 && height > 0) {
            // fit is capped at 1, so a small image is never enlarged: 4000x3000 into 1000x1000
            // gives min(0.25, 0.333) = 0.25.
            fit = Math.min(1, Math.min((double) width / bounds.outWidth,
                    (double) height / bounds.outHeight));
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubling stops before the sample would shrink the image below the box: for fit 0.25 the
        // size goes 1, 2, 4 and stops since 0.25 * 4 * 2 > 1, decoding about 1000x750.
        while (fit * options.inSampleSize * 2 <= 1) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            throw new IOException("The image could not be decoded");
        }
        int fitWidth = Math.max(1, (int) Math.round(bounds.outWidth * fit));
        int fitHeight = Math.max(1, (int) Math.round(bounds.outHeight * fit));
        // The sampled decode can still be larger than the fitted size: 3000x2000 with fit 1/3
        // samples by 2 to 1500x1000 and is then scaled to 1000x667.
        if (bitmap.getWidth() > fitWidth || bitmap.getHeight() > fitHeight) {
            bitmap = Bitmap.createScaledBitmap(bitmap, fitWidth, fitHeight, true);
        }
        return bitmap;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16384];
            int n;
            // At end of stream read returns -1, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
