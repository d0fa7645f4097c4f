/*
 * Stand-in for com.flask.colorpicker.builder.ColorPickerClickListener (QuadFlask colour picker):
 * reports the colour chosen in the dialog built by ColorPickerDialogBuilder.
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
