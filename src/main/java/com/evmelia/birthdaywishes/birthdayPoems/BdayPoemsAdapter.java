package com.evmelia.birthdaywishes.birthdayPoems;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evmelia.birthdaywishes.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class BdayPoemsAdapter extends RecyclerView.Adapter<BdayPoemsAdapter.ViewHolder> {       //adapter class for recycler view extends Recyclerview.Adapter, inside in which we are using our custom viewholder class

    ArrayList<String> titles;
    ArrayList<Integer> images;
    BdayPoemsActivity activity;

    /**
     * Stores both lists as given. Only titles sets the item count, so images must be at least as
     * long.
     */
    public BdayPoemsAdapter(BdayPoemsActivity activity, ArrayList<String> titles,ArrayList<Integer> images) {
        this.titles=titles;
        this.activity=activity;
        this.images=images;
    }

    @NonNull
    @Override
    //this method is used to set layout view for the recyclerview
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_songlist, parent, false);       // methods returns view and we are storing it in view variable
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder( ViewHolder holder, int position) {        //here we bind the poem title and image on recyclerview
        holder.nameText.setText(titles.get(position));
        // A TextView's marquee scrolling only runs while the view is selected.
        holder.nameText.setSelected(true);
        // Glide loads the drawable by its resource id.
        Glide.with(activity).load(images.get(position)).into(holder.logoImage);
        final int pos=position;
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // click Intent start
                Intent intent = new Intent(activity, BdayPoemsListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // "SongName" is the key BdayPoemsListActivity reads, and the title text itself
                // selects the table there.
                intent.putExtra("SongName", titles.get(pos));
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return titles.size();        // it return size or length of the recyclerview
    }


    public class ViewHolder extends RecyclerView.ViewHolder {       //ViewHolder class extends recycler.ViewHolder
        public TextView nameText;
        public ImageView logoImage;
        public RelativeLayout itemLayout;
        public ViewHolder(View itemView) {      //wherever ViewHolder object will be created then make sure you need to pass its view i.e. itemView
            super(itemView);
            nameText=itemView.findViewById(R.id.txtName);
            logoImage=itemView.findViewById(R.id.imgLogo);
            itemLayout=itemView.findViewById(R.id.relativeLayout);
        }

    }
}
