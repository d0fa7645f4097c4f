/*
 * Supplies one TextView cell per font path for an AbsListView grid, caching each Typeface by path
 * so rebinding never reloads an asset. Selection is only visual state held in selectedPosition.
 * The host changes it with setSelected, which redraws every cell, and hears taps through the
 * optional callback.
 */
package com.evmelia.birthdaywishes.birthdayCard.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmelia.birthdaywishes.R;
import com.evmelia.birthdaywishes.birthdayCard.listener.OnClickCallback;
import com.evmelia.birthdaywishes.birthdayCard.utility.ImageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Font grid: each cell shows a sample in one asset font (entries of fonts_array are asset paths).
 * A tap reports (null, position, font path, activity); the selected cell is highlighted.
 */
public class FontAdapter extends BaseAdapter {
    private final Activity activity;
    private final String[] fonts;
    private final Map<String, Typeface> typefaces = new HashMap<>();
    /**
     * -1 matches no position, so no cell is highlighted until setSelected is called.
     */
    private int selectedPosition = -1;
    /**
     * Taps are ignored while this is null. The adapter always passes null as the callback's first
     * argument.
     */
    private OnClickCallback<ArrayList<String>, Integer, String, Activity> callback;

    public FontAdapter(Activity activity, String[] fonts) {
        this.activity = activity;
        this.fonts = fonts;
    }

    public void setSelected(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setItemClickCallback(OnClickCallback<ArrayList<String>, Integer, String, Activity> callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return fonts.length;
    }

    @Override
    public Object getItem(int position) {
        return fonts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused. Only a freshly made cell gets the fixed 48dp height,
        // centring and 18sp size.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        if (convertView == null) {
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ImageUtils.dpToPx(activity, 48)));
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(18);
        }
        // Text, font and both colours are reset on every bind, because a recycled cell may still
        // carry another position's font or highlight.
        cell.setText("Abc");
        cell.setTypeface(typeface(fonts[position]));
        boolean selected = position == selectedPosition;
        cell.setTextColor(selected ? Color.WHITE : Color.BLACK);
        cell.setBackgroundColor(selected ? activity.getResources().getColor(R.color.colorPrimary) : Color.TRANSPARENT);
        // A new listener is set on each bind and captures this position, so a recycled cell
        // reports the font it now shows.
        cell.setOnClickListener(v -> {
            if (callback != null) {
                callback.onResult(null, position, fonts[position], activity);
            }
        });
        return cell;
    }

    /** Loads each asset font once; a font that can't be loaded shows in the default typeface. */
    private Typeface typeface(String path) {
        // A failed load is cached too, as Typeface.DEFAULT, so a broken asset is tried only once
        // per adapter.
        if (!typefaces.containsKey(path)) {
            Typeface face;
            try {
                face = Typeface.createFromAsset(activity.getAssets(), path);
            } catch (RuntimeException e) {
                face = Typeface.DEFAULT;
            }
            typefaces.put(path, face);
        }
        return typefaces.get(path);
    }
}
