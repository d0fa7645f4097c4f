/*
 * TextView whose two attribute-taking constructors load a typeface from the asset path in the
 * customFont attribute, while the one-argument constructor keeps the default typeface. A font that
 * cannot be created is logged and leaves the current typeface in place.
 */
package com.evmelia.birthdaywishes.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.evmelia.birthdaywishes.R;

@SuppressLint("AppCompatCustomView")
public class TextViewRegular extends TextView {
    public TextViewRegular(Context context) {
        super(context);
    }

    private void loadFontFromAttributes(Context context, AttributeSet attributeSet) {
        TypedArray array = context.obtainStyledAttributes(attributeSet, R.styleable.TextViewPlus);
        // The boolean result is ignored here, so inflation continues whether or not the font
        // loaded.
        loadTypeface(context, array.getString(R.styleable.TextViewPlus_customFont));
        array.recycle();
    }

    /**
     * fontPath is relative to the app's assets; returns true only after the typeface is created
     * and applied.
     */
    public boolean loadTypeface(Context context, String fontPath) {
        Typeface typeface;
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
        } catch (Exception exc) {
            Log.e("TextView", "Could not get typeface: " + exc.getMessage());
            return false;
        }
        setTypeface(typeface);
        return true;
    }

    public TextViewRegular(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        loadFontFromAttributes(context, attributeSet);
    }

    public TextViewRegular(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        loadFontFromAttributes(context, attributeSet);
    }

}
