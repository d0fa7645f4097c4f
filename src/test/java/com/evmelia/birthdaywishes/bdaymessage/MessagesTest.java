/*
 * Checks the birthday message, status and poem screens with their real database and adapters. Most
 * tests start a category menu, tap one of its rows, take the intent the menu queued and start the
 * list screen with that intent, so titles and table names flow exactly as they do in the app. Rows
 * are found by forcing a measure and layout of the RecyclerView, which makes it bind view holders.
 * Text is then read from those holders, and copy results are read back from the system clipboard.
 */
package com.evmelia.birthdaywishes.bdaymessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evmelia.birthdaywishes.BdayViewPagerActivity;
import com.evmelia.birthdaywishes.R;
import com.evmelia.birthdaywishes.birthdayPoems.BdayPoemsActivity;
import com.evmelia.birthdaywishes.birthdayPoems.BdayPoemsListActivity;
import com.evmelia.birthdaywishes.birthdayStatus.BdayStatusActivity;
import com.evmelia.birthdaywishes.birthdayStatus.StatusModel;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Expected first row of the first category; the online and offline tests both check it, so the
     * two adapters must read the same data.
     */
    private static final String FATHER_FIRST =
            "Happy birthday, Dad! Thanks for every ride, every lesson and every bad joke.";

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs create, start and resume; the idle that follows runs tasks posted to the
        // main looper, so the lists are filled before anything is asserted.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView list(Activity activity) {
        RecyclerView rv = activity.findViewById(R.id.rv_songList);
        // A fixed 480x4000 frame makes the RecyclerView bind holders for every row that fits; a
        // position outside that frame has no holder, and row() then throws a NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    private static View row(Activity activity, int position) {
        // Measures and lays out again on every call, so the holders reflect any adapter set after
        // the screen was built.
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.txtName)).getText().toString();
    }

    /** Taps a category on the category screen and opens the screen it starts. */
    private static <T extends Activity> T openCategory(Class<? extends Activity> menu, int position,
                                                       Class<T> listScreen) {
        Activity categories = start(menu, new Intent());
        row(categories, position).performClick();
        Intent next = shadowOf(categories).getNextStartedActivity();
        // Fails early if the tapped row starts a screen other than the one the test expects.
        assertEquals(listScreen.getName(), next.getComponent().getClassName());
        return start(listScreen, next);
    }

    private static String clipboardText() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void categoryOnlineListsItsMessagesFromTheDatabase() {
        BdayMessageListActivity list = openCategory(BdayMessageActivity.class, 0, BdayMessageListActivity.class);

        RecyclerView rv = list(list);
        assertTrue(rv.getAdapter() instanceof BdayMessageRecyclerViewAdapter);
        // All 12 rows of the category's table are listed.
        assertEquals(12, rv.getAdapter().getItemCount());
        assertEquals(FATHER_FIRST, text(row(list, 0)));
        assertEquals("Father's Birthday Wishes", ((TextView) list.findViewById(R.id.tvTitle)).getText());
    }

    @Test
    public void offlineShowsThePlainList() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the list screen takes its offline branch; this has to be set
        // before the screen is created, because the adapter is chosen then.
        shadowOf(cm).setActiveNetworkInfo(null);

        BdayMessageListActivity list = openCategory(BdayMessageActivity.class, 0, BdayMessageListActivity.class);

        RecyclerView rv = list(list);
        assertTrue(rv.getAdapter() instanceof BdayMessageListAdapter);
        assertEquals(FATHER_FIRST, text(row(list, 0)));
    }

    @Test
    public void copyPutsTheRowTextOnTheClipboard() {
        // The copy path is checked on category position 12, not on one of the first two
        // categories.
        BdayMessageListActivity list = openCategory(BdayMessageActivity.class, 12, BdayMessageListActivity.class);

        View second = row(list, 1);
        second.findViewById(R.id.imgCopy).performClick();

        // The clipboard is read back through the system service, so this proves the row's own text
        // was copied.
        assertEquals(text(second), clipboardText());
        assertEquals("Message Copied..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingARowOpensThePagerAtThatMessage() {
        BdayMessageListActivity list = openCategory(BdayMessageActivity.class, 1, BdayMessageListActivity.class);
        View third = row(list, 3);
        // Captured before the tap, so the copy made in the pager can be compared with the text the
        // row showed.
        String expected = text(third);

        third.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        // Category position 1 passes its table as the "tableName" extra.
        assertEquals("motherWishes", next.getStringExtra("tableName"));
        BdayViewPagerActivity pager = start(BdayViewPagerActivity.class, next);

        // The pager opens at the tapped row's position, 3.
        assertEquals(3, ((ViewPager) pager.findViewById(R.id.vwSongList)).getCurrentItem());
        assertEquals("Mother's Birthday Wishes", ((TextView) pager.findViewById(R.id.tvTitle)).getText());
        pager.findViewById(R.id.imgCopy).performClick();
        assertEquals(expected, clipboardText());
    }

    /** A native ad as the ad service hands one to the list's ad loader. */
    private static UnifiedNativeAd ad() {
        // An ad whose optional fields (icon, price, store, rating, advertiser) are all null, so
        // the ad row is bound with only a headline, body and call to action.
        return new UnifiedNativeAd() {
            public String getHeadline() { return "Ad"; }
            public String getBody() { return "Body"; }
            public String getCallToAction() { return "Open"; }
            public NativeAd.Image getIcon() { return null; }
            public String getPrice() { return null; }
            public String getStore() { return null; }
            public Double getStarRating() { return null; }
            public String getAdvertiser() { return null; }
        };
    }

    @Test
    public void rowBelowAnAdOpensThePagerAtItsMessage() {
        BdayMessageListActivity list = openCategory(BdayMessageActivity.class, 1, BdayMessageListActivity.class);
        // Adapter positions: 0 is the ad, 1 is "first" and 2 is "second".
        List<Object> items = new ArrayList<>();
        items.add(ad());
        items.add(new StatusModel("first", "Mother's Birthday Wishes", "motherWishes"));
        items.add(new StatusModel("second", "Mother's Birthday Wishes", "motherWishes"));
        RecyclerView rv = list(list);
        // Replaces the adapter the screen built with one holding an ad row, using the same adapter
        // class.
        rv.setAdapter(new BdayMessageRecyclerViewAdapter(list, items));

        row(list, 2).performClick();

        // Tapping adapter position 2 sends position 1, because the ad row is not counted: 2 minus
        // one ad gives message index 1.
        assertEquals(1, shadowOf(list).getNextStartedActivity().getIntExtra("position", -1));
    }

    @Test
    public void statusScreenListsTheStatusTable() {
        // The status screen is started directly with an empty intent; it lists a single table and
        // needs no category.
        BdayStatusActivity status = start(BdayStatusActivity.class, new Intent());

        RecyclerView rv = list(status);
        assertEquals(12, rv.getAdapter().getItemCount());
        assertEquals("Birthday mode: on. Phone: off. Cake: within reach.", text(row(status, 0)));
    }

    @Test
    public void poemCategoryListsItsPoems() {
        BdayPoemsListActivity poems = openCategory(BdayPoemsActivity.class, 0, BdayPoemsListActivity.class);

        RecyclerView rv = list(poems);
        assertEquals(12, rv.getAdapter().getItemCount());
        // Only part of the poem is checked, not its full text.
        assertTrue(text(row(poems, 0)).contains("Dad"));
    }

    @Test
    public void unmappedPoemTitleLeavesTheListEmpty() {
        // This title has no table mapped to it.
        Intent intent = new Intent().putExtra("SongName", "Cousin's Birthday Poems");
        BdayPoemsListActivity poems = start(BdayPoemsListActivity.class, intent);

        // The empty table name makes the query fail; the exception is caught and no list is set.
        assertNull(((RecyclerView) poems.findViewById(R.id.rv_songList)).getAdapter());
        // The title is still shown from the extra even though no list was set.
        assertEquals("Cousin's Birthday Poems", ((TextView) poems.findViewById(R.id.tvTitle)).getText());
    }
}
