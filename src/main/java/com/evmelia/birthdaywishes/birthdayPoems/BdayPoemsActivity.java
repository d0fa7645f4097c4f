/*
 * Shows a fixed list of twenty-two poem categories in a single-column list, each with its own
 * drawable. onCreate fills two parallel lists, titles and image resource ids, hands both to
 * BdayPoemsAdapter and wires the back button. onResume reloads the banner ad.
 */
package com.evmelia.birthdaywishes.birthdayPoems;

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

public class BdayPoemsActivity extends AppCompatActivity {

    RecyclerView poemList;
    ImageView backButton;
    TextView titleView;
    /**
     * poemTitles and poemImages are parallel. The adapter reads both at the same position, so they
     * must keep equal length and matching order.
     */
    ArrayList<String> poemTitles;
    ArrayList<Integer> poemImages;

    /**
     * Each resume empties the banner container before asking MyApps for a new ad, so banners do
     * not pile up.
     */
    public void loadAdBanner() {
        LinearLayout adBanner = findViewById(R.id.adBanner);
        adBanner.removeAllViews();
        MyApps applicationContext = (MyApps) getApplicationContext();
        applicationContext.loadBannerAd(this, adBanner);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bday_message_list);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

        StrictMode.setThreadPolicy(policy);

        titleView = findViewById(R.id.tvTitle);
        titleView.setText("Birthday Poems");

        //generate list of poems
        poemTitles=new ArrayList<>();
        // Each title is passed on as the SongName extra. BdayPoemsListActivity compares it against
        // exact strings to pick a database table, so renaming a title here needs the same change
        // there.
        poemTitles.add("Father's Birthday Poems");
        poemTitles.add("Mother's Birthday Poems");
        poemTitles.add("Brother's Birthday Poems");
        poemTitles.add("Sister's Birthday Poems");
        poemTitles.add("Son's Birthday Poems");
        poemTitles.add("Daughter's Birthday Poems");
        poemTitles.add("Husband's Birthday Poems");
        poemTitles.add("Wife's Birthday Poems");
        poemTitles.add("Boy Friend's Birthday Poems");
        poemTitles.add("Girl Friend's Birthday Poems");
        poemTitles.add("Best Friend's Birthday Poems");
        poemTitles.add("Uncle's Birthday Poems");
        poemTitles.add("Aunt's Birthday Poems");
        poemTitles.add("Grand Father's Birthday Poems");
        poemTitles.add("Grand Mother's Birthday Poems");
        poemTitles.add("Grand Son's Birthday Poems");
        poemTitles.add("Grand Daughter's Birthday Poems");
        poemTitles.add("Fiance Birthday Poems");
        poemTitles.add("Fiancee Birthday Poems");
        poemTitles.add("Father-in-law Birthday Poems");
        poemTitles.add("Mother-in-law Birthday Poems");
        poemTitles.add("Nephew Birthday Poems");

        //generate list of images
        poemImages=new ArrayList<>();
        // Entry i is the icon for title i; one drawable may serve several titles.
        poemImages.add(R.drawable.ig_father);
        poemImages.add(R.drawable.ig_mother);
        poemImages.add(R.drawable.ig_bother);
        poemImages.add(R.drawable.ig_sister);
        poemImages.add(R.drawable.ig_son);
        poemImages.add(R.drawable.ig_daughter);
        poemImages.add(R.drawable.ig_husband);
        poemImages.add(R.drawable.ig_wife);
        poemImages.add(R.drawable.ig_boyfriend);
        poemImages.add(R.drawable.ig_girlfriend);
        poemImages.add(R.drawable.ig_friend);
        poemImages.add(R.drawable.ig_uncle);
        poemImages.add(R.drawable.ig_aunt);
        poemImages.add(R.drawable.ig_gf);
        poemImages.add(R.drawable.ig_gm);
        poemImages.add(R.drawable.ig_son);
        poemImages.add(R.drawable.ig_daughter);
        poemImages.add(R.drawable.ig_boyfriend);
        poemImages.add(R.drawable.ig_boyfriend);
        poemImages.add(R.drawable.ig_fil);
        poemImages.add(R.drawable.ig_mil);
        poemImages.add(R.drawable.ig_father);

        poemList = findViewById(R.id.rv_songList);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);       //set layout manager of recyclerview to a single column grid
        poemList.setLayoutManager(gridLayoutManager);

        // Both lists are complete before the adapter is created and are not changed afterwards, so
        // no notify call is needed.
        RecyclerView.Adapter adapter = new BdayPoemsAdapter(BdayPoemsActivity.this, poemTitles,poemImages);
        poemList.setAdapter(adapter);

        backButton = findViewById(R.id.img_Back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and returns to whatever started it.
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAdBanner();
    }
}
