/*
 * Mutable font settings of a text layer. Size changes through increaseSize and decreaseSize are
 * clamped to 1%–50% of the canvas width, while setSize stores any value as given.
 */
package com.evmelia.birthdaywishes.motionviews.viewmodel;

/**
 * Font of a text layer: colour, typeface name (a FontProvider name) and size as a fraction of the
 * canvas width.
 */
public class Font {
    private static final float MIN_SIZE = 0.01f;
    private static final float MAX_SIZE = 0.5f;

    private int color;
    private String typeface;
    private float size;

    public void increaseSize(float diff) {
        // E.g. a size of 0.48 increased by 0.05 stops at 0.5.
        size = Math.min(MAX_SIZE, size + diff);
    }

    public void decreaseSize(float diff) {
        size = Math.max(MIN_SIZE, size - diff);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getTypeface() {
        return typeface;
    }

    public void setTypeface(String typeface) {
        this.typeface = typeface;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }
}
