/*
 * Multiplies the text size by each pinch step's scale factor and clamps it; the view gets no other
 * touch handling.
 */
package com.evmelia.birthdaywishes.other;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose text size follows a two-finger pinch, kept between 8sp and 120sp.
 */
public class ZoomTextView extends AppCompatTextView {
    private final ScaleGestureDetector scaleDetector;

    public ZoomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The limits are sp converted to pixels; at scaledDensity 2.0 the allowed range is
                // 16 to 240 px.
                float density = getResources().getDisplayMetrics().scaledDensity;
                float size = getTextSize() * detector.getScaleFactor();
                setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(8 * density, Math.min(120 * density, size)));
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the detector sees touches; TextView's own touch handling, such as clicks and
        // selection, is never called.
        return scaleDetector.onTouchEvent(event);
    }
}
