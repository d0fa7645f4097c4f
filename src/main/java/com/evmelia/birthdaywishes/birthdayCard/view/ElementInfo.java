/*
 * A plain mutable bean describing one sticker layer: its geometry, rotation about two axes, where
 * its image comes from, and how it is tinted and faded. The setters store values unchecked. A
 * reader of a fresh instance sees full opacity, colorType "colored", zero margins and empty
 * strings rather than nulls for the text fields.
 */
package com.evmelia.birthdaywishes.birthdayCard.view;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * The state of one sticker (StickerView): position, size, image source and look. Editing fills one
 * to add a sticker; StickerView.getComponentInfo/setComponentInfo save and restore through it (the
 * duplicate button). bgDrawableName is a drawable name and strPath an image file path ("" for
 * none), alphaProg is 0-255, marginsText holds "left,top" margins in pixels.
 */
public class ElementInfo {
    private float posX;
    private float posY;
    private int width;
    private int height;
    private float rotation;
    private float rotationY;
    /**
     * Image source fields: a drawable name, a file path, a decoded bitmap or a uri. The strings
     * default to empty rather than null; the bitmap and uri default to null.
     */
    private String bgDrawableName = "";
    private String strPath = "";
    private Bitmap bitmap;
    private Uri imageUri;
    private String colorType = "colored";
    private String type = "";
    private int color;
    /**
     * 255 is the top of alphaProg's 0-255 range, so a new sticker starts fully opaque.
     */
    private int alphaProg = 255;
    private int hueProg = 1;
    /**
     * Two comma-separated integers, left then top. The default "0,0" keeps that format, so
     * splitting it always yields two parts.
     */
    private String marginsText = "0,0";
    private int offsetX;
    private int offsetY;
    private int pivotOffset;
    private int elementType;
    private int extraFlag;
    private String extraString = "";
    private String extraText = "";

    /**
     * Accessors store and return values as given, with no range or format check. marginsText and
     * alphaProg are only as valid as their callers keep them.
     */
    public float getPosX() { return posX; }
    public void setPosX(float posX) { this.posX = posX; }
    public float getPosY() { return posY; }
    public void setPosY(float posY) { this.posY = posY; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public float getRotation() { return rotation; }
    public void setRotation(float rotation) { this.rotation = rotation; }
    public float getRotationY() { return rotationY; }
    public void setRotationY(float rotationY) { this.rotationY = rotationY; }
    public String getBgDrawableName() { return bgDrawableName; }
    public void setBgDrawableName(String bgDrawableName) { this.bgDrawableName = bgDrawableName; }
    public String getStrPath() { return strPath; }
    public void setStrPath(String strPath) { this.strPath = strPath; }
    public Bitmap getBitmap() { return bitmap; }
    public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }
    public Uri getImageUri() { return imageUri; }
    public void setImageUri(Uri imageUri) { this.imageUri = imageUri; }
    public String getColorType() { return colorType; }
    public void setColorType(String colorType) { this.colorType = colorType; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public int getAlphaProg() { return alphaProg; }
    public void setAlphaProg(int alphaProg) { this.alphaProg = alphaProg; }
    public int getHueProg() { return hueProg; }
    public void setHueProg(int hueProg) { this.hueProg = hueProg; }
    public String getMarginsText() { return marginsText; }
    public void setMarginsText(String marginsText) { this.marginsText = marginsText; }
    public void setOffsetX(int offsetX) { this.offsetX = offsetX; }
    public void setOffsetY(int offsetY) { this.offsetY = offsetY; }
    public void setPivotOffset(int pivotOffset) { this.pivotOffset = pivotOffset; }
    public void setElementType(int elementType) { this.elementType = elementType; }
    public void setExtraFlag(int extraFlag) { this.extraFlag = extraFlag; }
    public void setExtraString(String extraString) { this.extraString = extraString; }
    public void setExtraText(String extraText) { this.extraText = extraText; }
}
