/*
 * Shows a list of sticker categories, each row holding a name and an icon taken by position from
 * parallel arrays, with one row highlighted as selected. A tap reports the row's position through
 * the callback and then moves the highlight by rebinding the old and the new rows. Every row's
 * text views are also given the typeface from a font asset.
 */
package com.evmelia.birthdaywishes.birthdayCard.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmelia.birthdaywishes.R;
import com.evmelia.birthdaywishes.birthdayCard.listener.OnClickCallback;

import java.util.ArrayList;

public class StickerCategoryListAdapter extends RecyclerView.Adapter<StickerCategoryListAdapter.ViewHolder> {
    Activity activity;
    /**
     * categoryNames sets the item count, so both icon arrays must hold at least as many entries.
     */
    String[] categoryNames;
    int[] unselectedIcons,selectedIcons;
    /**
     * Starts at 0, so the first category is highlighted before any tap.
     */
    int selectedPosition = 0 ;
    /**
     * Must be set before the first tap, since the click handler calls it without a null check.
     */
    private OnClickCallback<ArrayList<String>, Integer, String, Activity> callback;

    public StickerCategoryListAdapter(Activity activity, String[] categoryNames, int[] unselectedIcons, int[] selectedIcons) {
        this.activity = activity;
        this.categoryNames = categoryNames;
        this.unselectedIcons = unselectedIcons;
        this.selectedIcons = selectedIcons;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {


        // The highlighted row uses the crop_selected_color colour and the selected icon. Other
        // rows use black_50 and the unselected icon.
        if (selectedPosition==position){
            holder.nameText.setText(categoryNames[position]);
            holder.nameText.setTextColor(activity.getResources().getColor(R.color.crop_selected_color));
            holder.icon.setImageResource(selectedIcons[position]);
        }
        else {
            holder.nameText.setText(categoryNames[position]);
            holder.nameText.setTextColor(activity.getResources().getColor(R.color.black_50));
            holder.icon.setImageResource(unselectedIcons[position]);
        }
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback gets only the position. The list and string arguments are always
                // null and empty here.
                callback.onResult(null,position,"",activity);
                // The old row is notified before selectedPosition changes, and the assignment
                // inside the next call then rebinds the new row. For example, tapping 3 while 0 is
                // selected rebinds rows 0 and 3.
                notifyItemChanged(selectedPosition);
                notifyItemChanged(selectedPosition =position);

            }
        });



    }

    @Override
    public StickerCategoryListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_sticker_cat_list,parent,false);
        ViewHolder holder = new ViewHolder(v);
        // Sets the RecyclerView's own id to the view type, which is the position of the row being
        // created.
        parent.setId(viewType);
        parent.setFocusable(false);
        parent.setFocusableInTouchMode(false);
        return holder;
    }

    /**
     * Raw-typed, so any OnClickCallback is accepted and stored in the typed field without a check.
     */
    public void setOnClickCallback(OnClickCallback callback) {
        this.callback = callback;
    }

    /** Same as setOnClickCallback: the callback told which category was tapped. */
    public void setItemClickCallback(OnClickCallback callback) {
        setOnClickCallback(callback);
    }

    @Override
    public int getItemCount() {
        return categoryNames.length;
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView nameText;
        LinearLayout itemLayout;
        public ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.item_image);
            nameText =  itemView.findViewById(R.id.name);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.lay);
            // Fonts are applied once per holder, when it is created, to the text views under
            // R.id.main.
            applyFontRecursively((ViewGroup) itemView.findViewById(R.id.main));
        }
    }

    public void applyFontRecursively(ViewGroup view) {
        // Walks depth-first, so nested groups are finished before the next sibling. Each TextView
        // gets a typeface newly created from the asset.
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof ViewGroup)
                applyFontRecursively((ViewGroup) child);
            else if (child instanceof TextView)
                ((TextView) child).setTypeface(Typeface.createFromAsset(activity.getAssets(), "font/9.TTF"));

            else if (child instanceof Button)
                ((TextView) child).setTypeface(Typeface.createFromAsset(activity.getAssets(), "font/9.TTF"));
            else if (child instanceof EditText)
                ((TextView) child).setTypeface(Typeface.createFromAsset(activity.getAssets(), "font/9.TTF"));
        }
    }


}
