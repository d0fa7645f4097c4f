// Stand-in for uz.shift.colorpicker.LineColorPicker (LineColorPicker library, not served on Maven
// Central): a row of equal colour swatches; a tap selects the swatch under it and reports its colour.
package uz.shift.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws the colours as equal bands across the width, inset all but the selected one, and changes
 * the selection only on a released touch.
 */
public class LineColorPicker extends View {
    private int[] colors = {Color.WHITE, Color.BLACK};
    private int selected = 0;
    private OnColorChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineColorPicker(Context context) {
        super(context);
    }

    /**
     * The attributes go only to View, unlike the library, which reads its colours and orientation
     * from them.
     */
    public LineColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int[] colors) {
        this.colors = colors.clone();
        selected = Math.min(selected, colors.length - 1);
        invalidate();
    }

    /** Selects the swatch of that colour; a colour not in the row leaves the selection. */
    public void setSelectedColor(int color) {
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == color) {
                selected = i;
                invalidate();
                return;
            }
        }
    }

    public int getColor() {
        return colors[selected];
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = (float) getWidth() / colors.length;
        for (int i = 0; i < colors.length; i++) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colors[i]);
            float inset = i == selected ? 0 : getHeight() / 6f;
            canvas.drawRect(i * w, inset, (i + 1) * w, getHeight() - inset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            int index = (int) (event.getX() * colors.length / getWidth());
            selected = Math.max(0, Math.min(colors.length - 1, index));
            invalidate();
            if (listener != null) {
                listener.onColorChanged(colors[selected]);
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
