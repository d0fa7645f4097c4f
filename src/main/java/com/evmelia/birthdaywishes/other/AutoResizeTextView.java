/*
 * Shrinks the text size one pixel at a time until the wrapped text fits the padded area and no
 * single word is wider than a line. Each fit starts again from maxTextSize, the size the caller
 * last set. Refitting runs on a size change, a text change, setTextSize and refresh. The fit
 * writes through super.setTextSize, so it never raises that ceiling. onDraw strokes the laid-out
 * text in strokeColor, then lets TextView paint the normal fill and any shadow over it.
 */
package com.evmelia.birthdaywishes.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView (TextArtView's text) that shrinks its text size until the text fits its bounds, never
 * growing past the size last set, and that can draw an outline (stroke) and a shadow around the
 * letters.
 */
@SuppressLint("AppCompatCustomView")
public class AutoResizeTextView extends TextView {
    /**
     * In pixels, because resizeText applies sizes as COMPLEX_UNIT_PX. The loop stops once size is
     * at or below this value, so a start of 8.5 that still doesn't fit ends at 7.5.
     */
    private static final float MIN_TEXT_SIZE = 8.0f;
    private float maxTextSize;
    private float strokeWidth;
    private int strokeColor;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxTextSize = getTextSize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // super has already converted the unit to pixels, so 20sp at scaled density 2 stores 40
        // here.
        maxTextSize = getTextSize();
        refresh();
    }

    /**
     * Fits the text again at the current size of the view (after a change of text, font or colour).
     */
    public void refresh() {
        resizeText(getWidth(), getHeight());
        invalidate();
    }

    public void setShadow(float radius, float dx, float dy, int colour) {
        setShadowLayer(radius, dx, dy, colour);
    }

    public void setStroke(float width, int colour) {
        strokeWidth = width;
        strokeColor = colour;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            resizeText(w, h);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // While TextView is still being constructed the width is 0, so resizeText returns at once.
        resizeText(getWidth(), getHeight());
    }

    private void resizeText(int width, int height) {
        int availableWidth = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int availableHeight = height - getCompoundPaddingTop() - getCompoundPaddingBottom();
        CharSequence text = getText();
        // There is nothing to fit against yet, for example before the first layout or with empty
        // text, so the current size is kept.
        if (maxTextSize <= 0 || availableWidth <= 0 || availableHeight <= 0 || text == null || text.length() == 0) {
            return;
        }
        // A copy, so trial sizes never touch the paint the view draws with.
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        // Example: with a ceiling of 40 and text that first fits at 33, the loop tries 40, 39, ...
        // and stops at 33.
        while (size > MIN_TEXT_SIZE && !fits(text, paint, size, availableWidth, availableHeight)) {
            size -= 1.0f;
        }
        // Calls super directly, so the ceiling isn't lowered to the shrunk size and refresh isn't
        // run again.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    private boolean fits(CharSequence text, TextPaint paint, float size, int width, int height) {
        paint.setTextSize(size);
        // Uses the view's own inner width and line spacing, so the measured height matches what
        // TextView will draw.
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), true);
        if (layout.getHeight() > height) {
            return false;
        }
        // A word wider than the view would be broken inside the word: that doesn't fit either.
        for (String word : text.toString().split("\\s+")) {
            if (paint.measureText(word) > width) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (strokeWidth > 0 && layout != null) {
            TextPaint paint = getPaint();
            int colour = paint.getColor();
            Paint.Style style = paint.getStyle();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(strokeColor);
            int availableHeight = getHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();
            int top = getExtendedPaddingTop();
            // Matches TextView's vertical placement: top gravity adds nothing, bottom adds all the
            // spare height and centre adds half. With 100 px free and a 60 px layout, centre adds
            // 20.
            int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            if (gravity == Gravity.BOTTOM) {
                top += availableHeight - layout.getHeight();
            } else if (gravity == Gravity.CENTER_VERTICAL) {
                top += (availableHeight - layout.getHeight()) / 2;
            }
            canvas.save();
            // Moves into the text area and undoes scrolling, so the outline sits under the fill.
            canvas.translate(getCompoundPaddingLeft() - getScrollX(), top - getScrollY());
            layout.draw(canvas);
            canvas.restore();
            // Puts back the style and colour of the shared paint before TextView draws the fill
            // with it.
            paint.setStyle(style);
            paint.setColor(colour);
        }
        super.onDraw(canvas);
    }
}
