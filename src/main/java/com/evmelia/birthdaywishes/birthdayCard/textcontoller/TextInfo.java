/*
 * Holds every property of one text layer as a plain mutable bean, with a getter and setter per
 * field, so one instance can be filled field by field and then read back whole. The setters store
 * values as given and check nothing, so the ranges in the class comment hold only if callers keep
 * them. A fresh instance already reads as white, fully opaque, centred text with no shadow,
 * background colour or texture.
 */
package com.evmelia.birthdaywishes.birthdayCard.textcontoller;

import android.graphics.Color;

/**
 * The state of one text layer (AutofitTextRel): where it sits, its text and how it is drawn.
 * Editing fills one to add or replace a text, and AutofitTextRel.getTextInfo hands one out so a
 * copy can be made (duplicate) or a row drawn (LayerControlAdapter). Colours are ARGB ints, text
 * alpha runs 0-100, background alpha 0-255, and a bgDrawable of "0" means no texture.
 */
public class TextInfo {
    /**
     * Position and size travel together: a copy needs all four values to land on the same spot at
     * the same size.
     */
    private float posX;
    private float posY;
    private int width;
    private int height;
    /**
     * The text and the font name start as empty strings rather than null, so readers can call
     * string methods on a fresh instance without a null check.
     */
    private String text = "";
    private String fontName = "";
    private int textColor = Color.WHITE;
    /**
     * 100 is the top of the 0-100 text alpha scale, so a new text is fully opaque. A shadow or
     * background colour of 0 is the fully transparent ARGB value, so neither shows until it is
     * set.
     */
    private int textAlpha = 100;
    private int shadowColor = 0;
    private int shadowProg = 0;
    private int bgColor = 0;
    private String bgDrawable = "0";
    /**
     * 255 is the top of the 0-255 background alpha scale, so a background colour or texture shows
     * at full strength once it is set.
     */
    private int bgAlpha = 255;
    private float rotation;
    private String fieldTwo = "";
    // Set through the text controls only; AutofitTextRel carries them so a duplicate looks the same.
    private int shadowBlur;
    private int leftRightShadow;
    private int topBottomShadow;
    private float letterSpacing;
    private float lineSpacing;
    private int curve;
    /**
     * Defaults to centred alignment. Like the style flags below it, it is stored as given, with no
     * check that it is a valid Gravity value.
     */
    private int gravity = android.view.Gravity.CENTER;
    private boolean italic;
    private boolean underline;
    private boolean capital;

    /**
     * Plain accessors: each getter returns exactly what its setter last stored, or the field
     * default above if nothing was stored.
     */
    public float getPosX() { return posX; }
    public void setPosX(float posX) { this.posX = posX; }
    public float getPosY() { return posY; }
    public void setPosY(float posY) { this.posY = posY; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getFontName() { return fontName; }
    public void setFontName(String fontName) { this.fontName = fontName; }
    public int getTextColor() { return textColor; }
    public void setTextColor(int textColor) { this.textColor = textColor; }
    public int getTextAlpha() { return textAlpha; }
    public void setTextAlpha(int textAlpha) { this.textAlpha = textAlpha; }
    public int getShadowColor() { return shadowColor; }
    public void setShadowColor(int shadowColor) { this.shadowColor = shadowColor; }
    public int getShadowProg() { return shadowProg; }
    public void setShadowProg(int shadowProg) { this.shadowProg = shadowProg; }
    public int getBgColor() { return bgColor; }
    public void setBgColor(int bgColor) { this.bgColor = bgColor; }
    public String getBgDrawable() { return bgDrawable; }
    public void setBgDrawable(String bgDrawable) { this.bgDrawable = bgDrawable; }
    public int getBgAlpha() { return bgAlpha; }
    public void setBgAlpha(int bgAlpha) { this.bgAlpha = bgAlpha; }
    public float getRotation() { return rotation; }
    public void setRotation(float rotation) { this.rotation = rotation; }
    public String getFieldTwo() { return fieldTwo; }
    public void setFieldTwo(String fieldTwo) { this.fieldTwo = fieldTwo; }
    public int getShadowBlur() { return shadowBlur; }
    public void setShadowBlur(int shadowBlur) { this.shadowBlur = shadowBlur; }
    public int getLeftRightShadow() { return leftRightShadow; }
    public void setLeftRightShadow(int leftRightShadow) { this.leftRightShadow = leftRightShadow; }
    public int getTopBottomShadow() { return topBottomShadow; }
    public void setTopBottomShadow(int topBottomShadow) { this.topBottomShadow = topBottomShadow; }
    public float getLetterSpacing() { return letterSpacing; }
    public void setLetterSpacing(float letterSpacing) { this.letterSpacing = letterSpacing; }
    public float getLineSpacing() { return lineSpacing; }
    public void setLineSpacing(float lineSpacing) { this.lineSpacing = lineSpacing; }
    public int getCurve() { return curve; }
    public void setCurve(int curve) { this.curve = curve; }
    public int getGravity() { return gravity; }
    public void setGravity(int gravity) { this.gravity = gravity; }
    public boolean isItalic() { return italic; }
    public void setItalic(boolean italic) { this.italic = italic; }
    public boolean isUnderline() { return underline; }
    public void setUnderline(boolean underline) { this.underline = underline; }
    public boolean isCapital() { return capital; }
    public void setCapital(boolean capital) { this.capital = capital; }
}
