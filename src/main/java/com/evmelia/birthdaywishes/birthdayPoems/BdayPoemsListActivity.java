/*
 * Shows the poems for one category, chosen by the title passed in the SongName extra. onCreate
 * maps that title to a table name and reads column 1 of every row from the database through
 * DataBaseHelper. Online, it shows a progress dialog, wraps each poem in a StatusModel and
 * requests native ads; showList later mixes the ads into the list and dismisses the dialog.
 * Offline, it shows the plain poems with BdayMessageListAdapter and no ads. items, nativeAds and
 * adsLoaded are shared between the ad callbacks and showList, which does its work only once.
 */
package com.evmelia.birthdaywishes.birthdayPoems;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmelia.birthdaywishes.R;
import com.evmelia.birthdaywishes.bdaymessage.BdayMessageListAdapter;
import com.evmelia.birthdaywishes.bdaymessage.BdayMessageRecyclerViewAdapter;
import com.evmelia.birthdaywishes.birthdayStatus.DataBaseHelper;
import com.evmelia.birthdaywishes.birthdayStatus.StatusModel;
import com.evmelia.birthdaywishes.other.MyApps;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

public class BdayPoemsListActivity extends AppCompatActivity {

    TextView titleView;
    RecyclerView poemList;
    ImageView backButton;
    ArrayList<String> poems;
    /**
     * Stays empty until onCreate reads the SongName extra.
     */
    String titleName="";
    /**
     * Stays empty when the title matches none of the known categories.
     */
    String dbTableName="";
    ProgressDialog progressDialog;
    //For Ad
    private List<Object> items = new ArrayList<>();
    /**
     * Filled by the load listener in arrival order, which is also the order the ads are inserted.
     */
    private List<UnifiedNativeAd> nativeAds = new ArrayList<>();
    private AdLoader adLoader;
    /**
     * Counts the answers to the ad requests, ads and failures alike. Reaching 3 triggers showList.
     */
    public int adsLoaded = 0;

    /**
     * Inserts ads into items, sets the adapter and closes the progress dialog. The spacing step is
     * items/ads + 1. For example, 20 poems and 3 ads give step = 7, with ads at 5, 12 and 19. Offsets
     * are indices into the list as it grows; one past its end puts the ad last.
     */
    private void showList() {
        // Runs once: an answer that arrives after the list is built changes nothing.
        if (poemList.getAdapter() != null) {
            return;
        }

        if (nativeAds.size() != 0) {
            // Integer division: 4 poems and 2 ads give a step of 4/2+1 = 3.
            int step = (items.size() / nativeAds.size()) + 1;


            // The first ad goes no earlier than index 5, so short lists keep their first poems
            // free of ads.
            int offset = 5;

            for (UnifiedNativeAd ad : nativeAds) {
                // Math.min caps the index at the current size so add never goes out of range. With
                // 4 poems and 2 ads, offset 5 becomes 4 and the next offset 8 becomes 5, so both
                // ads land at the end.
                items.add(Math.min(offset, items.size()), ad);
                offset = offset + step;
            }
        }
        BdayMessageRecyclerViewAdapter adapter = new BdayMessageRecyclerViewAdapter(BdayPoemsListActivity.this, items);
        poemList.setAdapter(adapter);
        // The dismiss is only tried while the activity is not finishing and the dialog is actually
        // showing.
        if (!isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

        }
    }

