package com.seltevik.upb_seltevik_multi_touch;

import android.graphics.PointF;

public class UPB_Vector2D extends PointF {

    public UPB_Vector2D(float x, float y) {
        super(x, y);
    }

    /**
     * Normalizes both arguments in place, so the caller's vectors are modified. The result is the
     * end heading minus the start heading in degrees, not wrapped, so it lies between -360 and
     * 360. For example, (1,0) to (0,1) gives 90.
     */
    public static float getAngle(UPB_Vector2D s_vec, UPB_Vector2D e_vec) {
        s_vec.normalize();
        e_vec.normalize();
        return (float) (180 / Math.PI * (Math.atan2(e_vec.y, e_vec.x) - Math.atan2(s_vec.y, s_vec.x)));
    }

    public void normalize() {
        // A zero-length vector gives NaN components.
        float length = (float) Math.sqrt(x * x + y * y);
        x /= length;
        y /= length;
    }

}
