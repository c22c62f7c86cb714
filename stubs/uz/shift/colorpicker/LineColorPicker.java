/*
 * Stand-in for the line colour picker library's view (not served): the colours are drawn side by
 * side as equal segments of one line, the selected one taller; a touch picks the colour under the
 * finger.
 */
package uz.shift.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LineColorPicker extends View {
    private int[] colors = {Color.BLACK};
    private int selected;
    private OnColorChangedListener listener;
    private final Paint paint = new Paint();

    public LineColorPicker(Context context) {
        super(context);
    }

    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[] colors) {
        this.colors = colors.clone();
        selected = 0;
        invalidate();
    }

    /**
     * Selects the colour if it is one of the line's; no listener is told, as the change does not
     * come from the user.
     */
    public void setSelectedColor(int color) {
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == color) {
                selected = i;
                invalidate();
                return;
            }
        }
    }

    public int getColor() {
        return colors[selected];
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (colors.length * 24 * density), widthMeasureSpec),
                resolveSize((int) (40 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int height = getHeight();
        int inset = height / 5;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            float left = segmentLeft(i);
            float right = segmentLeft(i + 1);
            canvas.drawRect(left, i == selected ? 0 : inset, right, i == selected ? height : height - inset, paint);
        }
    }

    private float segmentLeft(int index) {
        return (float) getWidth() * index / colors.length;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
                && action != MotionEvent.ACTION_UP) {
            return true;
        }
        if (getWidth() <= 0) {
            return false;
        }
        int index = (int) (event.getX() * colors.length / getWidth());
        index = Math.max(0, Math.min(colors.length - 1, index));
        if (index != selected) {
            selected = index;
            invalidate();
            if (listener != null) {
                listener.onColorChanged(colors[index]);
            }
        }
        return true;
    }
}
