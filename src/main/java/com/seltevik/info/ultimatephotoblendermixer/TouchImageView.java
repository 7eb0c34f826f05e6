/*
 * Keeps its own Matrix. At the first touch it copies the matrix that the scale type computed and
 * switches to MATRIX. After that, drag deltas become translations, and the ratio of finger
 * distances becomes a scale about the fingers' midpoint. The second finger sets the zoom flag and
 * the next first-finger down clears it. When one finger of a pinch lifts, the remaining finger
 * moves nothing until a new gesture starts.
 */
package com.seltevik.info.ultimatephotoblendermixer;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An ImageView whose picture moves with one finger and zooms with two. It starts as its scale type
 * lays the picture out and goes on from that matrix at the first touch.
 */
public class TouchImageView extends ImageView {

    Matrix matrix = new Matrix();
    float last_x, last_y, last_distance;
    boolean zoom = false;

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Copied only once: after the switch getScaleType is MATRIX, so later touches keep
        // building on the same matrix.
        if (getScaleType() != ScaleType.MATRIX) {
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last_x = event.getX();
                last_y = event.getY();
                zoom = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                last_distance = distance(event);
                zoom = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (zoom && event.getPointerCount() > 1) {
                    float distance = distance(event);
                    // Example: fingers 200 px apart, then 220 px, give a scale of 1.1, a 10% zoom
                    // about their midpoint; last_distance then becomes 220 for the next step.
                    float scale = distance / last_distance;
                    matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    last_distance = distance;
                } else if (!zoom) {
                    matrix.postTranslate(event.getX() - last_x, event.getY() - last_y);
                    last_x = event.getX();
                    last_y = event.getY();
                }
                break;
        }
        // The matrix is set on every event, even on a down, so the first touch shows the copied
        // layout unchanged.
        setImageMatrix(matrix);
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
