/*
 * Renders the layer once into a bitmap, and the bitmap's size becomes the entity's width and
 * height. Hit tests and the frame therefore follow the text's measured size. The bitmap must be
 * rebuilt through updateEntity whenever the layer's text or font changes, since drawing only
 * copies it.
 */
package com.evmelia.birthdaywishes.motionviews.widget.entity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.evmelia.birthdaywishes.motionviews.utils.FontProvider;
import com.evmelia.birthdaywishes.motionviews.viewmodel.Font;
import com.evmelia.birthdaywishes.motionviews.viewmodel.TextLayer;

/**
 * A text layer drawn into a bitmap: its text in the font's typeface and colour, at a text size of
 * font size times the canvas width, wrapped at the canvas width. It starts centred on the canvas;
 * updateEntity redraws it after a layer change, keeping its centre.
 */
public class TextEntity extends MotionEntity {
    private final TextLayer layer;
    private final FontProvider fontProvider;
    private Bitmap bitmap;

    public TextEntity(TextLayer layer, int canvasWidth, int canvasHeight, FontProvider fontProvider) {
        super(canvasWidth, canvasHeight);
        this.layer = layer;
        this.fontProvider = fontProvider;
        // The bitmap comes first because moveCenterTo needs its size.
        bitmap = createBitmap();
        moveCenterTo(new PointF(canvasWidth / 2f, canvasHeight / 2f));
    }

    public TextLayer getLayer() {
        return layer;
    }

    public void updateEntity() {
        PointF center = getCenter();
        // The centre is read before the new bitmap changes the size, so the entity grows or
        // shrinks around its centre.
        Bitmap old = bitmap;
        bitmap = createBitmap();
        // Recycled once replaced to free its pixels at once; the old bitmap must not be drawn
        // after this.
        old.recycle();
        moveCenterTo(center);
    }

    private Bitmap createBitmap() {
        Font font = layer.getFont();
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(font.getColor());
        paint.setTypeface(fontProvider.getTypeface(font.getTypeface()));
        // E.g. size 0.1 on a 1080px canvas gives 108px text.
        paint.setTextSize(font.getSize() * canvasWidth);
        String text = layer.getText() == null ? "" : layer.getText();
        // Width of the widest line without wrapping, rounded up to whole pixels.
        int width = (int) Math.ceil(StaticLayout.getDesiredWidth(text, paint));
        // Capped at the canvas width so long text wraps, uncapped when the canvas width is 0, and
        // at least 1px since a bitmap can't be zero wide; empty text gives a 1px bitmap.
        width = Math.max(1, canvasWidth > 0 ? Math.min(width, canvasWidth) : width);
        StaticLayout textLayout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, true);
        // Height of the wrapped text, also kept at least 1px.
        Bitmap result = Bitmap.createBitmap(width, Math.max(1, textLayout.getHeight()), Bitmap.Config.ARGB_8888);
        textLayout.draw(new Canvas(result));
        return result;
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    protected void drawContent(Canvas canvas, float left, float top) {
        canvas.drawBitmap(bitmap, left, top, null);
    }
}
