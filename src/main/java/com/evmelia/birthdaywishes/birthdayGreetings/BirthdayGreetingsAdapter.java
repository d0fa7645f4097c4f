package com.evmelia.birthdaywishes.birthdayGreetings;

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

//this adapter is used to display the greeting category list
public class BirthdayGreetingsAdapter extends RecyclerView.Adapter<BirthdayGreetingsAdapter.ViewHolder> {

    ArrayList<GreetingListModel> items;
    BirthdayGreetingsActivity activity;

    /**
     * Keeps the caller's list itself, not a copy. Later changes to it show only after a notify
     * call.
     */
    public BirthdayGreetingsAdapter(BirthdayGreetingsActivity activity, ArrayList<GreetingListModel> items) {
        this.items=items;
        this.activity=activity;
    }

    @Override
    public void onBindViewHolder(@NonNull BirthdayGreetingsAdapter.ViewHolder holder, int position) {
        holder.nameText.setText(items.get(position).categoryName);
        // A TextView's marquee scrolling only runs while the view is selected.
        holder.nameText.setSelected(true);
        // Glide loads the icon asynchronously, tied to the activity's lifecycle.
        Glide.with(activity).load(items.get(position).iconUrl).into(holder.logoImage);
        // The index is fixed at bind time, and the click reads the item at that index.
        final int pos=position;
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // click Intent start
                Intent intent = new Intent(activity, BirthdayGreetingCardsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Passes the category name and its numeric id under the keys "cardName" and
                // "cardID".
                intent.putExtra("cardName", items.get(pos).categoryName);
                intent.putExtra("cardID", items.get(pos).categoryId);
                activity.startActivity(intent);
            }
        });
    }

    @NonNull
    @Override
    //this method is used to set layout view for the recyclerview
    public BirthdayGreetingsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_greeting_list, parent, false);       // methods returns view and we are storing it in view variable
        return new BirthdayGreetingsAdapter.ViewHolder(view);

    }
    @Override
    public int getItemCount() {
        return items.size();        // it return size or length of the recyclerview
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
