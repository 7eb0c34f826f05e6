/*
 * Works on the view's own transform properties. A one-finger move adds the finger's travel to
 * translation. A two-finger move multiplies scale by the ratio of the finger-vector lengths and
 * adds UPB_Vector2D.getAngle of the old and new vectors to rotation. prev_x, prev_y and
 * prev_vector carry the last positions between events. to_parent maps every point into the parent,
 * so values stay comparable while the view moves. Subclasses change only select_view, which is
 * called on each first-finger down.
 */
package com.seltevik.upb_seltevik_multi_touch;

import android.view.MotionEvent;
import android.view.View;

import com.seltevik.info.ultimatephotoblendermixer.UPB_ZomatoFilterActivity;

/**
 * Moves the touched view with one finger, and scales and turns it with two. Finger positions are
 * taken in the parent's coordinates, which do not change as the view itself moves.
 */
public class UPB_MultiTouchListener implements View.OnTouchListener {

    private float prev_x, prev_y;
    /**
     * Null while fewer than two fingers are tracked; a multi-finger move with no vector falls
     * through to dragging.
     */
    private UPB_Vector2D prev_vector;

    /**
     * Makes the touched view the one that the screen's controls act on.
     */
    protected void select_view(View view) {
        UPB_ZomatoFilterActivity.get_view(view);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                select_view(view);
                set_prev(view, event, 0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                prev_vector = get_vector(view, event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the view goes on dragging from where it is.
                prev_vector = null;
                // If pointer 0 lifts, pointer 1 is the one left, so its position becomes the drag
                // origin; otherwise pointer 0 stays the origin.
                set_prev(view, event, event.getActionIndex() == 0 ? 1 : 0);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1 && prev_vector != null) {
                    UPB_Vector2D vector = get_vector(view, event);
                    UPB_Vector2D next_prev = new UPB_Vector2D(vector.x, vector.y);
                    // Example: a finger vector that grows from 100 to 150 px long gives a scale of
                    // 1.5 on both axes, multiplied into the current scale.
                    float scale = vector.length() / prev_vector.length();
                    view.setScaleX(view.getScaleX() * scale);
                    view.setScaleY(view.getScaleY() * scale);
                    view.setRotation(view.getRotation() + UPB_Vector2D.getAngle(prev_vector, vector));
                    prev_vector = next_prev;
                } else {
                    float[] point = to_parent(view, event, 0);
                    view.setTranslationX(view.getTranslationX() + point[0] - prev_x);
                    view.setTranslationY(view.getTranslationY() + point[1] - prev_y);
                    prev_x = point[0];
                    prev_y = point[1];
                }
                break;
        }
        return true;
    }

    private void set_prev(View view, MotionEvent event, int index) {
        float[] point = to_parent(view, event, index);
        prev_x = point[0];
        prev_y = point[1];
    }

    private UPB_Vector2D get_vector(View view, MotionEvent event) {
        float[] first = to_parent(view, event, 0);
        float[] second = to_parent(view, event, 1);
        return new UPB_Vector2D(second[0] - first[0], second[1] - first[1]);
    }

    private static float[] to_parent(View view, MotionEvent event, int index) {
        float[] point = {event.getX(index), event.getY(index)};
        // The view matrix applies the view's translation, scale and rotation; adding left and top
        // then gives parent coordinates. For example, left 50, translationX 20, scale 1 and no
        // rotation map a touch at x 10 to 80.
        view.getMatrix().mapPoints(point);
        point[0] += view.getLeft();
        point[1] += view.getTop();
        return point;
    }
}
