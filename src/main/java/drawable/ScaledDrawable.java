/*
 * A BitmapDrawable that overrides only the intrinsic size it reports, which layouts and views use
 * to size it; the bitmap itself is never resized.
 */
package drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A bitmap drawable whose intrinsic size is set in steps of STEP pixels of width; the height keeps
 * the bitmap's proportion. Until setScale is called it reports the bitmap's own size.
 */
public class ScaledDrawable extends BitmapDrawable {
    private static final int STEP = 15;

    private int intrinsicWidth;
    private int intrinsicHeight;

    public ScaledDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
        intrinsicWidth = bitmap.getWidth();
        intrinsicHeight = bitmap.getHeight();
    }

    /**
     * The drawable then reports scale * STEP pixels of width.
     */
    public void setScale(int scale) {
        Bitmap bitmap = getBitmap();
        intrinsicWidth = scale * STEP;
        // The height follows the bitmap's aspect ratio: scale 4 gives width 60, and a 200x100
        // bitmap then reports 60x30.
        intrinsicHeight = Math.round((float) intrinsicWidth * bitmap.getHeight() / bitmap.getWidth());
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }
}
