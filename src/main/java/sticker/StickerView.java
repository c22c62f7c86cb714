/*
 * Draws content through one matrix inside a full-size view, lets the user drag it, and offers a
 * round delete control at the content's mapped top-left corner. Subclasses supply the content's
 * size, its first scale, its drawing and what happens on a touch or a delete. The base places the
 * content once both the view and the content have a size, whichever of onSizeChanged and
 * contentChanged comes last. Hit tests map the finger back into content coordinates through the
 * inverse matrix. Drags only add translations, so the scale set at placement is kept.
 */
package sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.brirarix.animalphoto.animalphotoeditor.R;

/**
 * A sticker laid over the whole photo square. Its content is drawn through a matrix and only
 * touches on the content (or, in edit mode, on the delete control at the content's top-left
 * corner) are taken; any other touch is left to the views beneath.
 */
abstract class StickerView extends View {
    /**
     * States of the current touch sequence, chosen on ACTION_DOWN and read by the later events of
     * the same sequence.
     */
    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int DELETE = 2;

    /**
     * Maps content coordinates to view coordinates; it is set once at placement and after that
     * only translated by drags.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Scratch space for the inverse of matrix, recomputed on every hit test.
     */
    private final Matrix inverse = new Matrix();
    /**
     * Reused scratch objects, so drawing and touch handling allocate nothing per call.
     */
    private final RectF bounds = new RectF();
    private final float[] point = new float[2];
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius in pixels (12 dp), used both to draw the circle and as the hit distance from its
     * centre.
     */
    private final float deleteRadius;
    /**
     * Distance in pixels that a finger must travel from its ACTION_DOWN point before the touch
     * counts as a drag rather than a tap.
     */
    private final int touchSlop;
    private boolean inEdit;
    /**
     * Set on the first successful placement and never cleared, so later size or content changes
     * leave the matrix as the user left it.
     */
    private boolean placed;
    private int gesture = NONE;
    /**
     * Whether the current MOVE gesture has passed the slop; once set, it stays true until the next
     * ACTION_DOWN.
     */
    private boolean moved;
    /**
     * Where the current touch began, used only for the slop test.
     */
    private float downX;
    private float downY;
    /**
     * Position of the last applied move; each later move translates by its difference from this
     * point.
     */
    private float lastX;
    private float lastY;

