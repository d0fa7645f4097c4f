/*
 * Home screen that routes to six sections. Each section button first shows an interstitial through
 * the adMob singleton. Only when its onFinished callback runs does it log a Firebase Analytics
 * event and start the section screen. onCreate also stores the package name and the app's external
 * files path in static fields that getStorageFolder uses as fallbacks; MyCreationActivity calls
 * getStorageFolder too, so the fallbacks hold real values only after this onCreate has run in the
 * process. The screen also starts an AppUpdater check, and onResume reloads the banner.
 */
package com.evmelia.birthdaywishes;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.evmelia.birthdaywishes.bdaymessage.BdayMessageActivity;
import com.evmelia.birthdaywishes.birthdayCard.Editing;
import com.evmelia.birthdaywishes.birthdayGreetings.BirthdayGreetingsActivity;
import com.evmelia.birthdaywishes.birthdayPoems.BdayPoemsActivity;
import com.evmelia.birthdaywishes.birthdayStatus.BdayStatusActivity;
import com.evmelia.birthdaywishes.other.MyApps;
import com.evmelia.birthdaywishes.other.adMob;
import com.github.javiersantos.appupdater.AppUpdater;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;

public class MainActivity extends AppCompatActivity {
    /**
     * Set in onCreate; getStorageFolder reads it for its second choice of folder.
     */
    private static String packageName = "";
    /**
     * Set in onCreate from getExternalFilesDir; getStorageFolder uses it as its last choice.
     */
    private static String externalDirPath = "";
    private ImageView backButton;
    private ImageView birthdayCollectionButton, birthdayCustomButton, birthdayGreetingCardButton,
            birthdayMessagesButton, birthdayPoemsButton, birthdayStatusButton;
    private FirebaseAnalytics analytics;


    /**
     * Tries three folders in order and takes the first that already exists or that mkdirs creates:
     * BirthdayWishes under the external storage root, then Android/Data/<package>/BirthdayWishes/,
     * then externalDirPath. The third path is returned even if creating it fails. Only the second
     * choice ends with a slash, so callers must join file names with a separator of their own.
     */
    public static String getStorageFolder() {
        String path = Environment.getExternalStorageDirectory() + "/BirthdayWishes";
        File dir = new File(path);
        if (!dir.exists() && !dir.mkdirs()) {
            path = Environment.getExternalStorageDirectory() + "/Android/Data/" + packageName.toString() + "/BirthdayWishes/";
            File dataDir = new File(path);
            if (!dataDir.exists() && !dataDir.mkdirs()) {
                path = externalDirPath;
                File filesDir = new File(path);
                if (!filesDir.exists()) {
                    // The result of mkdirs is ignored; path is returned either way.
                    filesDir.mkdirs();
                }
            }
            return path;
        }
        return path;
    }

    public void showAdBanner() {
        LinearLayout adBanner = (LinearLayout) findViewById(R.id.adBanner);
        adBanner.removeAllViews();
        ((MyApps) getApplicationContext()).loadBannerAd(this, adBanner);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Kept in a field so the click callbacks below can log events after the interstitial
        // closes.
        analytics=FirebaseAnalytics.getInstance(this);

        try {
            packageName = getPackageName();
            // String.valueOf turns a null File into the text "null", so a missing external files
            // dir gives a fallback path with that text in it.
            externalDirPath = String.valueOf(getExternalFilesDir("BirthdayWishes"));
            // The returned path is discarded; the call is made only so the folder gets created at
            // startup.
            getStorageFolder();
        } catch (Exception e) {
            e.printStackTrace();
        }
        birthdayStatusButton = findViewById(R.id.imgBirthdayStatus);
        birthdayStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation runs inside onFinished, so it waits for the interstitial flow to end.
                // The other five buttons follow the same pattern.
                adMob.getInstance().showInterstitial(MainActivity.this, new adMob.MyCallback() {
                    @Override
                    public void onFinished() {
                        Bundle bundle = new Bundle();
                        // The empty Bundle logs the event with no parameters.
                        analytics.logEvent("Home_Click_BirthdayStatus", bundle);
                        Intent intent = new Intent(MainActivity.this, BdayStatusActivity.class);
                        startActivity(intent);
                    }
                });



            }
        });

        birthdayPoemsButton = findViewById(R.id.imgBirthdayPoems);
        birthdayPoemsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adMob.getInstance().showInterstitial(MainActivity.this, new adMob.MyCallback() {
                    @Override
                    public void onFinished() {
                        Bundle bundle = new Bundle();
                        analytics.logEvent("Home_Click_BirthdayPoems", bundle);
                        Intent intent = new Intent(MainActivity.this, BdayPoemsActivity.class);
                        startActivity(intent);
                    }
                });


            }
        });

        birthdayMessagesButton = findViewById(R.id.imgBirthdayMessages);
        birthdayMessagesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adMob.getInstance().showInterstitial(MainActivity.this, new adMob.MyCallback() {
                    @Override
                    public void onFinished() {
                        Bundle bundle=new Bundle();
                        analytics.logEvent("Home_Click_BirthdayMessage",bundle);
                        Intent intent = new Intent(MainActivity.this, BdayMessageActivity.class);
                        startActivity(intent);
                    }
                });



            }
        });
        birthdayGreetingCardButton = findViewById(R.id.imgBirthdayGreetingCard);
        birthdayGreetingCardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adMob.getInstance().showInterstitial(MainActivity.this, new adMob.MyCallback() {
                    @Override
                    public void onFinished() {
                        Bundle bundle = new Bundle();
                        analytics.logEvent("Home_Click_BirthdayGreetings", bundle);
                        Intent intent = new Intent(MainActivity.this, BirthdayGreetingsActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });
        birthdayCustomButton = findViewById(R.id.imgBirthdayCustom);
        birthdayCustomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adMob.getInstance().showInterstitial(MainActivity.this, new adMob.MyCallback() {
                    @Override
                    public void onFinished() {
                        Bundle bundle = new Bundle();
                        analytics.logEvent("Home_Click_BirthdayCustom", bundle);
                        Intent intent = new Intent(MainActivity.this, Editing.class);
                        // Edit=2 and no Text extra. BdayViewPagerActivity opens Editing with
                        // Edit=1 and a message.
                        intent.putExtra("Edit", 2);
                        startActivity(intent);
                    }
                });
            }
        });
        birthdayCollectionButton = (ImageView) findViewById(R.id.imgBirthdayCollection);
        birthdayCollectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adMob.getInstance().showInterstitial(MainActivity.this, new adMob.MyCallback() {
                    @Override
                    public void onFinished() {
                        Bundle bundle = new Bundle();
                        analytics.logEvent("Home_Click_BirthdayCollection", bundle);
                        // Opens the gallery of images saved in the folder from getStorageFolder.
                        Intent intent = new Intent(MainActivity.this, MyCreationActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });

        backButton = (ImageView) findViewById(R.id.img_Back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.onBackPressed();
            }
        });

        try {

            // Any exception from the update check is only logged, so a failure there cannot stop
            // the home screen from opening.
            AppUpdater appUpdater = new AppUpdater(MainActivity.this);
            appUpdater.setIcon(R.drawable.ic_launcher);
            appUpdater.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showAdBanner();
    }
}
