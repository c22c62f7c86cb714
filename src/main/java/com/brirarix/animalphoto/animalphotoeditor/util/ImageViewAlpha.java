/*
 * A custom View that draws one bitmap scaled up or down to fit and centred, with bitmap filtering
 * for smooth scaling. setBitmap stores the picture together with the effect that produced it, so
 * callers can ask getCurrentEffect what is on screen; reset clears both.
 */
package com.brirarix.animalphoto.animalphotoeditor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import br.com.blackmountain.util.filters.FilterEffect;

/**
 * Shows one bitmap, fitted inside the view and centred, and remembers the effect it was made with.
 */
public class ImageViewAlpha extends View {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final RectF target = new RectF();
    private Bitmap bitmap;
    private FilterEffect currentEffect;

    public ImageViewAlpha(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * effect is the effect bitmap was filtered with, or null for the plain photo.
     */
    public void setBitmap(Bitmap bitmap, FilterEffect effect) {
        this.bitmap = bitmap;
        this.currentEffect = effect;
        // invalidate must run on the UI thread, unlike the postInvalidate used by reset.
        invalidate();
    }

    public FilterEffect getCurrentEffect() {
        return currentEffect;
    }

    /**
     * Forgets the bitmap and the effect. Safe to call from any thread.
     */
    public void reset() {
        bitmap = null;
        currentEffect = null;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Reading the field once into a local means a reset from another thread cannot clear it
        // partway through drawing.
        Bitmap shown = bitmap;
        if (shown == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The smaller ratio fits the whole bitmap: a 2000x1000 bitmap in a 1080x1080 view gets
        // 0.54 and is drawn 1080x540 with top 270, and a small bitmap is enlarged the same way.
        float scale = Math.min((float) getWidth() / shown.getWidth(),
                (float) getHeight() / shown.getHeight());
        float w = shown.getWidth() * scale;
        float h = shown.getHeight() * scale;
        float left = (getWidth() - w) / 2;
        float top = (getHeight() - h) / 2;
        target.set(left, top, left + w, top + h);
        canvas.drawBitmap(shown, null, target, paint);
    }
}