    StickerView(Context context) {
        super(context);
        deleteRadius = dp(12);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dp(2));
        borderPaint.setColor(ContextCompat.getColor(context, R.color.sticker_border));
        deletePaint.setColor(ContextCompat.getColor(context, R.color.sticker_delete));
        crossPaint.setStrokeWidth(dp(2));
        crossPaint.setColor(ContextCompat.getColor(context, R.color.sticker_border));
    }

    /**
     * Converts dp to pixels for this display; for example 12 dp is 24 px at a density of 2.
     */
    final float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Size of the content before the transform; 0 while there is none.
     */
    abstract float contentWidth();

    abstract float contentHeight();

    /**
     * Scale at which the content first shows in a view of the given size.
     */
    abstract float placementScale(int viewWidth, int viewHeight);

    /**
     * Draws the content in its own coordinates, from (0, 0) to its width and height.
     */
    abstract void drawContent(Canvas canvas);

    /**
     * The content was touched: the sticker becomes the selected and topmost one.
     */
    abstract void onStickerTouched();

    /**
     * The delete control was tapped.
     */
    abstract void onDeleteTapped();

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /**
     * To be called when the content or its size changes.
     */
    final void contentChanged() {
        // Placement comes before invalidate, so the first frame after the content arrives is drawn
        // already centred.
        placeIfReady();
        invalidate();
    }

    /**
     * True while a touch on the content has not (yet) moved the sticker.
     */
    final boolean isTap() {
        return gesture == MOVE && !moved;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Covers the case where the content was ready before the view had a size.
        placeIfReady();
    }

    // The first placement centres the content in the view; later size changes keep it where it is.
    private void placeIfReady() {
        // Needs both a laid-out view and non-empty content, so placementScale is never asked with
        // a zero view size.
        if (placed || getWidth() <= 0 || getHeight() <= 0 || contentWidth() <= 0 || contentHeight() <= 0) {
            return;
        }
        // Scale first, then shift by half the leftover space: 100 x 40 content at scale 2 in a 500
        // x 500 view spans (150, 210) to (350, 290).
        float scale = placementScale(getWidth(), getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - contentWidth() * scale) / 2f, (getHeight() - contentHeight() * scale) / 2f);
        placed = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Until placement the matrix is still the identity, so nothing is drawn rather than the
        // content sitting at the top-left.
        if (!placed) {
            return;
        }
        // save and restore keep the matrix from applying to the border and the delete control
        // drawn below.
        canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restore();
        if (inEdit) {
            // The border is the content rectangle mapped into view space, so its stroke stays 2 dp
            // whatever the scale.
            bounds.set(0, 0, contentWidth(), contentHeight());
            matrix.mapRect(bounds);
            canvas.drawRect(bounds, borderPaint);
            canvas.drawCircle(bounds.left, bounds.top, deleteRadius, deletePaint);
            // Each arm of the cross reaches 0.45 of the radius from the centre along both axes.
            float arm = deleteRadius * 0.45f;
            canvas.drawLine(bounds.left - arm, bounds.top - arm, bounds.left + arm, bounds.top + arm, crossPaint);
            canvas.drawLine(bounds.left - arm, bounds.top + arm, bounds.left + arm, bounds.top - arm, crossPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete control is checked first, so in edit mode a touch on the corner
                // deletes rather than drags, even where the circle overlaps the content.
                if (inEdit && onDeleteControl(x, y)) {
                    gesture = DELETE;
                } else if (contentContains(x, y)) {
                    gesture = MOVE;
                    moved = false;
                    downX = x;
                    downY = y;
                    lastX = x;
                    lastY = y;
                    // Selecting and raising the sticker happen on touch down, before any drag.
                    onStickerTouched();
                } else {
                    gesture = NONE;
                }
                // Returning false for a touch outside the content lets it reach the views beneath;
                // returning true keeps the rest of the sequence coming here.
                return gesture != NONE;
            case MotionEvent.ACTION_MOVE:
                if (gesture == MOVE) {
                    // Below the slop nothing moves; with a slop of 16 px, a 10 px wiggle stays a
                    // tap. The first step past the slop translates from the down point, so the
                    // distance held back is applied at once.
                    if (!moved && Math.hypot(x - downX, y - downY) > touchSlop) {
                        moved = true;
                    }
                    if (moved) {
                        matrix.postTranslate(x - lastX, y - lastY);
                        lastX = x;
                        lastY = y;
                        invalidate();
                    }
                }
                return gesture != NONE;
            case MotionEvent.ACTION_UP:
                // Deleting needs both the down and the up on the control, so sliding off it before
                // lifting cancels the delete.
                if (gesture == DELETE && onDeleteControl(x, y)) {
                    onDeleteTapped();
                }
                return gesture != NONE;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled sequence gives up its gesture, so later events of that sequence do
                // not move the sticker.
                gesture = NONE;
                return false;
            default:
                return gesture != NONE;
        }
    }

    private boolean contentContains(float x, float y) {
        // If the matrix cannot be inverted, for instance at zero scale, the content cannot be
        // touched at all.
        if (!placed || !matrix.invert(inverse)) {
            return false;
        }
        point[0] = x;
        point[1] = y;
        inverse.mapPoints(point);
        // Points on the edges count as inside.
        return point[0] >= 0 && point[1] >= 0 && point[0] <= contentWidth() && point[1] <= contentHeight();
    }

    private boolean onDeleteControl(float x, float y) {
        if (!placed) {
            return false;
        }
        // Maps the content origin, which is where onDraw centres the delete circle, into view
        // space.
        point[0] = 0;
        point[1] = 0;
        matrix.mapPoints(point);
        return Math.hypot(x - point[0], y - point[1]) <= deleteRadius;
    }
}
