/*
 * A PointF with the helpers the two-finger rotation uses: scaling to unit length and measuring the
 * signed angle between two directions.
 */
package com.evmelia.birthdaywishes.birthdayCard.listener;

import android.graphics.PointF;

public class Vector2D extends PointF {
    /**
     * Normalizes both arguments in place, then returns the atan2 difference in degrees, within
     * (-360, 360); e.g. from (1, 0) to (0, 1) gives 90.
     */
    public static float angleBetween(Vector2D p1, Vector2D p2) {
        p1.normalize();
        p2.normalize();
        double angleRadian = Math.atan2(p2.y, p2.x) - Math.atan2(p1.y, p1.x);
        return (float) (angleRadian * (180 / Math.PI));
    }

    public void normalize() {
        // A zero-length vector gives NaN components.
        float m = (float) Math.sqrt(x * x + y * y);
        x /= m;
        y /= m;
    }
}
