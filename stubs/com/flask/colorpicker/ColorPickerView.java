/*
 * Stand-in for com.flask.colorpicker.ColorPickerView (QuadFlask colour picker, not served from
 * Maven Central). Only the wheel type the callers name; the stand-in dialog shows swatches instead
 * of a wheel, so the type is only recorded.
 */
package com.flask.colorpicker;

public class ColorPickerView {
    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }
}
