/*
 * Text view that fills its box. Straight text relies on AppCompat's uniform auto-size, which each
 * constructor and setMinTextSize set up. A nonzero curve makes onDraw skip the normal drawing and
 * lay the text along a circular arc instead. setCurve only stores the sweep and invalidates. The
 * arc geometry is worked out again on every draw from the current auto-sized text size, then
 * scaled down to fit the padded box.
 */
package com.evmelia.birthdaywishes.birthdayCard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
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
    /**
     * Ceiling of the auto-size range, in sp.
     */
    private static final int MAX_TEXT_SIZE_SP = 400;
    /**
     * Floor in sp until setMinTextSize is called; field initialisers have run by the time the
     * constructors call applyAutoSize.
     */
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
        // Cut to whole sp and kept at least 1 to match the 1sp step; e.g. 8.7 becomes 8 and 0.5
        // becomes 1.
        int min = Math.max(1, (int) this.minTextSize);
        // The maximum is kept above the minimum so the range stays valid even for a large floor;
        // e.g. a minimum of 450 gives a maximum of 451.
        setAutoSizeTextTypeUniformWithConfiguration(min, Math.max(min + 1, MAX_TEXT_SIZE_SP), 1, TypedValue.COMPLEX_UNIT_SP);
    }

    public void setCurve(int curve) {
        this.curve = curve;
        // Only redraws; the auto-size range is untouched, so curved drawing starts from whatever
        // size auto-size chose for the box.
        invalidate();
    }

    public int getCurve() {
        return this.curve;
    }

    /**
     * Straight text draws as usual. Curved text is drawn on one line along a circular arc whose
     * length equals the text's width: sweep = |curve| degrees, so radius = width / sweep (in
     * radians). The text size is scaled down where needed so that the whole band of glyphs around
     * the arc fits inside the view's padded box, and the band is centred in it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (this.curve == 0) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        float textSize = paint.getTextSize();
        // TextView's own drawing is bypassed, so the paint's colour is set here by hand.
        paint.setColor(getCurrentTextColor());
        String text = getText().toString();
        // getText holds the text before any all-caps transformation, so the conversion is done
        // here.
        if (isAllCaps()) {
            text = text.toUpperCase();
        }
        float sweep = Math.abs(this.curve);
        double half = Math.toRadians(sweep) / 2;
        // Band sizes at the current text size; all scale with it.
        float radius = (float) (Math.max(paint.measureText(text), 1f) / (2 * half));
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Glyphs stand on the arc away from the circle's centre for a positive curve, towards it
        // for a negative one.
        float outer = radius + (this.curve > 0 ? -fm.ascent : fm.descent);
        float inner = radius - (this.curve > 0 ? fm.descent : -fm.ascent);
        float cos = (float) Math.cos(half);
        // Chord across the outer edge; the half-angle is capped at 90° so sweeps over 180° take
        // the full diameter as the width.
        float bandWidth = 2 * outer * (float) Math.sin(Math.min(half, Math.PI / 2));
        // The band's far side measured from the circle's centre along the arc's middle: the
        // smallest of the inner edge at the middle and both edges at the arc's ends; past 180° cos
        // turns negative and the outer ends win.
        float far = Math.min(inner, Math.min(inner * cos, outer * cos));
        float bandHeight = outer - far;
        float boxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float boxHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Only shrinks, never enlarges; e.g. a band 600px wide in a 300px box gives scale 0.5,
        // halving radius, band and text size alike.
        float scale = Math.min(1f, Math.min(boxWidth / bandWidth, boxHeight / bandHeight));
        // A box with no room after padding gives a zero or negative scale, and nothing is drawn.
        if (scale <= 0f) {
            return;
        }
        radius *= scale;
        outer *= scale;
        bandHeight *= scale;
        paint.setTextSize(textSize * scale);
        float cx = getPaddingLeft() + boxWidth / 2f;
        float middle = getPaddingTop() + boxHeight / 2f;
        arcPath.reset();
        if (this.curve > 0) {
            // Circle below: text runs over its top, the band's top at the box's middle less half the band.
            float cy = middle - bandHeight / 2f + outer;
            RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
            // Starting at 270° less half the sweep centres the arc on the circle's top, and a
            // positive sweep runs clockwise, left to right.
            arcPath.addArc(oval, 270f - sweep / 2f, sweep);
        } else {
            // Circle above: text runs under its bottom, left to right.
            float cy = middle + bandHeight / 2f - outer;
            RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
            // 90° is the circle's bottom; starting half a sweep to its left and sweeping backwards
            // still runs the path left to right.
            arcPath.addArc(oval, 90f + sweep / 2f, -sweep);
        }
        canvas.drawTextOnPath(text, arcPath, 0f, 0f, paint);
        // Restores the auto-sized size so the scale is not compounded on the next draw.
        paint.setTextSize(textSize);
    }
}
