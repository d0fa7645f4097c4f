/*
 * Shows the wish messages of one category. onCreate maps the SongName extra to a table name and
 * copies column 1 of each row of that table into messages. Online, it wraps each message in a
 * StatusModel, requests native ads, and builds a mixed list for BdayMessageRecyclerViewAdapter
 * once the ad answers are in. Offline, it shows the plain strings through BdayMessageListAdapter
 * at once. A progress dialog covers the online wait and is dismissed when the list is built or the
 * activity is destroyed.
 */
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

public class BdayMessageListActivity extends AppCompatActivity {

    ProgressDialog progressDialog;

    RecyclerView recyclerView;
    ArrayList<String> messages;

    /**
     * Category title from the SongName extra; it becomes the screen title and is passed on with
     * every row.
     */
    String titleName = "";

    /**
     * Database table chosen from titleName in onCreate; it is used for the query and passed on
     * with every row.
     */
    String tableName = "";

    ImageView backButton;
    TextView titleView;

    // for admob //

    private AdLoader adLoader;

    /**
     * Rows for the online path: StatusModel entries first, with native ads inserted later by
     * showList; the adapter receives this same list.
     */
    private List<Object> items = new ArrayList<>();

    /**
     * Ads in arrival order, which is the order in which showList inserts them.
     */
    private List<UnifiedNativeAd> nativeAds = new ArrayList<>();

