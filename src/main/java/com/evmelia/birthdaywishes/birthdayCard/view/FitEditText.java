/*
 * Shrinks the input's text in 1px steps until all of the wrapped text fits the inner box, and
 * grows it back when text is removed. init records the size the view was created with as the
 * ceiling and 8sp in pixels as the floor. After that, every text change and every size change runs
 * fitText. fitText measures trial layouts with a copy of the view's paint and applies the first
 * size that fits.
 */
package com.evmelia.birthdaywishes.birthdayCard.view;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The add-text popup's input field. While typing, its text size shrinks (down to 8sp) so that all
 * the text stays inside the box, and grows back up to the size it was given when text is removed.
 */
public class FitEditText extends AppCompatEditText {
    /**
     * Text size in px taken from the view's attributes; fitText never goes above it.
     */
    private float maxTextSize;
    private float minTextSize;

    public FitEditText(Context context) {
        super(context);
        init();
    }

    public FitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.maxTextSize = getTextSize();
        // 8sp converted to px, so the floor follows the user's font scale.
        this.minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText();
    }

    /** Largest size from maxTextSize down, in 1px steps, whose wrapped text fits the inner box. */
    private void fitText() {
        // Called from TextView's constructor too, before init has run.
        if (this.maxTextSize == 0) {
            return;
        }
        // The inner box leaves out padding and compound drawables; a view that has not been laid
        // out yet has no size and is skipped.
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        // A copy, so trial sizes never change the paint the view draws with.
        TextPaint paint = new TextPaint(getPaint());
        float size = this.maxTextSize;
        // Tries the ceiling first, then one pixel less each pass; e.g. with a 40px ceiling and a
        // 16px floor it tries 40, 39, … and stops at the first size whose layout height is within
        // the box.
        while (size > this.minTextSize) {
            paint.setTextSize(size);
            StaticLayout layout = new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), true);
            if (layout.getHeight() <= height) {
                break;
            }
            size -= 1f;
        }
        // Skipping an unchanged size avoids a relayout on every keystroke; the max keeps a
        // fractional floor, e.g. a floor of 16.5 that the loop passed at 16 is applied as 16.5.
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, this.minTextSize));
        }
    }
}
