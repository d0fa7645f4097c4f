/*
 * A mutable holder with no checks. MyAppStickerView.setComponentInfo reads every field except type
 * to place and fill one sticker view.
 */
package com.evmelia.birthdaywishes.stickers;

/**
 * Placement and look of one sticker: position, size and rotation in its parent, the drawable it
 * shows, its colour type and its kind (e.g. "STICKER").
 */
public class MyAppComponentmodel {
    /**
     * Passed straight to setX and setY, so these are pixel offsets within the parent.
     */
    private float posX;
    private float posY;
    /**
     * Used as the sticker view's layout size in pixels, so it includes the handle margin around
     * the image.
     */
    private int width;
    private int height;
    private float rotation;
    /**
     * A drawable resource id, given to ImageView.setImageResource.
     */
    private int drawableId;
    private String colorType;
    /**
     * Nothing in MyAppStickerView reads this field.
     */
    private String type;

    public float getPosX() {
        return posX;
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public float getPosY() {
        return posY;
    }

    public void setPosY(float posY) {
        this.posY = posY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public String getColorType() {
        return colorType;
    }

    public void setColorType(String colorType) {
        this.colorType = colorType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
