/*
 * Lists background thumbnails in cards sized from imageSize and padding, and loads each thumbnail
 * with Glide from a drawable resource id. Tapping a card hands its position to the
 * OnClickCallback. Positions inside resourceIds pass the string "null" as the path, while later
 * positions are resolved through fileNames to a file under the base folder stored in preferences.
 * setOnClickCallback must be called before the first tap, because the listener calls the callback
 * without a check. The item count is itemCount, capped by maxCount when maxCount is positive.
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evmelia.birthdaywishes.R;
import com.evmelia.birthdaywishes.birthdayCard.listener.OnClickCallback;
import com.evmelia.birthdaywishes.birthdayCard.utility.AppConstants;
import com.evmelia.birthdaywishes.birthdayCard.utility.PreferenceClass;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BackGroundAdapter extends RecyclerView.Adapter<BackGroundAdapter.ViewHolder> {
    int[] resourceIds;
    int itemCount = 0;
    List<String> fileNames;
    Activity activity;
    private OnClickCallback<ArrayList<String>, Integer, String, Activity> clickCallback;
    private PreferenceClass preferences;
    private int categoryIndex;
    private int imageSize;
    private int padding;
    private int maxCount;


    /**
     * Giving each position its own view type means RecyclerView never reuses a holder made for one
     * position at another. onCreateViewHolder also uses that type as the view's id.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public BackGroundAdapter(Activity activity, int[] resourceIds, int itemCount, int categoryIndex, int imageSize, int padding) {
        this.activity = activity;
        this.resourceIds = resourceIds;
        this.itemCount = itemCount;
        this.categoryIndex = categoryIndex;

        this.preferences = new PreferenceClass(activity);
        this.imageSize = imageSize;
        this.padding = padding;
        this.maxCount = 0;
    }


    @Override
    public BackGroundAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bg_cat_list, parent, false);
        // The view id equals the position, because viewType is the position.
        view.setId(viewType);
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
        ViewHolder viewHolder = new ViewHolder(view);

        // set layout params height width
        ViewGroup.LayoutParams layoutParams = viewHolder.thumbnailImage.getLayoutParams();
        // Height is imageSize plus 50 and width is imageSize; for example, imageSize 200 gives a
        // 200 by 250 thumbnail.
        layoutParams.height = imageSize + 50;
        layoutParams.width = imageSize;
        viewHolder.thumbnailImage.setLayoutParams(layoutParams);

        viewHolder.thumbnailImage.setPadding(padding, padding, padding, padding);
        return viewHolder;

    }

    public void setOnClickCallback(OnClickCallback callback) {
        this.clickCallback = callback;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // The download overlay and its progress bar are hidden on every bind.
        viewHolder.downloadProgress.setVisibility(View.GONE);
        viewHolder.downloadContainer.setVisibility(View.GONE);

        RequestBuilder<Drawable> requestBuilder = Glide.with(activity)
                .load(resourceIds[position]);
        requestBuilder.thumbnail(0.1f);

        // no_image is shown both while the image loads and when the load fails.
        requestBuilder
                .apply(new RequestOptions()
                        .dontAnimate()
                        .fitCenter()
                        .placeholder(R.drawable.no_image)
                        .error(R.drawable.no_image)
                )
                .into(viewHolder.thumbnailImage);

        viewHolder.headerCard.setOnClickListener(view -> {
            // Indices below resourceIds.length are built-in backgrounds and report the literal
            // "null" as their path.
            if (position < resourceIds.length) {
                clickCallback.onResult(null, position, "null", activity);
            } else {
                String baseFolderPath = preferences.getString(AppConstants.BASE_FOLDER_PATH);
                // Later positions index fileNames after the built-ins. For example, with 10
                // resource ids, position 12 reads fileNames[2] and builds
                // base/bgs<categoryIndex>/<name>.
                String fileName = fileNames.get(position - resourceIds.length);
                File iconFile = new File(baseFolderPath + "/bgs" + categoryIndex + "/" + fileName);
                // When the file is missing, no callback is made, so the tap does nothing.
                if (iconFile.exists()) {
                    clickCallback.onResult(null, position, iconFile.getPath(), activity);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        int size = itemCount;
        // A positive maxCount caps the count; for example, itemCount 40 with maxCount 20 shows 20.
        // Zero, as set in the constructor, means no cap.
        if (maxCount > 0) {
            return Math.min(size, maxCount);
        }
        return size;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnailImage;
        CardView headerCard;
        RelativeLayout downloadContainer;
        ProgressBar downloadProgress;

        public ViewHolder(View view) {
            super(view);

            downloadContainer = (RelativeLayout) view.findViewById(R.id.imgDownload);
            thumbnailImage = (ImageView) view.findViewById(R.id.thumbnail_image);
            headerCard = (CardView) view.findViewById(R.id.header);
            downloadProgress = (ProgressBar) view.findViewById(R.id.downloadProgress);
        }
    }


}
