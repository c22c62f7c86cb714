/*
 * Makes a line of text into sticker content. Its size is the measured text plus padding on every
 * side, it always first shows at scale 1, and its touches go to a listener that selects and raises
 * the sticker, removes it, or reports a tap. The text is fixed at construction, and the colour and
 * typeface only reach the paint.
 */
package sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;

/**
 * A line of text as a sticker, in the given colour and typeface, over an optional backdrop
 * picture (setImageResource). It first shows centred at its own size.
 */
public class TextStickerView extends StickerView {
    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float padding;
    private Drawable backdrop;
    private TextStickerListener listener;

    /**
     * @param stickerId becomes the view's id unless it is 0
     */
    public TextStickerView(Context context, String text, int color, Typeface typeface, long stickerId) {
        super(context);
        this.text = text;
        if (stickerId != 0) {
            // The cast keeps only the low 32 bits of the long id.
            setId((int) stickerId);
        }
        textPaint.setColor(color);
        textPaint.setTypeface(typeface);
        // Text size and padding are in dp, so the sticker's size in pixels grows with screen
        // density.
        textPaint.setTextSize(dp(40));
        padding = dp(8);
    }

    public void setImageResource(int resId) {
        // Only a redraw is needed, because the backdrop is stretched to the content size and the
        // text alone decides that size.
        backdrop = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public void setOperationListener(TextStickerListener listener) {
        this.listener = listener;
    }

    @Override
    float contentWidth() {
        // Measured again on every call; 100 px of text with 8 dp padding at density 2 gives 100 +
        // 2 * 16 = 132 px.
        return textPaint.measureText(text) + 2 * padding;
    }

    @Override
    float contentHeight() {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // ascent is negative, so descent - ascent is the full line height.
        return metrics.descent - metrics.ascent + 2 * padding;
    }

    @Override
    float placementScale(int viewWidth, int viewHeight) {
        return 1f;
    }

    @Override
    void drawContent(Canvas canvas) {
        if (backdrop != null) {
            // The bounds are truncated to whole pixels on each draw.
            backdrop.setBounds(0, 0, (int) contentWidth(), (int) contentHeight());
            backdrop.draw(canvas);
        }
        // Putting the baseline padding - ascent down places the tops of the tallest glyphs at the
        // padding.
        canvas.drawText(text, padding, padding - textPaint.getFontMetrics().ascent, textPaint);
    }

    @Override
    void onStickerTouched() {
        if (listener != null) {
            listener.selectSticker(this);
            listener.moveStickerToTop(this);
        }
    }

    @Override
    void onDeleteTapped() {
        if (listener != null) {
            listener.removeSticker();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tap is judged before the base class handles the up and reported after it. Only a
        // MOVE gesture that stayed within the slop counts, so a drag or a delete tap is not
        // reported.
        boolean tap = event.getActionMasked() == MotionEvent.ACTION_UP && isTap();
        boolean handled = super.onTouchEvent(event);
        if (tap && listener != null) {
            listener.onStickerTapped(this);
        }
        return handled;
    }

    public interface TextStickerListener {
        void removeSticker();

        void selectSticker(TextStickerView sticker);

        void onStickerTapped(TextStickerView sticker);

        void moveStickerToTop(TextStickerView sticker);
    }
}
