/*
 * Shows the messages of one database table as swipeable pages, opening at a page chosen by the
 * caller, with copy, share and edit actions for the page now shown. onCreate reads the tableName,
 * titleName and position extras, loads each row's second column into messages and binds that list
 * to the ViewPager through the inner adapter. The three action buttons index messages with
 * viewPager.getCurrentItem(), so they rely on the try block having set both the list and the
 * pager. onResume requests a fresh banner ad each time the screen comes to the front.
 */
package com.evmelia.birthdaywishes;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evmelia.birthdaywishes.birthdayCard.Editing;
import com.evmelia.birthdaywishes.birthdayStatus.DataBaseHelper;
import com.evmelia.birthdaywishes.other.MyApps;

import java.util.ArrayList;

public class BdayViewPagerActivity extends AppCompatActivity {

    public ImageView copyButton;
    public ImageView shareButton,editButton;
    CustomPagerAdapter adapter;
    String tableName,titleName;
    int position;
    ArrayList<String> messages;
    TextView titleView;
    ImageView backButton;
    ViewPager viewPager;

    public void showAdBanner() {
        // The container is emptied before loading, so each call drops the banner from the previous
        // resume instead of adding a second one.
        LinearLayout adBanner = (LinearLayout) findViewById(R.id.adBanner);
        adBanner.removeAllViews();
        ((MyApps) getApplicationContext()).loadBannerAd(this, adBanner);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bday_viewpager);

        // permitAll lifts StrictMode checks for this thread, and the database read below runs on
        // the UI thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        tableName = getIntent().getStringExtra("tableName");
        titleName = getIntent().getStringExtra("titleName");
        // A missing position extra means page 0. Any value is later passed to setCurrentItem,
        // which ViewPager clamps into the adapter's range.
        position = getIntent().getIntExtra("position", 0);


        titleView = findViewById(R.id.tvTitle);
        backButton = findViewById(R.id.img_Back);
        copyButton = findViewById(R.id.imgCopy);
        shareButton = (ImageView) findViewById(R.id.imgShare);
        editButton = (ImageView) findViewById(R.id.imgEdit);

        titleView.setText(titleName);

        try
        {
            DataBaseHelper myDbHelper = new DataBaseHelper(this);
            myDbHelper.createDataBase();
            myDbHelper.openDataBase();
            Cursor cursor = myDbHelper.getAllRows(tableName);
            messages = new ArrayList<>();
            messages.clear();
            while (cursor.moveToNext())
            {
                // Only column index 1 is read, so every table queried here must have at least two
                // columns. Rows keep the cursor's order, and that order decides the page numbers.
                messages.add(cursor.getString(1));
            }
            cursor.close();
            myDbHelper.close();

            viewPager = (ViewPager) findViewById(R.id.vwSongList);
            adapter = new CustomPagerAdapter(BdayViewPagerActivity.this, messages);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(position);
        }
        catch (Exception e)
        {
            // Failures are only logged. The button handlers below still assume that messages and
            // viewPager were set in this block.
            e.printStackTrace();
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BdayViewPagerActivity.this.onBackPressed();
            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                String appName = getResources().getString(R.string.app_name);
                // The clip is labelled with the app name and holds the full text of the page
                // currently on screen.
                ClipData clip = ClipData.newPlainText(appName, messages.get(viewPager.getCurrentItem()));
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getApplicationContext(), "Message Copied..", Toast.LENGTH_LONG).show();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_subject));
                // The shared text is the current message, a blank line, then the share_message
                // string. For example, "Happy birthday!" becomes "Happy birthday!\n\n" followed by
                // that string.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, messages.get(viewPager.getCurrentItem()) + "\n\n" + getResources().getString(R.string.share_message));
                sharingIntent.setType("text/plain");
                startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_via)));
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent editIntent = new Intent(getApplicationContext(), Editing.class);
                // Edit=1 goes with a Text extra holding the message. MainActivity starts Editing
                // with Edit=2 and no text.
                editIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                editIntent.putExtra("Edit", 1);
                editIntent.putExtra("Text", messages.get(viewPager.getCurrentItem()));
                startActivity(editIntent);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        showAdBanner();
    }


    /**
     * One inflated pager_item view per message. The object instantiateItem returns is the view
     * itself, which is why isViewFromObject can compare by identity. The LinearLayout casts
     * require pager_item's root to be a LinearLayout, or they throw ClassCastException.
     */
    public class CustomPagerAdapter extends PagerAdapter {
        BdayViewPagerActivity activity;
        LayoutInflater inflater;
        /**
         * Same list instance the activity filled, so getCount tracks its size.
         */
        ArrayList<String> messages;

        public CustomPagerAdapter(BdayViewPagerActivity activity, ArrayList<String> messages) {
            this.messages = messages;
            this.activity = activity;
            this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return this.messages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflating with attachToRoot false returns the item's own root rather than the
            // container; that root is then added by hand and returned as the page key.
            View itemView = this.inflater.inflate(R.layout.pager_item, container, false);
            ((TextView) itemView.findViewById(R.id.txtMessage)).setText(this.messages.get(position));
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes exactly the view returned by instantiateItem for this position.
            container.removeView((LinearLayout) object);
        }
    }
}
