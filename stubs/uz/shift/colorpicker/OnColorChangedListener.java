// Stand-in for uz.shift.colorpicker.OnColorChangedListener (LineColorPicker library, not served on
// Maven Central): told the colour a tap on the picker selected.
package uz.shift.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int color);
}
