/*
 * Checks the launch path and the home screen's tiles under Robolectric. Each started activity is
 * read from the shadow's queue of started intents, which getNextStartedActivity empties one intent
 * at a time.
 */
package com.evmelia.birthdaywishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evmelia.birthdaywishes.bdaymessage.BdayMessageActivity;
import com.evmelia.birthdaywishes.birthdayCard.Editing;
import com.evmelia.birthdaywishes.birthdayGreetings.BirthdayGreetingsActivity;
import com.evmelia.birthdaywishes.birthdayPoems.BdayPoemsActivity;
import com.evmelia.birthdaywishes.birthdayStatus.BdayStatusActivity;
import com.evmelia.birthdaywishes.other.adMob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void splashLoadsTheInterstitialAndReachesTheHomeScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // Splash must start MainActivity during setup and finish itself.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // After splash setup, the shared adMob singleton must hold an interstitial object.
        assertNotNull(adMob.getInstance().interstitialAd);
        // Starts home with the splash's own intent, so this test fails if that launch throws.
        Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    @Test
    public void eachTileOpensItsScreenThroughTheAdGate() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] tiles = {R.id.imgBirthdayStatus, R.id.imgBirthdayPoems, R.id.imgBirthdayMessages,
                R.id.imgBirthdayGreetingCard, R.id.imgBirthdayCustom, R.id.imgBirthdayCollection};
        Class<?>[] screens = {BdayStatusActivity.class, BdayPoemsActivity.class, BdayMessageActivity.class,
                BirthdayGreetingsActivity.class, Editing.class, MyCreationActivity.class};

        // tiles and screens are matched by index, so both arrays must keep the same order and
        // length. Each click must start exactly one activity right away, or the next pop would be
        // off by one.
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (screens[i] == Editing.class) {
                // Only the custom tile is checked for this extra: it opens Editing with "Edit" set
                // to 2.
                assertEquals(2, started.getIntExtra("Edit", 0));
            }
        }
    }
}
