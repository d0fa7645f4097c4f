/*
 * Shows a grid of image files from a list of paths, loading each file with Glide and passing
 * image, share and delete taps to one listener. The adapter holds the caller's list itself, not a
 * copy, so getItemCount always reflects the list's current size. A caller that removes a path must
 * also notify the adapter. The position sent to the listener is read when the tap happens, not
 * when the cell was bound.
 */
package com.evmelia.birthdaywishes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of saved images for MyCreationActivity. Each cell shows one image file with share and delete
 * buttons; every tap is handed to the listener with the cell's adapter position.
 */
public class MycreationAdapter extends RecyclerView.Adapter<MycreationAdapter.ViewHolder> {

    /**
     * Implemented by the host screen. Each method gets the holder's adapter position at tap time,
     * which RecyclerView reports as NO_POSITION while a row has no current adapter position.
     */
    public interface OnrvgalleyItemClick {
        void onShare(int position);

        void onImageClick(int position);

        void onDelete(int position);
    }

    private final Context context;
    private final OnrvgalleyItemClick listener;
    /**
     * One path per cell. This is the very list the constructor received, so outside changes to it
     * show up here.
     */
    private final ArrayList<String> images;

    public MycreationAdapter(Context context, OnrvgalleyItemClick listener, ArrayList<String> images) {
        this.context = context;
        this.listener = listener;
        this.images = images;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.mycreation_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        Glide.with(context).load(new File(images.get(position))).into(holder.image);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading the position from the holder at click time, rather than capturing the
                // bound position, means a cell that shifted after an earlier deletion still
                // reports its current index.
                listener.onImageClick(holder.getAdapterPosition());
            }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShare(holder.getAdapterPosition());
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDelete(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image, share, delete;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_mycreation_image);
            share = itemView.findViewById(R.id.iv_mycreation_share);
            delete = itemView.findViewById(R.id.iv_mycreation_delete);
        }
    }
}
