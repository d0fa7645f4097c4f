/*
 * Stand-in for com.flask.colorpicker.builder.ColorPickerDialogBuilder (QuadFlask colour picker, not
 * served from Maven Central). Builds a dialog offering a grid of colour swatches: density hues per
 * row, in rows from light to dark, plus a row of greys. A tap marks a swatch; the positive button
 * reports the marked colour (the initial colour until one is tapped).
 */
package com.flask.colorpicker.builder;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.flask.colorpicker.ColorPickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the QuadFlask builder, which draws a colour wheel, build lays out six rows of density
 * swatches, five hue rows from light to dark and then a grey ramp, and a click on a swatch only
 * moves the mark to it and stores its colour for the positive button.
 */
public class ColorPickerDialogBuilder {
    private final Context context;
    private final AlertDialog.Builder builder;
    private int selectedColor = Color.WHITE;
    private int density = 8;
    private ColorPickerView.WHEEL_TYPE wheelType = ColorPickerView.WHEEL_TYPE.FLOWER;
    private final List<View> swatches = new ArrayList<>();

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(int titleId) {
        builder.setTitle(titleId);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        selectedColor = color;
        return this;
    }

    /**
     * Only stored: build never reads this field, so FLOWER and CIRCLE give the same swatch grid.
     */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        this.wheelType = wheelType;
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = Math.max(2, density);
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final ColorPickerClickListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(dialog, selectedColor, new Integer[]{selectedColor});
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(textId, listener);
        return this;
    }

    public AlertDialog build() {
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        float[] lightness = {0.85f, 0.65f, 0.5f, 0.35f, 0.2f};
        for (int r = 0; r <= lightness.length; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int i = 0; i < density; i++) {
                int color;
                if (r == lightness.length) {
                    int grey = Math.round(255f * i / (density - 1));
                    color = Color.rgb(grey, grey, grey);
                } else {
                    float v = lightness[r];
                    color = Color.HSVToColor(new float[]{360f * i / density, v > 0.5f ? 2f * (1 - v) : 1f, v > 0.5f ? 1f : 2f * v});
                }
                row.addView(swatch(color), new LinearLayout.LayoutParams(size, size));
            }
            grid.addView(row);
        }
        builder.setView(grid);
        return builder.create();
    }

    private View swatch(final int color) {
        View view = new View(context);
        view.setTag(color);
        mark(view, color == selectedColor);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedColor = color;
                for (View s : swatches) {
                    mark(s, s == v);
                }
            }
        });
        swatches.add(view);
        return view;
    }

    private void mark(View view, boolean selected) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor((Integer) view.getTag());
        shape.setStroke(selected ? 6 : 1, selected ? Color.MAGENTA : Color.DKGRAY);
        view.setBackground(shape);
    }
}
