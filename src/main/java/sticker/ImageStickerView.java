/*
 * The picture variant of StickerView: it supplies the content size, the first-placement scale and
 * the drawing from a resource drawable, and reports touches and delete taps to an
 * ImageStickerListener.
 */
package sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * A picture sticker. It first shows centred, its longer side a third of the view's shorter side.
 */
public class ImageStickerView extends StickerView {
    private Drawable image;
    private ImageStickerListener listener;

    public ImageStickerView(Context context) {
        super(context);
    }

    public void setImageResource(int resId) {
        image = ContextCompat.getDrawable(getContext(), resId);
        contentChanged();
    }

    public void setOperationListener(ImageStickerListener listener) {
        this.listener = listener;
    }

    @Override
    float contentWidth() {
        // With no image set, the content size is 0 by 0.
        return image == null ? 0 : image.getIntrinsicWidth();
    }

    @Override
    float contentHeight() {
        return image == null ? 0 : image.getIntrinsicHeight();
    }

    @Override
    float placementScale(int viewWidth, int viewHeight) {
        // For example, in a 900x1200 view a 600x400 image gets 300 / 600 = 0.5 and shows at
        // 300x200.
        return Math.min(viewWidth, viewHeight) / 3f / Math.max(contentWidth(), contentHeight());
    }

    @Override
    void drawContent(Canvas canvas) {
        // The drawable is drawn at its own size from the canvas origin, so any position or scale
        // comes from the canvas it is given.
        image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
        image.draw(canvas);
    }

    @Override
    void onStickerTouched() {
        // A touched sticker is selected first and then raised; with no listener nothing happens.
        if (listener != null) {
            listener.selectSticker(this);
            listener.moveStickerToTop(this);
        }
    }

    @Override
    void onDeleteTapped() {
        if (listener != null) {
            // removeSticker takes no argument, so the listener decides which sticker to remove.
            listener.removeSticker();
        }
    }

    public interface ImageStickerListener {
        void removeSticker();

        void selectSticker(ImageStickerView sticker);

        void moveStickerToTop(ImageStickerView sticker);
    }
}
