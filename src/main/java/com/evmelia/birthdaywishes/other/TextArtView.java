/*
 * RelativeLayout that wraps an AutoResizeTextView and passes styling calls to it: font, colour, a
 * vertical two-colour gradient, shadow, stroke, gravity and a fixed prompt text, calling its
 * refresh after font and colour changes. It also reports the default display's size in pixels as
 * width then height.
 */
package com.evmelia.birthdaywishes.other;

import android.app.Activity;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.evmelia.birthdaywishes.R;

public class TextArtView extends RelativeLayout {
    Activity activity;
    public AutoResizeTextView textView;

    /**
     * textView is not assigned here. It must be set before any method below that reads it.
     */
    protected TextArtView(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public TextPaint getPaint() {
        return this.textView.getPaint();
    }

    public int[] getScreenSizeInPixels() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public String getText() {
        return this.textView.getText().toString();
    }

    public void setFont(Typeface typeface) {
        // Resetting to the default normal typeface first drops any style left from an earlier
        // font.
        textView.setTypeface(null, Typeface.NORMAL);
        textView.setTypeface(typeface);
        textView.refresh();
    }

    public void setFreeze(boolean freeze) {
    }

    public void setGradient(int colour1, int colour2) {
        // The gradient runs from the top to the text view's height at call time, so it needs the
        // view already laid out; at height 0 both ends coincide.
        this.textView.getPaint().setShader(new LinearGradient(0.0F, 0.0F, 0.0F, this.textView.getHeight(), new int[]{colour1, colour2}, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP));
    }

    public void setShadowColor(int colour) {
        this.textView.setShadow(6.0f, 0.0f, 8.0f, colour);
    }

    public void setStrokeColor(int colour) {
        textView.setStroke(4.0f, colour);
    }

    public void setText() {
        textView.setText(R.string.doubletaptoedit);
    }

    public void setTextColor(int colour) {
        textView.setTextColor(colour);
        textView.refresh();
    }

    public void setTextGravity(int gravity) {
        textView.setGravity(gravity);
    }
}
