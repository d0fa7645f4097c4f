/*
 * Shows a list of drawable resource IDs as images in a RecyclerView and reports taps by row
 * position. onBindViewHolder stores each row's position as its view tag. The one adapter-wide
 * onClick reads that tag back and passes it to the registered listener. Taps are dropped while no
 * listener is set.
 */
package com.evmelia.birthdaywishes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class StickersAdapter extends RecyclerView.Adapter<StickersAdapter.ViewHolder> implements View.OnClickListener {

    ArrayList<Integer> stickers;

    private StickersAdapter.OnRecyclerViewItemClickListener clickListener = null;

    private BdayEditActivity activity;

    public StickersAdapter(ArrayList<Integer> stickers, BdayEditActivity activity) {
        this.stickers = stickers;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.image.setImageResource(stickers.get(position));
        // The tag is how onClick learns which row was tapped; rows are recycled, so it is
        // rewritten on every bind.
        holder.itemView.setTag(position);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View photoView = inflater.inflate(R.layout.adapter_sticker, parent, false);

        ViewHolder viewHolder = new ViewHolder(photoView);

        // This adapter is the click listener for every row, so the position must come from the tag
        // rather than from a captured variable.
        photoView.setOnClickListener(this);

        return viewHolder;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.clickListener = listener;
    }


    @Override
    public int getItemCount() {
        return stickers.size();
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_sticker);

        }
    }

}
