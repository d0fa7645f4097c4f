/*
 * Shows the category screen: 14 fixed wish-category titles, each with an icon, in a one-column
 * grid. onCreate builds the titles and icons lists in matching order, so entry i of one belongs
 * with entry i of the other. It hands both lists to BdayMessageAdapter, which opens the message
 * list for a tapped title. A banner ad is reloaded on every onResume, and the back image finishes
 * the activity.
 */
package com.evmelia.birthdaywishes.bdaymessage;

import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmelia.birthdaywishes.R;
import com.evmelia.birthdaywishes.other.MyApps;

import java.util.ArrayList;

public class BdayMessageActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    ArrayList<String> titles;
    ArrayList<Integer> icons;
    ImageView backButton;

    TextView titleView;


    /**
     * Clears the container first so repeated calls from onResume don't stack banners; the
     * application context must be a MyApps, which does the actual loading.
     */
    public void loadBannerAd() {
        LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.adBanner);
        bannerLayout.removeAllViews();
        ((MyApps) getApplicationContext()).loadBannerAd(BdayMessageActivity.this, bannerLayout);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bday_message_list);

        // Lifts every StrictMode thread check for the main thread, so disk or network work done on
        // it is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText("Birthday Wishes");

        // These exact strings act as keys: BdayMessageListActivity matches them, ignoring case, to
        // pick its database table, and any title it doesn't list falls to bestFriendWishes.
        titles = new ArrayList<>();
        titles.add("Father's Birthday Wishes");
        titles.add("Mother's Birthday Wishes");
        titles.add("Brother's Birthday Wishes");
        titles.add("Sister's Birthday Wishes");
        titles.add("Son's Birthday Wishes");
        titles.add("Daughter's Birthday Wishes");
        titles.add("Husband's Birthday Wishes");
        titles.add("Wife's Birthday Wishes");
        titles.add("Kid's Birthday Wishes");
        titles.add("Boy Friend's Birthday Wishes");
        titles.add("Girl Friend's Birthday Wishes");
        titles.add("Best Friend's Birthday Wishes");
        titles.add("Advance Birthday Wishes");
        titles.add("Belated Birthday Wishes");


        //set icons...
        icons = new ArrayList<>();
        // Icons must stay in the same order as titles, because the adapter reads both lists by the
        // same position.
        icons.add(R.drawable.ig_father);
        icons.add(R.drawable.ig_mother);
        icons.add(R.drawable.ig_bother);
        icons.add(R.drawable.ig_sister);
        icons.add(R.drawable.ig_son);
        icons.add(R.drawable.ig_daughter);
        icons.add(R.drawable.ig_husband);
        icons.add(R.drawable.ig_wife);
        // The kids entry reuses the son icon.
        icons.add(R.drawable.ig_son);
        icons.add(R.drawable.ig_boyfriend);
        icons.add(R.drawable.ig_girlfriend);
        icons.add(R.drawable.ig_friend);
        icons.add(R.drawable.ig_advance);
        icons.add(R.drawable.ig_late);



        recyclerView = (RecyclerView) findViewById(R.id.rv_songList);

        // A span count of 1 makes the grid a single vertical column.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        BdayMessageAdapter adapter = new BdayMessageAdapter(BdayMessageActivity.this, titles,icons);
        recyclerView.setAdapter(adapter);

        backButton = (ImageView) findViewById(R.id.img_Back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the banner is reloaded each time and not only
        // once in onCreate.
        loadBannerAd();
    }
}
