/*
 * Stand-in for net.colindodd.gradientlayout.GradientLinearLayout (not served from Maven Central):
 * a LinearLayout whose background is a top-to-bottom gradient between a start colour (setStartColor,
 * or the layout attribute start_color) and an end colour (setEndColor, or end_color).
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
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GradientLayout);
        startColor = a.getColor(R.styleable.GradientLayout_start_color, startColor);
        endColor = a.getColor(R.styleable.GradientLayout_end_color, endColor);
        a.recycle();
        applyGradient();
    }

    /** Sets the start (top) colour. */
    public void setStartColor(int color) {
        startColor = color;
        applyGradient();
    }

    /** Sets the end (bottom) colour. */
    public void setEndColor(int color) {
        endColor = color;
        applyGradient();
    }

    private void applyGradient() {
        setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor}));
    }
}
