/*
 * Stand-in for net.colindodd.gradientlayout.GradientLinearLayout (not served from Maven Central):
 * a LinearLayout whose background is a top-to-bottom gradient between a start colour (c, or the
 * layout attribute gl_startColor) and an end colour (b, or gl_endColor).
 */
package net.colindodd.gradientlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evmelia.birthdaywishes.R;

public class GradientLinearLayout extends LinearLayout {
    private int startColor = Color.WHITE;
    private int endColor = Color.BLACK;

    public GradientLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GradientLinearLayout);
        startColor = a.getColor(R.styleable.GradientLinearLayout_gl_startColor, startColor);
        endColor = a.getColor(R.styleable.GradientLinearLayout_gl_endColor, endColor);
        a.recycle();
        applyGradient();
    }

    /** Sets the start (top) colour. */
    public void c(int color) {
        startColor = color;
        applyGradient();
    }

    /** Sets the end (bottom) colour. */
    public void b(int color) {
        endColor = color;
        applyGradient();
    }

    private void applyGradient() {
        setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor}));
    }
}
