/*
 * A two-dimensional point that adds no fields or methods to PointF.
 */
package com.evmelia.birthdaywishes.OnTouch;

import android.graphics.PointF;

public class Vector2D extends PointF {

}
