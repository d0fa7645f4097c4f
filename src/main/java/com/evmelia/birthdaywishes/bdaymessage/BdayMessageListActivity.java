package com.evmelia.birthdaywishes.bdaymessage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmelia.birthdaywishes.R;
import com.evmelia.birthdaywishes.birthdayStatus.DataBaseHelper;
import com.evmelia.birthdaywishes.birthdayStatus.StatusModel;
import com.evmelia.birthdaywishes.other.MyApps;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the messages of one category. Online, native ads are mixed into the rows; offline, only
 * the plain messages are shown.
 */
public class BdayMessageListActivity extends AppCompatActivity {

    ProgressDialog progressDialog;

    RecyclerView recyclerView;
    ArrayList<String> titles;

    String songName = "";

    String category = "";

    ImageView backButton;
    TextView titleView;

    // for admob //

    private AdLoader adLoader;

    /**
     * Holds StatusModel rows plus UnifiedNativeAd entries. Ads are inserted in place by
     * showList().
     */
    private List<Object> items = new ArrayList<>();

    private List<UnifiedNativeAd> nativeAds = new ArrayList<>();

    public int adLoadCount = 0;


    /**
     * Spreads the loaded ads through items. Each insert shifts later rows, so the step counts the
     * ads already placed. Example: 20 rows and 3 ads give a step of 20/3+1 = 7, so ads land at 5,
     * 12 and 19 of the final list. An index past the end of the list puts the ad last.
     */
    private void showList() {
        // Runs once: an answer that arrives after the list is built changes nothing.
        if (recyclerView.getAdapter() != null) {
            return;
        }
        if (nativeAds.size() != 0) {
            int eachAds = (items.size() / nativeAds.size()) + 1;
            int startPosition = 5;
            for (UnifiedNativeAd ad : nativeAds) {
                // List.add(index) accepts only indexes up to the current size.
                items.add(Math.min(startPosition, items.size()), ad);
                startPosition += eachAds;
            }
        }
        BdayMessageRecyclerViewAdapter adapter = new BdayMessageRecyclerViewAdapter(BdayMessageListActivity.this, items);
        recyclerView.setAdapter(adapter);

        // Dismissing a dialog after the activity has started finishing is skipped.
        if (!isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

    }

    /**
     * Requests up to 3 native ads. The list is built once, when all 3 requests have answered or the
     * loader has stopped loading.
     */
    private void loadNativeAds() {

        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                nativeAds.add(unifiedNativeAd);
                // Each loaded ad or failure counts as one answer.
                if (++adLoadCount == 3 || !adLoader.isLoading()) {     //After 3 answers showList() will call if exists..
                    showList();
                }
            }


        });

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // A failure counts as an answer, so the list is still shown with whatever ads
                // have arrived.
                if (++adLoadCount == 3 || !adLoader.isLoading()) {     //After 3 answers showList() will call if exists..
                    showList();
                }
            }


        };
        builder.withAdListener(adListener);

        //set 3 loaded ads for adLoadCount == 3
        adLoader = builder.build();
        AdRequest.Builder builder1 = new AdRequest.Builder();
        builder1.addTestDevice(getString(R.string.admob_testing));   //test device ID
        // Asks for 3 ads, matching the count of 3 checked in both callbacks.
        adLoader.loadAds(builder1.build(), 3);
    }

    // for admob //

    public void loadItems()
    {
        // Every message becomes a StatusModel that carries the category title and table name for
        // the ad-mixing adapter.
        for (int i = 0; i < titles.size(); i++) {
            StatusModel statusModel=new StatusModel(titles.get(i),songName,category);
            items.add(statusModel);
        }

        // The adapter is built only inside showList(), once the ad loading has finished.
        loadNativeAds();
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when there is no active network, which counts as offline.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void loadBannerAd() {
        LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.adBanner);
        bannerLayout.removeAllViews();
        ((MyApps) getApplicationContext()).loadBannerAd(BdayMessageListActivity.this, bannerLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bday_message_list);

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Intent intent = getIntent();
        // A missing extra gives null here, and the equalsIgnoreCase calls below would then throw.
        songName = intent.getStringExtra("SongName");

        progressDialog = new ProgressDialog(BdayMessageListActivity.this);
        progressDialog.setTitle("Birthday Wishes");
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);

        // Maps the category title to a table name. Any title not listed, including the best-friend
        // one, falls through to bestFriendWishes.
        if (songName.equalsIgnoreCase("Father's Birthday Wishes")) {
            category = "fatherWishes";
        } else if (songName.equalsIgnoreCase("Mother's Birthday Wishes")) {
            category = "motherWishes";
        } else if (songName.equalsIgnoreCase("Brother's Birthday Wishes")) {
            category = "brotherWishes";
        } else if (songName.equalsIgnoreCase("Sister's Birthday Wishes")) {
            category = "sisterWishes";
        } else if (songName.equalsIgnoreCase("Son's Birthday Wishes")) {
            category = "sonWishes";
        } else if (songName.equalsIgnoreCase("Daughter's Birthday Wishes")) {
            category = "daghterWishes";
        } else if (songName.equalsIgnoreCase("Husband's Birthday Wishes")) {
            category = "husbandWishes";
        } else if (songName.equalsIgnoreCase("Wife's Birthday Wishes")) {
            category = "wifeWishes";
        } else if (songName.equalsIgnoreCase("Kid's Birthday Wishes")) {
            category = "kidsWishes";
        } else if (songName.equalsIgnoreCase("Boy Friend's Birthday Wishes")) {
            category = "bfWishes";
        } else if (songName.equalsIgnoreCase("Advance Birthday Wishes")) {
            category = "advanceWishes";
        }else if (songName.equalsIgnoreCase("Belated Birthday Wishes")) {
            category = "belatedWishes";
        }else if(songName.equalsIgnoreCase("Girl Friend's Birthday Wishes")){
            category = "gfWishes";
        } else {
            category = "bestFriendWishes";
        }

        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(songName);

        titles = new ArrayList<>();

        try {
            // The database is created and opened, read, then closed before the list is shown. Any
            // failure is only printed, leaving the list unset.
            final DataBaseHelper myDbHelper = new DataBaseHelper(this);

            //create database...
            myDbHelper.createDataBase();

            //open database...
            myDbHelper.openDataBase();

            Cursor cursor = myDbHelper.getAllRows(category);

            titles.clear();
            // looping through all rows and adding to list

            while (cursor.moveToNext()) {

                // Column index 1 of each row holds the message text.
                titles.add(cursor.getString(1));
            }

            //close cursor and database...
            cursor.close();
            myDbHelper.close();

            recyclerView = (RecyclerView) findViewById(R.id.rv_songList);
            recyclerView.setHasFixedSize(true);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(layoutManager);

            // When online, the progress dialog stays up until showList() dismisses it. When
            // offline, the plain adapter is attached right away and no ads are requested.
            if (isNetworkAvailable(BdayMessageListActivity.this)) {
                if (!isFinishing()) {
                    progressDialog.show();
                }
                loadItems();

            } else {
                BdayMessageListAdapter adapter = new BdayMessageListAdapter(BdayMessageListActivity.this, titles, category, songName);
                recyclerView.setAdapter(adapter);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        backButton = (ImageView) findViewById(R.id.img_Back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog before the window goes away, whether or not the ad callbacks ever
        // ran.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
        loadBannerAd();
    }


}
