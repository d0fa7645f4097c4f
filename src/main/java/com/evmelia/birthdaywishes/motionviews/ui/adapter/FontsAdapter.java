/*
 * Builds the font picker's rows from the platform's one-line list item. It then sets each row's
 * typeface from the FontProvider, using the row's font name, so each name shows in its own font.
 */
package com.evmelia.birthdaywishes.motionviews.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evmelia.birthdaywishes.motionviews.utils.FontProvider;

import java.util.List;

/**
 * List rows for the font picker: each font name written in its own typeface.
 */
public class FontsAdapter extends ArrayAdapter<String> {
    private final FontProvider fontProvider;

    public FontsAdapter(Context context, List<String> fontNames, FontProvider fontProvider) {
        super(context, android.R.layout.simple_list_item_1, fontNames);
        this.fontProvider = fontProvider;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass reuses convertView and fills in the name; the typeface is set on every
        // call because a recycled row keeps its previous font.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setTypeface(fontProvider.getTypeface(getItem(position)));
        return view;
    }
}
