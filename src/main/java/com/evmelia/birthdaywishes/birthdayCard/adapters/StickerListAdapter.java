/*
 * Shows sticker images loaded with Glide from drawable resource ids and reports the tapped
 * position through a callback. The download indicator and progress bar in each row are hidden on
 * every bind.
 */
package com.evmelia.birthdaywishes.birthdayCard.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmelia.birthdaywishes.R;
import com.evmelia.birthdaywishes.birthdayCard.listener.OnClickCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class StickerListAdapter extends RecyclerView.Adapter<StickerListAdapter.ViewHolder> {
    Activity activity;
    /**
     * Resource ids of the stickers, indexed by adapter position.
     */
    int[] stickerIds;
    private OnClickCallback<ArrayList<String>, Integer, String, Activity> callback;
    /**
     * The row count is the number of ids plus the size of downloadedList when one is given. For
     * example, 20 ids and 5 downloads give 25.
     */
    int itemCount = 0;
    public StickerListAdapter(Activity activity, int[] ids, List<String> downloadedList, String keyword, int category) {
        this.activity = activity;
        this.stickerIds = ids;
        if (downloadedList!=null){
            itemCount = downloadedList.size()+ids.length;
        }else {
            itemCount = ids.length;
        }

}


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Reset on every bind, so no row keeps a download state from an earlier binding.
        holder.progressBar.setVisibility(View.INVISIBLE);
        holder.downloadLayout.setVisibility(View.GONE);


            // Loads the resource at this position. no_image shows while loading and on failure,
            // and fitCenter keeps the whole sticker visible.
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(activity).load(stickerIds[position]);
            thumbnailRequest.thumbnail(0.1f);
            thumbnailRequest.apply(new RequestOptions().dontAnimate().fitCenter().placeholder(R.drawable.no_image).error(R.drawable.no_image))
                    .into(holder.itemImage);


        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                     // Passes only the position. The callback must be set before the first tap.
                     callback.onResult(null,position,"",activity);


            }
        });


    }

    @Override
    public StickerListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_listrow,parent,false);
        ViewHolder holder = new ViewHolder(v);
        // The parent's id becomes the view type, which is the position, and the parent is kept
        // from taking focus.
        parent.setId(viewType);
        parent.setFocusable(false);
        parent.setFocusableInTouchMode(false);
        return holder;
    }

    /**
     * Raw-typed setter. The callback receives null, the position, an empty string and the
     * activity.
     */
    public void setOnClickCallback(OnClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Per-position view types mean a holder is never shared between positions.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView itemImage;
        TextView nameText;
        RelativeLayout rowLayout,downloadLayout;
        ProgressBar progressBar;
        public ViewHolder(View itemView) {
            super(itemView);
            itemImage = (ImageView) itemView.findViewById(R.id.item_image);
            downloadLayout = (RelativeLayout) itemView.findViewById(R.id.imgDownload);
            nameText =  itemView.findViewById(R.id.name);
            rowLayout = (RelativeLayout) itemView.findViewById(R.id.lay);
            progressBar = itemView.findViewById(R.id.downloadProgress);

        }
    }
}
