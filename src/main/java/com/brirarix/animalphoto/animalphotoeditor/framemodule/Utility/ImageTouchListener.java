/*
 * Pan-and-pinch handling for an ImageView: each event updates matrix, and the end of onTouch
 * writes it back to the view. A gesture keeps one baseline, startMatrix, and every move rebuilds
 * matrix from that baseline plus the total offset or scale since the gesture began. mode changes
 * from DRAG to ZOOM when a second finger lands far enough away, and back to DRAG when one of two
 * fingers lifts.
 */
package com.brirarix.animalphoto.animalphotoeditor.framemodule.Utility;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves the picture of an ImageView with one finger and zooms it with two, by changing the view's
 * image matrix.
 */
public class ImageTouchListener implements View.OnTouchListener {
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /**
     * Fingers closer than this (pixels) give no usable zoom factor.
     */
    private static final float MIN_SPACING = 10f;

    private final Matrix matrix = new Matrix();
    private final Matrix startMatrix = new Matrix();
    private int mode = NONE;
    /**
     * The id is kept rather than the index because pointer indexes shift when other fingers go
     * down or up.
     */
    private int dragPointerId;
    private float startX;
    private float startY;
    private float startSpacing;
    private float midX;
    private float midY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageView imageView = (ImageView) view;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The picture starts as its scale type places it; from the first touch on, the
                // matrix holds it.
                matrix.set(imageView.getImageMatrix());
                // Without MATRIX the view would not use setImageMatrix; copying the current matrix
                // first keeps the picture where it was drawn instead of jumping.
                imageView.setScaleType(ImageView.ScaleType.MATRIX);
                startDrag(event, 0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    float spacing = spacing(event);
                    // At or below MIN_SPACING the mode stays as it was, so a second finger landing
                    // almost on the first leaves the drag going.
                    if (spacing > MIN_SPACING) {
                        startMatrix.set(matrix);
                        startSpacing = spacing;
                        // The midpoint at the moment of the second touch stays the zoom centre for
                        // the whole pinch.
                        midX = (event.getX(0) + event.getX(1)) / 2;
                        midY = (event.getY(0) + event.getY(1)) / 2;
                        mode = ZOOM;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    int index = event.findPointerIndex(dragPointerId);
                    // findPointerIndex gives -1 once the tracked finger is gone, and the move is
                    // then skipped.
                    if (index >= 0) {
                        matrix.set(startMatrix);
                        // The offset is measured from the finger's start point, not from the last
                        // event: a finger 30 px right of startX puts the picture 30 px right of
                        // where startMatrix had it.
                        matrix.postTranslate(event.getX(index) - startX, event.getY(index) - startY);
                    }
                } else if (mode == ZOOM && event.getPointerCount() >= 2) {
                    float spacing = spacing(event);
                    if (spacing > MIN_SPACING) {
                        // The scale is relative to the spacing at pinch start: fingers 200 px
                        // apart that spread to 300 px give 1.5, and closing to 100 px gives 0.5.
                        float scale = spacing / startSpacing;
                        matrix.set(startMatrix);
                        matrix.postScale(scale, scale, midX, midY);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down carries on dragging from where it is.
                startDrag(event, event.getActionIndex() == 0 ? 1 : 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The matrix is kept, so the next ACTION_DOWN continues from the picture's current
                // place and size.
                mode = NONE;
                break;
            default:
                break;
        }
        imageView.setImageMatrix(matrix);
        // Returning true claims the whole gesture, so later move and pointer events reach this
        // listener.
        return true;
    }

    private void startDrag(MotionEvent event, int pointerIndex) {
        startMatrix.set(matrix);
        dragPointerId = event.getPointerId(pointerIndex);
        startX = event.getX(pointerIndex);
        startY = event.getY(pointerIndex);
        mode = DRAG;
    }

    /**
     * Only the first two pointers count; any further fingers are ignored.
     */
    private static float spacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
