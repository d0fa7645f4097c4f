/*
 * Mutable holder of a text layer's text and Font; TextEntity reads both when it draws, and draws a
 * null text as empty.
 */
package com.evmelia.birthdaywishes.motionviews.viewmodel;

/**
 * What a TextEntity draws: the text and its font.
 */
public class TextLayer {
    private String text;
    private Font font;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }
}