    /**
     * Requests up to three native ads. The list is shown once, when all three requests have
     * answered or the loader has stopped loading.
     */
    private void loadNativeAds() {
        // The ad unit id is read from string resources.
        AdLoader.Builder builder = new AdLoader.Builder(this, getString(R.string.admob_native));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                nativeAds.add(unifiedNativeAd);
                // Each loaded ad or failure counts as one answer.
                if (++adsLoaded == 3 || !adLoader.isLoading()) {
                    showList();
                }
            }
        });
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failure counts as an answer, so the list still shows with whatever ads arrived.
                if (++adsLoaded == 3 || !adLoader.isLoading()) {
                    showList();
                }
            }
        });
        adLoader = builder.build();
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        // Registers the device id from resources as a test device for this request.
        requestBuilder.addTestDevice(getString(R.string.admob_testing));
        // Asks for three ads in one call; this count matches the 3 checked in both callbacks.
        adLoader.loadAds(requestBuilder.build(), 3);
    }

    public void buildItems() {
        for (int i = 0; i < poems.size(); i++) {
            // Every poem carries its category title and table name along with its text.
            StatusModel statusModel=new StatusModel(poems.get(i),titleName,dbTableName);
            items.add(statusModel);
        }
        // Ads are requested only after all poems are in items, so the insert positions in showList
        // count poems only.
        loadNativeAds();

    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no active network.
        return connectivity.getActiveNetworkInfo() != null && connectivity.getActiveNetworkInfo().isConnected();
    }

    //setup recycler view if no internet connection
    public void setupOfflineList() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);       //set layout manager of recyclerview to a single column grid
        // The one-column grid replaces the LinearLayoutManager set in onCreate.
        poemList.setLayoutManager(gridLayoutManager);

        // A plain list of strings with no ads; this path never calls loadNativeAds.
        RecyclerView.Adapter adapter = new BdayMessageListAdapter(BdayPoemsListActivity.this, poems,dbTableName,titleName);
        poemList.setAdapter(adapter);
    }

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

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Birthday Song With Name");
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);

        //get name of songs
        Intent intent = getIntent();
        // The caller must supply SongName. The checks below compare it, ignoring case, with the
        // titles BdayPoemsActivity offers.
        titleName = intent.getStringExtra("SongName");

        //set database table name
        if (titleName.equalsIgnoreCase("Father's Birthday Poems")) {
            dbTableName = "DadPoem";
        } else if (titleName.equalsIgnoreCase("Mother's Birthday Poems")) {
            dbTableName = "MomPoem";
        } else if (titleName.equalsIgnoreCase("Brother's Birthday Poems")) {
            dbTableName = "BrotherPoem";
        } else if (titleName.equalsIgnoreCase("Sister's Birthday Poems")) {
            dbTableName = "SisterPoem";
        } else if (titleName.equalsIgnoreCase("Son's Birthday Poems")) {
            dbTableName = "SonPoem";
        } else if (titleName.equalsIgnoreCase("Daughter's Birthday Poems")) {
            dbTableName = "DaughterPoem";
        } else if (titleName.equalsIgnoreCase("Husband's Birthday Poems")) {
            dbTableName = "HusbandPoem";
        } else if (titleName.equalsIgnoreCase("Wife's Birthday Poems")) {
            dbTableName = "WifePoem";
        } else if (titleName.equalsIgnoreCase("Boy Friend's Birthday Poems")) {
            dbTableName = "BoyfriendPoem";
        } else if (titleName.equalsIgnoreCase("Girl Friend's Birthday Poems")) {
            dbTableName = "Girfriendpoem";
        } else if (titleName.equalsIgnoreCase("Best Friend's Birthday Poems")) {
            dbTableName = "BestFriendPoem";
        } else if (titleName.equalsIgnoreCase("Uncle's Birthday Poems")) {
            dbTableName = "Unclepoem";
        } else if (titleName.equalsIgnoreCase("Aunt's Birthday Poems")) {
            dbTableName = "AuntPoem";
        } else if (titleName.equalsIgnoreCase("Grand Father's Birthday Poems")) {
            dbTableName = "GrandpaPoem";
        } else if (titleName.equalsIgnoreCase("Grand Mother's Birthday Poems")) {
            dbTableName = "GrandmaPoem";
        } else if (titleName.equalsIgnoreCase("Grand Son's Birthday Poems")) {
            dbTableName = "GrandsonPoem";
        } else if (titleName.equalsIgnoreCase("Grand Daughter's Birthday Poems")) {
            dbTableName = "GranddaughterPoem";
        } else if (titleName.equalsIgnoreCase("Fiance Birthday Poems")) {
            dbTableName = "Fiancepoem";
        }
        else if (titleName.equalsIgnoreCase("Fiancee Birthday Poems")) {
            dbTableName = "FianceePoem";
        }
        else if (titleName.equalsIgnoreCase("Father-in-law Birthday Poems")) {
            dbTableName = "FatherinlawPoem";
        }
        else if (titleName.equalsIgnoreCase("Mother-in-law Birthday Poems")) {
            dbTableName = "MotherinlawPoem";
        }
        else if (titleName.equalsIgnoreCase("Nephew Birthday Poems")) {
            dbTableName = "NephewPoem";
        }


        try {
            // Any failure from here to the catch leaves the list without an adapter, while the
            // title and back button are still set up afterwards.
            DataBaseHelper myDbHelper = new DataBaseHelper(this);

            myDbHelper.createDataBase();

            myDbHelper.openDataBase();

            Cursor cursor = myDbHelper.getAllRows(dbTableName);

            poems = new ArrayList<>();
            poems.clear();
            while(cursor.moveToNext())
            {
                // Column index 1, the second column of each row, supplies the poem text.
                poems.add(cursor.getString(1));
            }
            // The cursor and helper are closed once the rows are copied into poems, before any
            // adapter uses the list.
            cursor.close();
            myDbHelper.close();

            poemList = findViewById(R.id.rv_songList);
            // Tells the RecyclerView that item changes do not alter its own size.
            poemList.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            poemList.setLayoutManager(layoutManager);

            if (isNetworkAvailable(this)) {
                // The dialog stays up until showList dismisses it. Because setCancelable(false)
                // was set, the user cannot close it with back.
                if (!isFinishing()) {
                    progressDialog.show();
                }

                // From here the list appears only when the ad callbacks reach showList.
                buildItems();
            } else {
                setupOfflineList();
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        titleView = findViewById(R.id.tvTitle);
        // Shows the category title passed in, even when loading failed.
        titleView.setText(titleName);

        backButton = findViewById(R.id.img_Back);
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
        // Runs on every resume, including the first one after onCreate.
        loadAdBanner();
    }
}
