package imageloader;

import android.app.Activity;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Entry point for image loading; the loading itself is Glide's. The returned manager takes
 * load(String url or path | File | Integer resource) and then into(ImageView).
 */
public class ImageLoader {

    public static RequestManager withContext(Context context) {
        return Glide.with(context);
    }

    public static RequestManager withActivity(Activity activity) {
        return Glide.with(activity);
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
