/*
 * Binds each element of a raw list, cast to DataModel, to a row inflated from share_item, showing
 * its name and its logo loaded by Glide. Tapping a row logs an analytics event carrying the
 * entry's name and then opens the entry's link with an ACTION_VIEW intent in a new task. The list
 * is kept by reference and its size is the item count, so changes to it show only after the
 * adapter is notified.
 */
package com.evmelia.birthdaywishes.other;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmelia.birthdaywishes.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    /**
     * Any element that is not a DataModel makes the cast in onBindViewHolder throw
     * ClassCastException.
     */
    private ArrayList items;
    private Activity activity;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Overwritten on every bind, so it holds the last bound row rather than any particular one;
     * the click handler re-reads its entry from items for that reason.
     */
    private DataModel currentModel;

    public RecyclerViewAdapter(Activity activity, ArrayList items) {
        this.items = items;
        this.activity = activity;
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }

    @Override
    public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(activity).inflate(R.layout.share_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position){
        currentModel = (DataModel) items.get(position);
        holder.nameText.setText(currentModel.name);
        holder.nameText.setSelected(true);

        // Built fresh for each bind: centre-crop the logo, and show the launcher icon while
        // loading and also when loading fails.
        BaseRequestOptions<RequestOptions> placeholderOption = new RequestOptions();
        placeholderOption.centerCrop();
        placeholderOption.placeholder(R.mipmap.ic_launcher);
        placeholderOption.error(R.mipmap.ic_launcher);


        Glide.with(activity).load(currentModel.logo).apply(placeholderOption).into(holder.logoImage);


        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound.
                currentModel = (DataModel) items.get(position);
                try {
                    Bundle params = new Bundle();
                    params.putString("AppName", currentModel.name);
                    firebaseAnalytics.logEvent("BirthdayWishes_Click_Ads", params);

                    String url = currentModel.link;
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // NEW_TASK starts the viewer in its own task, MULTIPLE_TASK with it allows a
                    // fresh task on each tap, and NO_HISTORY drops that activity from history once
                    // the user leaves it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    activity.startActivity(intent);
                }catch(ActivityNotFoundException e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount(){
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView nameText;
        public ImageView logoImage;
        public RelativeLayout container;
        public ViewHolder(View view){
            super(view);
            nameText = (TextView) view.findViewById(R.id.txtName);
            logoImage = (ImageView) view.findViewById(R.id.imgLogo);
            container = (RelativeLayout) view.findViewById(R.id.relativeLayout);
        }
    }
}
