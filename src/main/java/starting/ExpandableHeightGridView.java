/*
 * Grid that, once setExpanded(true) is called, measures itself tall enough for every row and keeps
 * that height, so it shows all items at once instead of scrolling on its own; unexpanded, it
 * measures like a plain GridView.
 */
package starting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class ExpandableHeightGridView
extends GridView {
    boolean expanded = false;

    public ExpandableHeightGridView(Context context) {
        super(context);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.isExpanded()) {
            // Measure with an AT_MOST spec large enough to show every row
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(View.MEASURED_SIZE_MASK, View.MeasureSpec.AT_MOST));
            // Writing the height into the layout params makes the parent lay the grid out at full
            // size; this needs the view to already have layout params from a parent.
            this.getLayoutParams().height = this.getMeasuredHeight();
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
