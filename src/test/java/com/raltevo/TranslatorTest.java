/*
 * Runs TranslatorMainActivity under Robolectric against a local TranslationServer, started on a
 * free port for each test, with translator.api.url pointing at it. Each test opens the screen with
 * TEXT as its "data" extra. It then drains the main looper until translatedText shows the expected
 * translation, or checks that the server's request count stayed at zero.
 */
package com.raltevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmelia.birthdaywishes.R;
import com.evmelia.stubserver.TranslationServer;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TranslatorTest {

    private static final String TEXT = "Happy birthday my friend";
    private TranslationServer server;

    @Before
    public void startServer() throws Exception {
        server = new TranslationServer().start(0);
        System.setProperty("translator.api.url", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("translator.api.url");
    }

    /**
     * Polls up to 500 times with a 20 ms sleep, about 10 seconds in all, idling the main looper on
     * each pass so posted UI work can update the output.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * setup() runs create, start and resume, so the spinners and their listeners are live when the
     * test gets the activity.
     */
    private static ActivityController<TranslatorMainActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TranslatorMainActivity.class).putExtra("data", TEXT);
        return Robolectric.buildActivity(TranslatorMainActivity.class, intent).setup();
    }

    private static void waitForOutput(TranslatorMainActivity activity, String expected) throws InterruptedException {
        final TextView output = activity.findViewById(R.id.translatedText);
        waitFor(() -> expected.equals(output.getText().toString()));
    }

    /**
     * Spinner positions are taken to follow the order of Languages.getEnglishNames(); a name not
     * in that array gives -1.
     */
    private static int index(String englishName) {
        return Arrays.asList(Languages.getEnglishNames()).indexOf(englishName);
    }

    @Test
    public void translationIntoTheChosenLanguageAppearsAndFollowsTheSpinner() throws Exception {
        TranslatorMainActivity activity = open().get();
        // Position 1 is chosen until the user picks another language.
        assertEquals("Afrikaans", ((Spinner) activity.findViewById(R.id.languages2)).getSelectedItem());
        waitForOutput(activity, "Gelukkige verjaarsdag my vriend");

        ((Spinner) activity.findViewById(R.id.languages2)).setSelection(index("Spanish"));
        waitForOutput(activity, "Feliz cumpleaños mi amigo");
    }

    @Test
    public void savedLanguageIsRestoredOnTheNextStart() throws Exception {
        ActivityController<TranslatorMainActivity> first = open();
        ((Spinner) first.get().findViewById(R.id.languages2)).setSelection(index("French"));
        // Idling lets the spinner's selection callback run, so the activity handles the new
        // language before it is torn down.
        shadowOf(Looper.getMainLooper()).idle();
        first.pause().stop().destroy();

        TranslatorMainActivity next = open().get();
        // The second activity is built fresh, so the French selection can only come from what the
        // first one kept across its destruction.
        assertEquals(index("French"), ((Spinner) next.findViewById(R.id.languages2)).getSelectedItemPosition());
        waitForOutput(next, "Joyeux anniversaire mon ami");
    }

    @Test
    public void offlineShowsAToastAndSendsNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing every network and the active one makes the activity's connectivity check see no
        // connection at all.
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).setActiveNetworkInfo(null);
        TranslatorMainActivity activity = open().get();
        ShadowToast.reset();

        activity.findViewById(R.id.changeLanguages).performClick();
        assertEquals("Please check your internet connection..", ShadowToast.getTextOfLatestToast());
        // Longer than the 500 ms the input watcher waits before it asks.
        Thread.sleep(800);
        shadowOf(Looper.getMainLooper()).idle();
        // Zero requests and an empty output mean the offline click sent nothing and left the
        // translation area untouched.
        assertEquals(0, server.requestCount());
        assertEquals("", ((TextView) activity.findViewById(R.id.translatedText)).getText().toString());
    }
}
