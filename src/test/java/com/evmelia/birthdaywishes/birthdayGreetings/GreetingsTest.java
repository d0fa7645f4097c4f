/*
 * Drives the two greeting screens under Robolectric against a local GreetingsServer: the category
 * grid in BirthdayGreetingsActivity, and the card pager in BirthdayGreetingCardsActivity with its
 * download, WhatsApp share and edit buttons. Each test gets a fresh server on a free port, so its
 * request and download counts start at zero. The URL properties are set before any activity is
 * built. The server answers on its own threads, so every check goes through waitFor, which keeps
 * draining the main looper until the screen or the server shows the expected state.
 */
package com.evmelia.birthdaywishes.birthdayGreetings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evmelia.birthdaywishes.MainActivity;
import com.evmelia.birthdaywishes.R;
import com.evmelia.birthdaywishes.birthdayCard.Editing;
import com.evmelia.birthdaywishes.other.adMob;
import com.evmelia.stubserver.GreetingsServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics mode makes Robolectric encode and decode bitmaps for real, which the download
 * test depends on when it reads the written PNG back with ImageIO.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GreetingsTest {

    private GreetingsServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so runs never clash on a fixed one; baseUrl()
        // then reports whichever port was chosen.
        server = new GreetingsServer().start(0);
        System.setProperty("greetings.api.url", server.baseUrl());
        System.setProperty("greetings.cards.url", server.baseUrl());
        // No interstitial: every share-bar action goes straight on.
        adMob.getInstance().interstitialAd = null;
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("greetings.api.url");
        System.clearProperty("greetings.cards.url");
    }

    /**
     * Polls up to 500 times with a 20 ms sleep each, so a condition gets at least 10 seconds
     * before the test fails; each pass first idles the main looper so work posted to the UI thread
     * can run and change what the condition sees.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last drain after the loop lets callbacks queued during the final poll take effect
        // before the assertion decides.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    private BirthdayGreetingCardsActivity openCategory(String name, int id) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BirthdayGreetingCardsActivity.class)
                .putExtra("cardName", name).putExtra("cardID", id);
        final BirthdayGreetingCardsActivity activity =
                Robolectric.buildActivity(BirthdayGreetingCardsActivity.class, intent).setup().get();
        final ViewPager pager = activity.findViewById(R.id.vwList);
        waitFor(() -> pager.getAdapter() != null);
        return activity;
    }

    /**
     * Precondition: the pager must already have its adapter, as openCategory ensures; with none,
     * the cast gives null and reading greetings throws. Returns the card on the pager's current
     * page.
     */
    private static GreetingListModel currentCard(BirthdayGreetingCardsActivity activity) {
        ViewPager pager = activity.findViewById(R.id.vwList);
        return ((BirthdayGreetingCardsActivity.CustomPagerAdapter) pager.getAdapter()).greetings.get(pager.getCurrentItem());
    }

    @Test
    public void categoriesAppearFromServerAndOpenTheirCards() throws Exception {
        BirthdayGreetingsActivity activity = Robolectric.buildActivity(BirthdayGreetingsActivity.class).setup().get();
        final RecyclerView grid = activity.findViewById(R.id.rv_songList);
        waitFor(() -> grid.getChildCount() == 4);
        assertEquals(View.GONE, activity.findViewById(R.id.llPopUp).getVisibility());

        View mother = grid.getChildAt(1);
        assertEquals("Mother", ((TextView) mother.findViewById(R.id.txtName)).getText().toString());
        mother.findViewById(R.id.relativeLayout).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BirthdayGreetingCardsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Mother", next.getStringExtra("cardName"));
        assertEquals(2, next.getIntExtra("cardID", 0));
    }

    @Test
    public void categoryShowsOnlyItsOwnCards() throws Exception {
        BirthdayGreetingCardsActivity activity = openCategory("Mother", 2);
        ViewPager pager = activity.findViewById(R.id.vwList);
        Set<Integer> ids = new HashSet<>();
        for (GreetingListModel card : ((BirthdayGreetingCardsActivity.CustomPagerAdapter) pager.getAdapter()).greetings) {
            ids.add(card.id);
            // GreetingsServer builds each Thumbnail as baseUrl() + "images/" + the card's file
            // name, so this prefix ties every card to the Mother image files.
            assertTrue(card.thumbnail, card.thumbnail.startsWith(server.baseUrl() + "images/mother_card_"));
        }
        // Comparing sets rules out a missing or extra id, but a card listed twice would still
        // pass, since a set keeps each id once.
        assertEquals(Set.of(201, 202, 203), ids);
        assertEquals("Mother", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
    }

    @Test
    public void unknownCategoryLeavesThePagerEmpty() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BirthdayGreetingCardsActivity.class)
                .putExtra("cardName", "Nobody").putExtra("cardID", 99);
        final BirthdayGreetingCardsActivity activity =
                Robolectric.buildActivity(BirthdayGreetingCardsActivity.class, intent).setup().get();
        // For an id not in its categories GreetingsServer answers status "0" with a message and no
        // data; the test takes the hidden popup as the sign that answer was handled.
        waitFor(() -> activity.findViewById(R.id.llPopUp).getVisibility() == View.GONE);
        assertEquals(null, ((ViewPager) activity.findViewById(R.id.vwList)).getAdapter());
        // Exactly one request means the screen asked for the cards and nothing else, neither the
        // categories nor a download report.
        assertEquals(1, server.requestCount());
    }

    @Test
    public void downloadSavesTheCardAndCountsItOnce() throws Exception {
        final BirthdayGreetingCardsActivity activity = openCategory("Father", 1);
        GreetingListModel card = currentCard(activity);
        // The saved name is the last segment of the thumbnail URL, e.g. a thumbnail ending in
        // images/a.png is saved as a.png in the storage folder.
        final File saved = new File(MainActivity.getStorageFolder(), new File(card.thumbnail).getName());
        saved.delete();
        ShadowToast.reset();

        activity.findViewById(R.id.imgDownload).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 1 && server.downloadCount(card.id) == 1);
        assertEquals("Image Path : Pictures/BirthdayWishes/", ShadowToast.getTextOfLatestToast());
        // The served card (54x96), written as PNG.
        BufferedImage png = ImageIO.read(saved);
        assertEquals(54, png.getWidth());
        assertEquals(96, png.getHeight());

        int requests = server.requestCount();
        activity.findViewById(R.id.imgDownload).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        // Gives any late request from the second click time to arrive before the counts are
        // compared; requestCount leaves out image fetches, so only service calls are ruled out
        // here.
        Thread.sleep(300);
        assertEquals(1, server.downloadCount(card.id));
        assertEquals(requests, server.requestCount());
    }

    @Test
    public void failedDownloadLeavesNoFileBehind() throws Exception {
        final BirthdayGreetingCardsActivity activity = openCategory("Father", 1);
        GreetingListModel card = currentCard(activity);
        // Points the current card at an image GreetingsServer does not have, so the image request
        // gets a 404.
        card.thumbnail = server.baseUrl() + "images/missing_card.png";
        final File saved = new File(MainActivity.getStorageFolder(), "missing_card.png");
        ShadowToast.reset();

        activity.findViewById(R.id.imgDownload).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 1);

        assertTrue(!saved.exists());
    }

    @Test
    public void whatsAppSharesTheSavedCardThroughTheFileProvider() throws Exception {
        final BirthdayGreetingCardsActivity activity = openCategory("Sister", 4);

        activity.findViewById(R.id.imgWhatsApp).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.evmelia.birthdaywishes.provider", stream.getAuthority());
        // The shared Uri goes through the app's FileProvider authority rather than a plain file
        // path, and its path must end in the BirthdayWishes folder and the card's file name.
        assertTrue(stream.getPath(), stream.getPath().endsWith("/BirthdayWishes/sister_card_1.png"));
    }

    @Test
    public void noNetworkShowsNoWifiAndSendsNothing() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        BirthdayGreetingsActivity activity = Robolectric.buildActivity(BirthdayGreetingsActivity.class).setup().get();
        // Lets any background attempt run and post its result before the views are checked; zero
        // requests means nothing was sent.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llNoWifi).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_songList).getVisibility());
        assertEquals(0, server.requestCount());
    }

    @Test
    public void editOpensEditingWithTheSavedCard() throws Exception {
        final BirthdayGreetingCardsActivity activity = openCategory("Friend", 3);
        GreetingListModel card = currentCard(activity);

        activity.findViewById(R.id.imgEdit).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(Editing.class.getName(), edit.getComponent().getClassName());
        // 9:16 is the same proportion as the 54 by 96 card checked in the download test: 54/96 =
        // 0.5625 = 9/16.
        assertEquals(0, edit.getIntExtra("Edit", -1));
        assertEquals("9:16", edit.getStringExtra("Ratio"));
        File saved = new File(edit.getStringExtra("Cards"));
        assertEquals(new File(card.thumbnail).getName(), saved.getName());
        assertTrue(saved.isFile());
        assertEquals(new File(MainActivity.getStorageFolder()).getCanonicalPath(), saved.getParentFile().getCanonicalPath());
    }
}
