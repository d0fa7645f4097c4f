/*
 * Binds each category title and its icon to a row, and opens BdayMessageListActivity for the
 * tapped category. titles sets the item count, and icons is read at the same position, so icons
 * needs at least as many entries as titles. The title string itself goes out as the SongName
 * extra, which the list screen uses to pick its table.
 */
package com.evmelia.birthdaywishes.bdaymessage;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmelia.birthdaywishes.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class BdayMessageAdapter extends RecyclerView.Adapter<BdayMessageAdapter.ViewHolder> {

    ArrayList<String> titles;
    BdayMessageActivity activity;
    ArrayList<Integer> icons;

    public BdayMessageAdapter(BdayMessageActivity activity, ArrayList<String> titles,ArrayList<Integer> icons) {
        this.titles = titles;
        this.activity = activity;
        this.icons=icons;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.title.setText(titles.get(position));
        // Selecting the TextView is what starts marquee scrolling when the row's text uses marquee
        // ellipsizing.
        holder.title.setSelected(true);
        // Glide loads the drawable ID into the image view and ties the request to the activity's
        // lifecycle.
        Glide.with(activity).load( icons.get(position)).into( holder.image);

        // The listener captures position at bind time and is replaced on every rebind, so a
        // recycled row opens the title it now shows.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(activity,BdayMessageListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("SongName",titles.get(position));
                activity.startActivity(intent);
            }
        });


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.bday_adapter_songlist, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView image;
        public RelativeLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.txtName);
            image = (ImageView) itemView.findViewById(R.id.imgLogo);
            layout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
        }
    }

}
