/*
 * A RecyclerView that reports zero strength for its top fading edge, so only the bottom edge can
 * fade when fading edges are enabled.
 */
package com.evmelia.birthdaywishes.birthdayCard.adapters;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class BottomFadingRecyclerView extends RecyclerView {
    @Override
    protected float getTopFadingEdgeStrength() {
        return 0f;
    }

    public BottomFadingRecyclerView(Context context) {
        super(context);
    }


    public BottomFadingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomFadingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
