/*
 * Checks adMob's gate when no interstitial is ready. In that state showInterstitial runs the
 * caller's callback at once, exactly once, and leaves callback null. This holds both before any
 * load and after loadInterstitial has only asked for one.
 */
package com.evmelia.birthdaywishes.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AdGateTest {

    @Test
    public void gateRunsCallbackOnceAndClearsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A fresh adMob rather than getInstance() keeps this test apart from the shared instance.
        adMob gate = new adMob();
        AtomicInteger runs = new AtomicInteger();

        gate.showInterstitial(activity, runs::incrementAndGet);
        assertEquals(1, runs.get());
        assertNull(gate.callback);

        // With an interstitial created but none loaded or loading, a new load is asked for and the
        // caller still goes on at once.
        gate.loadInterstitial(activity);
        gate.showInterstitial(activity, runs::incrementAndGet);
        assertEquals(2, runs.get());
        assertNull(gate.callback);
    }
}
