/*
 * Shows background images from drawable resource ids with Glide and marks one row as selected with
 * an indicator image. Tapping a row moves the mark by rebinding the previous row and the tapped
 * row. setSelectedPosition lets outside code move the mark and rebinds every row. No listener is
 * told about taps, so the selection here is only visual.
 */
package com.evmelia.birthdaywishes.birthdayCard.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.evmelia.birthdaywishes.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

public class TextAdapter extends RecyclerView.Adapter<TextAdapter.ViewHolder> {
    Context context;
    int[] backgrounds;
    /**
     * 500 starts with no row marked, unless the list has more than 500 backgrounds.
     */
    int selectedPosition = 500;

    public TextAdapter(Context context, int[] backgrounds) {
        this.context = context;
        this.backgrounds = backgrounds;
    }




    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        RequestBuilder<Drawable> thumbnailRequest = Glide.with(context).load(backgrounds[position]);
        thumbnailRequest.thumbnail(0.1f);
        // centerCrop fills the thumbnail and trims the edges that do not fit its shape. no_image
        // covers loading and failure.
        thumbnailRequest.apply(new RequestOptions().dontAnimate().centerCrop().placeholder(R.drawable.no_image).error(R.drawable.no_image))
                .into(holder.thumbnail);


        // Visibility is set both ways because a holder keeps the state it was last bound with.
        if (selectedPosition == position){
            holder.selectedIndicator.setVisibility(View.VISIBLE);
        }else {
            holder.selectedIndicator.setVisibility(View.INVISIBLE);
        }
         holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old row is rebound first, then the assignment inside the next call moves the
                // mark and rebinds the new row. Tapping the already marked row rebinds it twice,
                // and it stays marked.
                notifyItemChanged(selectedPosition);
                notifyItemChanged(selectedPosition = position);
            }
        });




    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_rv_bg_adapter,parent,false);
        TextAdapter.ViewHolder holder = new TextAdapter.ViewHolder(v);
        parent.setId(viewType);
        parent.setFocusable(false);
        parent.setFocusableInTouchMode(false);
        return holder;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinds every row, because the row marked before is not known here.
        notifyDataSetChanged();
    }

    /** Marks position as the selected background; 500 clears the mark. */
    public void setSelected(int position) {
        setSelectedPosition(position);
    }

    @Override
    public int getItemCount() {
        return backgrounds.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so rows are not recycled across positions.
        return position;
    }

    /**
     * Static, since it reads nothing from the adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail,selectedIndicator;
        LinearLayout itemLayout;


        public ViewHolder(View itemView) {
            super(itemView);

            this.thumbnail = itemView.findViewById(R.id.item_image);
            this.selectedIndicator = itemView.findViewById(R.id.view_image);
            this.itemLayout = itemView.findViewById(R.id.lay);


        }
    }
}
