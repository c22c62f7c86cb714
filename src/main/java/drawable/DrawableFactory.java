/*
 * Single creation point for ScaledDrawable; it passes the resources and bitmap straight to the
 * constructor.
 */
package drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;

public class DrawableFactory {

    private DrawableFactory() {
    }

    public static ScaledDrawable create(Resources resources, Bitmap bitmap) {
        return new ScaledDrawable(resources, bitmap);
    }
}
