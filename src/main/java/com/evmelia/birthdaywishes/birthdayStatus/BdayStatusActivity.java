/*
 * Shows the status texts as a list. onCreate puts the asset database in place if needed and reads
 * column 1 of every row of the birthdayStatus table into memory. It then closes the database and
 * hands the strings, table name and title to BdayMessageListAdapter. A failure in any database
 * step is printed and leaves the list with whatever rows were read before it. onResume loads the
 * banner ad again each time the screen comes back.
 */
package com.evmelia.birthdaywishes.birthdayStatus;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmelia.birthdaywishes.R;
import com.evmelia.birthdaywishes.bdaymessage.BdayMessageListAdapter;
import com.evmelia.birthdaywishes.other.MyApps;

import java.util.ArrayList;

/**
 * Lists the birthday statuses of the database's status table, with the message rows' actions.
 */
public class BdayStatusActivity extends AppCompatActivity {

    /**
     * Both constants go to the adapter along with the texts.
     */
    static final String TABLE = "birthdayStatus";
    static final String TITLE = "Birthday Status";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bday_message_list);
        ((TextView) findViewById(R.id.tvTitle)).setText(TITLE);

        ArrayList<String> statuses = new ArrayList<>();
        try {
            DataBaseHelper myDbHelper = new DataBaseHelper(this);
            // Must run before openDataBase, which opens read-only and fails when the file is
            // absent.
            myDbHelper.createDataBase();
            myDbHelper.openDataBase();
            // Every row is read here on the main thread before the list is shown.
            Cursor cursor = myDbHelper.getAllRows(TABLE);
            while (cursor.moveToNext()) {
                statuses.add(cursor.getString(1));
            }
            cursor.close();
            myDbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        RecyclerView recyclerView = findViewById(R.id.rv_songList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new BdayMessageListAdapter(this, statuses, TABLE, TITLE));

        ((ImageView) findViewById(R.id.img_Back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        LinearLayout bannerLayout = findViewById(R.id.adBanner);
        // Cleared first so coming back to the screen doesn't add a second banner.
        bannerLayout.removeAllViews();
        ((MyApps) getApplicationContext()).loadBannerAd(this, bannerLayout);
    }
}
