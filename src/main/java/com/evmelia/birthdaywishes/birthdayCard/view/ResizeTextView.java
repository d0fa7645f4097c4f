package com.evmelia.birthdaywishes.birthdayCard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose text size grows or shrinks to fill its box (AppCompat's uniform auto-size,
 * between the minimum text size and a large maximum). Used as the text of a card's text layer
 * (AutofitTextRel child 2, which also bends it along an arc with setCurve) and in the layers list.
 */
public class ResizeTextView extends AppCompatTextView {
    private static final int MAX_TEXT_SIZE_SP = 400;
    private float minTextSize = 8f;
    /** Arc sweep in degrees; 0 draws the text straight, a positive value bows it upwards. */
    private int curve = 0;
    private final Path arcPath = new Path();

    public ResizeTextView(Context context) {
        super(context);
        applyAutoSize();
    }

    public ResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAutoSize();
    }

    public ResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAutoSize();
    }

    /** Smallest size (sp) the text may shrink to. */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        applyAutoSize();
    }

    private void applyAutoSize() {
        int min = Math.max(1, (int) this.minTextSize);
        setAutoSizeTextTypeUniformWithConfiguration(min, Math.max(min + 1, MAX_TEXT_SIZE_SP), 1, TypedValue.COMPLEX_UNIT_SP);
    }

    public void setCurve(int curve) {
        this.curve = curve;
        invalidate();
    }

    public int getCurve() {
        return this.curve;
    }

    /**
     * Straight text draws as usual. Curved text is drawn on one line along a circular arc whose
     * length equals the text's width, centred in the view: sweep = |curve| degrees, so radius =
     * width / sweep (in radians).
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (this.curve == 0) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        String text = getText().toString();
        if (isAllCaps()) {
            text = text.toUpperCase();
        }
        float textWidth = paint.measureText(text);
        float sweep = Math.abs(this.curve);
        float radius = (float) (Math.max(textWidth, 1f) / Math.toRadians(sweep));
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        arcPath.reset();
        if (this.curve > 0) {
            // Circle below the middle line: text runs over its top.
            RectF oval = new RectF(cx - radius, cy, cx + radius, cy + 2 * radius);
            arcPath.addArc(oval, 270f - sweep / 2f, sweep);
        } else {
            // Circle above the middle line: text runs under its bottom, left to right.
            RectF oval = new RectF(cx - radius, cy - 2 * radius, cx + radius, cy);
            arcPath.addArc(oval, 90f + sweep / 2f, -sweep);
        }
        canvas.drawTextOnPath(text, arcPath, 0f, 0f, paint);
    }
}