    /**
     * Number of ad answers, loaded or failed; it starts at 0 and only grows, so the == 3 test
     * passes at most once.
     */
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
            int step = (items.size() / nativeAds.size()) + 1;
            int startPosition = 5;
            for (UnifiedNativeAd ad : nativeAds) {
                // List.add(index) accepts only indexes up to the current size.
                items.add(Math.min(startPosition, items.size()), ad);
                startPosition += step;
            }
        }
        // Setting an adapter here is also what marks the list as built for the guard at the top of
        // this method.
        BdayMessageRecyclerViewAdapter adapter = new BdayMessageRecyclerViewAdapter(BdayMessageListActivity.this, items);
        recyclerView.setAdapter(adapter);

        // While the activity is finishing the dialog is left alone; onDestroy dismisses it in that
        // case.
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

        // The ad unit ID comes from the admob_native string resource.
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
            public void onAdFailedToLoad(int errorCode) {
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
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        requestBuilder.addTestDevice(getString(R.string.admob_testing));   //test device ID
        // Asks for 3 ads in one call; the threshold of 3 in both listeners must match this count,
        // or the list may wait on isLoading alone.
        adLoader.loadAds(requestBuilder.build(), 3);
    }

    // for admob //

    public void loadItems()
    {
        // Wraps each message in a StatusModel that carries the category title and table name, then
        // starts the ad requests; the list is shown only later, from an ad callback.
        for (int i = 0; i < messages.size(); i++) {
            StatusModel statusModel=new StatusModel(messages.get(i),titleName,tableName);
            items.add(statusModel);
        }

        loadNativeAds();
    }

    /**
     * True only when there is an active network that is connected; a null NetworkInfo, as with no
     * network at all, counts as offline.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Clears the container before each load so calls from onResume don't stack banners; the
     * application context must be a MyApps.
     */
    public void loadBannerAd() {
        LinearLayout bannerLayout = (LinearLayout) findViewById(R.id.adBanner);
        bannerLayout.removeAllViews();
        ((MyApps) getApplicationContext()).loadBannerAd(BdayMessageListActivity.this, bannerLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bday_message_list);

        // Lifts every StrictMode thread check, so the database copy and open below can run on the
        // main thread without being flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Intent intent = getIntent();
        // The SongName extra must be present, because titleName is dereferenced below with no null
        // check.
        titleName = intent.getStringExtra("SongName");

        progressDialog = new ProgressDialog(BdayMessageListActivity.this);
        progressDialog.setTitle("Birthday Wishes");
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(false);
        // The user can cancel the dialog, but the list is still built when the ad callbacks
        // arrive.
        progressDialog.setCancelable(true);

        // Matching ignores case. Example: "kid's birthday wishes" selects kidsWishes, while a
        // title not listed here, such as "Best Friend's Birthday Wishes", falls through to
        // bestFriendWishes.
        if (titleName.equalsIgnoreCase("Father's Birthday Wishes")) {
            tableName = "fatherWishes";
        } else if (titleName.equalsIgnoreCase("Mother's Birthday Wishes")) {
            tableName = "motherWishes";
        } else if (titleName.equalsIgnoreCase("Brother's Birthday Wishes")) {
            tableName = "brotherWishes";
        } else if (titleName.equalsIgnoreCase("Sister's Birthday Wishes")) {
            tableName = "sisterWishes";
        } else if (titleName.equalsIgnoreCase("Son's Birthday Wishes")) {
            tableName = "sonWishes";
        } else if (titleName.equalsIgnoreCase("Daughter's Birthday Wishes")) {
            tableName = "daghterWishes";
        } else if (titleName.equalsIgnoreCase("Husband's Birthday Wishes")) {
            tableName = "husbandWishes";
        } else if (titleName.equalsIgnoreCase("Wife's Birthday Wishes")) {
            tableName = "wifeWishes";
        } else if (titleName.equalsIgnoreCase("Kid's Birthday Wishes")) {
            tableName = "kidsWishes";
        } else if (titleName.equalsIgnoreCase("Boy Friend's Birthday Wishes")) {
            tableName = "bfWishes";
        } else if (titleName.equalsIgnoreCase("Advance Birthday Wishes")) {
            tableName = "advanceWishes";
        }else if (titleName.equalsIgnoreCase("Belated Birthday Wishes")) {
            tableName = "belatedWishes";
        }else if(titleName.equalsIgnoreCase("Girl Friend's Birthday Wishes")){
            tableName = "gfWishes";
        } else {
            tableName = "bestFriendWishes";
        }

        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(titleName);

        messages = new ArrayList<>();

        try {
            // The helper is created and opened for this one read and closed as soon as the rows
            // are copied.
            final DataBaseHelper myDbHelper = new DataBaseHelper(this);

            //create database...
            myDbHelper.createDataBase();

            //open database...
            myDbHelper.openDataBase();

            Cursor cursor = myDbHelper.getAllRows(tableName);

            messages.clear();
            // looping through all rows and adding to list

            while (cursor.moveToNext()) {

                // Only the second column (index 1) of each row is kept, as the message text.
                messages.add(cursor.getString(1));
            }

            //close cursor and database...
            cursor.close();
            myDbHelper.close();

            recyclerView = (RecyclerView) findViewById(R.id.rv_songList);
            // Tells RecyclerView that changes to its items don't change its own size, which lets
            // it skip some layout passes.
            recyclerView.setHasFixedSize(true);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(layoutManager);

            // The network check only decides whether ads are tried; the messages come from the
            // local database on both paths.
            if (isNetworkAvailable(BdayMessageListActivity.this)) {
                if (!isFinishing()) {
                    // The dialog stays up until showList runs, and that happens only from an ad
                    // callback.
                    progressDialog.show();
                }
                loadItems();

            } else {
                // Offline rows are plain strings, so this adapter needs no StatusModel wrapping
                // and no ad handling.
                BdayMessageListAdapter adapter = new BdayMessageListAdapter(BdayMessageListActivity.this, messages, tableName, titleName);
                recyclerView.setAdapter(adapter);
            }
        } catch (Exception ex) {
            // Failures while opening or reading the database are only printed; the back button
            // below is still set up, but the list can stay empty.
            ex.printStackTrace();
        }

        backButton = (ImageView) findViewById(R.id.img_Back);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps the dialog's window from outliving the activity, whatever state
        // the ad loading is in.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the banner on every return to the foreground.
        loadBannerAd();
    }


}
