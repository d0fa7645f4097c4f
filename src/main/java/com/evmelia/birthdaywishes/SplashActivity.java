/*
 * Starts interstitial loading through the shared adMob instance, then opens MainActivity at once
 * and finishes, so this screen never waits for the ad.
 */
package com.evmelia.birthdaywishes;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evmelia.birthdaywishes.other.adMob;

/**
 * The launcher (and the target of a push notification without a url): loads the interstitial that
 * every later screen's ad gate shows, opens the home screen and finishes.
 */
public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adMob.getInstance().loadInterstitial(this);
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the launcher from the back stack, so pressing back on the home screen
        // does not return here.
        finish();
    }
}
