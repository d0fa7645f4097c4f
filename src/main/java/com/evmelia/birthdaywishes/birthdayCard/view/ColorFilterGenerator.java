/*
 * Builds a 5 x 4 colour matrix that rotates the hue about the luminance axis. The alpha row and
 * the offset column pass through unchanged, so transparency is untouched.
 */
package com.evmelia.birthdaywishes.birthdayCard.view;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Hue filter for stickers: the hue slider's 0..100 turns the hue a full circle (1 step is 3.6
 * degrees), keeping luminance.
 */
public class ColorFilterGenerator {

    public static ColorFilter adjustHue(int progress) {
        // Progress 0 gives cos 1 and sin 0, which is the identity matrix. Progress 50 turns the
        // hue by 180 degrees, and 100 returns to the identity up to rounding.
        double angle = Math.toRadians(progress * 3.6);
        float cos = (float) Math.cos(angle);
        float sin = (float) Math.sin(angle);
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        float[] m = {
                lr + cos * (1 - lr) + sin * (-lr), lg + cos * (-lg) + sin * (-lg), lb + cos * (-lb) + sin * (1 - lb), 0, 0,
                lr + cos * (-lr) + sin * 0.143f, lg + cos * (1 - lg) + sin * 0.140f, lb + cos * (-lb) + sin * -0.283f, 0, 0,
                lr + cos * (-lr) + sin * (-(1 - lr)), lg + cos * (-lg) + sin * lg, lb + cos * (1 - lb) + sin * lb, 0, 0,
                0, 0, 0, 1, 0};
        return new ColorMatrixColorFilter(new ColorMatrix(m));
    }
}
