/*
 * Base for movable drawings. It keeps the top-left position and the selected flag, while
 * subclasses supply the size and draw their content at a given corner. Centre, hit test and frame
 * all come from the position and the current size. A size change therefore keeps the corner fixed
 * unless moveCenterTo is called again.
 */
package com.evmelia.birthdaywishes.motionviews.widget.entity;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * Something drawn on a MotionView at a position of its own, which can be selected and moved. The
 * position is the top-left corner in the MotionView's coordinates.
 */
public abstract class MotionEntity {
    /**
     * Size of the view the entity was made for, fixed at construction; subclasses use it to scale
     * and place content.
     */
    protected final int canvasWidth;
    protected final int canvasHeight;
    private float x;
    private float y;
    private boolean selected;

    protected MotionEntity(int canvasWidth, int canvasHeight) {
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
    }

    public abstract int getWidth();

    public abstract int getHeight();

    protected abstract void drawContent(Canvas canvas, float left, float top);

    public PointF getCenter() {
        // E.g. at (10, 20) with size 100x40 the centre is (60, 40).
        return new PointF(x + getWidth() / 2f, y + getHeight() / 2f);
    }

    public void moveCenterTo(PointF center) {
        x = center.x - getWidth() / 2f;
        y = center.y - getHeight() / 2f;
    }

    public void moveBy(float dx, float dy) {
        x += dx;
        y += dy;
    }

    public boolean pointInLayerRect(float px, float py) {
        // Edges count as inside, and the frame's stroke width is not included.
        return px >= x && px <= x + getWidth() && py >= y && py <= y + getHeight();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }

    /** Draws the content, and a frame around it while selected. */
    public void draw(Canvas canvas, Paint borderPaint) {
        drawContent(canvas, x, y);
        if (selected) {
            canvas.drawRect(x, y, x + getWidth(), y + getHeight(), borderPaint);
        }
    }
}
