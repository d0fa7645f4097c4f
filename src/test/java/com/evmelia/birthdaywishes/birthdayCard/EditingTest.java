/*
 * Exercises the card editor through its real screen. Helpers open the editor blank or with a
 * generated two-colour card, add stickers through the sticker menu, send raw touch events, and let
 * worker results post back by advancing the main looper. The tests cover the layers list and its
 * drag reordering, the nudge buttons, the background, blur, ratio cut and crop results, and
 * saving. Saving is tested both when it succeeds and when every storage folder candidate is
 * blocked.
 */
package com.evmelia.birthdaywishes.birthdayCard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.evmelia.birthdaywishes.MainActivity;
import com.evmelia.birthdaywishes.R;
import com.evmelia.birthdaywishes.SaveActivity;
import com.evmelia.birthdaywishes.birthdayCard.adapters.LayerControlAdapter;
import com.evmelia.birthdaywishes.birthdayCard.draglistview.DragListView;
import com.evmelia.birthdaywishes.birthdayCard.utility.AppConstants;
import com.evmelia.birthdaywishes.birthdayCard.view.StickerView;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The card editor's canvas, layers list, stickers, nudging, background, blur, crop and save. */
@RunWith(RobolectricTestRunner.class)
public class EditingTest {

    private static void settle() {
        // Moves the main looper's clock forward by 500 ms, so delayed posts run as well as pending
        // ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Idles the main looper until the condition holds (worker threads post back to it). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of a 25 ms sleep, about 5 s of real time, each followed by settle();
        // the final assert fails the test if the condition never holds.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            settle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static Editing open(Intent intent) {
        Editing editing = Robolectric.buildActivity(Editing.class, intent).setup().get();
        settle();
        return editing;
    }

    private static Editing openBlank() {
        // "Edit" 2 opens the editor with a blank card.
        return open(new Intent(RuntimeEnvironment.getApplication(), Editing.class).putExtra("Edit", 2));
    }

    /** A 160x160 card, red on the left half and blue on the right. */
    private static File cardFile() throws Exception {
        // A square card, so the 9:16 cut must narrow it: at height 160 that is a width of 90, and
        // any 90-wide cut that spans column 80 keeps red on its left and blue on its right.
        Bitmap card = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        card.eraseColor(Color.RED);
        for (int x = 80; x < 160; x++) {
            for (int y = 0; y < 160; y++) {
                card.setPixel(x, y, Color.BLUE);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            card.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static Editing openCard() throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), Editing.class)
                .putExtra("Edit", 0).putExtra("Cards", cardFile().getPath()).putExtra("Ratio", "9:16"));
    }

    private static Bitmap shown(Activity activity, int imageViewId) {
        // Throws ClassCastException if the view shows anything other than a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(imageViewId)).getDrawable()).getBitmap();
    }

    /** Opens the sticker menu and taps the sticker at position in the first category. */
    private static StickerView addSticker(Editing editing, int position) {
        editing.findViewById(R.id.add_sticker).performClick();
        settle();
        // The list's own id is replaced by its adapter (onCreateViewHolder), so it is found by type.
        ViewGroup fragmentRoot = (ViewGroup) ((ViewGroup) editing.findViewById(R.id.frameContainerSticker)).getChildAt(0);
        // The sticker list is taken as the fragment root's first child.
        RecyclerView list = (RecyclerView) fragmentRoot.getChildAt(0);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.lay).performClick();
        settle();
        RelativeLayout canvas = editing.findViewById(R.id.txt_stkr_rel);
        // New stickers are added last, so the newest one is the canvas's last child.
        return (StickerView) canvas.getChildAt(canvas.getChildCount() - 1);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, and meta state is 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The point at (fx, fy) of target's size, in within's coordinates. */
    private static float[] pointIn(View within, View target, float fx, float fy) {
        int[] a = new int[2];
        int[] b = new int[2];
        within.getLocationInWindow(a);
        target.getLocationInWindow(b);
        // Window locations are subtracted to get target's offset inside within, then a fraction of
        // target's size is added; e.g. within at (0,100), target at (20,300), size 200x50,
        // fx=fy=0.5 gives (120, 225).
        return new float[]{b[0] - a[0] + target.getWidth() * fx, b[1] - a[1] + target.getHeight() * fy};
    }

    @Test
    public void stickerPickedFromTheListIsAddedSelected() {
        Editing editing = openBlank();
        StickerView sticker = addSticker(editing, 0);
        RelativeLayout canvas = editing.findViewById(R.id.txt_stkr_rel);
        assertEquals(1, canvas.getChildCount());
        assertTrue(sticker.getBorderVisibility());
    }

    @Test
    public void layersListShowsTopFirstAndDragRestacksTheCanvas() {
        Editing editing = openBlank();
        StickerView first = addSticker(editing, 0);
        StickerView second = addSticker(editing, 1);
        editing.findViewById(R.id.btn_layControls).performClick();
        settle();

        DragListView dragList = editing.findViewById(R.id.drag_list_view);
        RecyclerView rows = dragList.getRecyclerView();
        List<Pair<Long, View>> layers = ((LayerControlAdapter) rows.getAdapter()).getItemList();
        // The list puts the top layer first: the sticker added last is at index 0.
        assertSame(second, layers.get(0).second);
        assertSame(first, layers.get(1).second);

        // Drag the top row (second) below the other one.
        View grab = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.touch_rel);
        float[] down = pointIn(dragList, grab, 0.5f, 0.5f);
        // Dropping at 90% of the lower row's height puts the dragged row below it.
        float[] drop = pointIn(dragList, rows.findViewHolderForAdapterPosition(1).itemView, 0.5f, 0.9f);
        touch(dragList, MotionEvent.ACTION_DOWN, down[0], down[1]);
        touch(dragList, MotionEvent.ACTION_MOVE, drop[0], drop[1]);
        touch(dragList, MotionEvent.ACTION_UP, drop[0], drop[1]);
        settle();

        // layers is the same list object read before the drag; it has been reordered in place.
        assertSame(first, layers.get(0).second);
        RelativeLayout canvas = editing.findViewById(R.id.txt_stkr_rel);
        // Canvas order runs from bottom to top, so after the drag the second sticker is drawn
        // first (lowest).
        assertSame(second, canvas.getChildAt(0));
        assertSame(first, canvas.getChildAt(1));
    }

    @Test
    public void nudgeButtonsMoveTheSelectedSticker() {
        Editing editing = openBlank();
        StickerView sticker = addSticker(editing, 0);
        float x = sticker.getX();
        float y = sticker.getY();
        View right = editing.findViewById(R.id.btnRight);
        // One tap on each button moves the sticker by 2 px; up lowers y because screen y grows
        // downward.
        touch(right, MotionEvent.ACTION_DOWN, 1, 1);
        touch(right, MotionEvent.ACTION_UP, 1, 1);
        View up = editing.findViewById(R.id.btnUp);
        touch(up, MotionEvent.ACTION_DOWN, 1, 1);
        touch(up, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(x + 2, sticker.getX(), 0.01f);
        assertEquals(y - 2, sticker.getY(), 0.01f);
    }

    @Test
    public void blankCardShowsTheDefaultBackground() {
        Editing editing = openBlank();
        Bitmap background = shown(editing, R.id.background_img);
        // The pixel at (0,0) of the first listed background resource must match the centre of the
        // shown background.
        int expected = BitmapFactory.decodeResource(editing.getResources(), AppConstants.backgroundResIds[0])
                .getPixel(0, 0);
        assertEquals(expected, background.getPixel(background.getWidth() / 2, background.getHeight() / 2));
        assertEquals(0, ((RelativeLayout) editing.findViewById(R.id.txt_stkr_rel)).getChildCount());
    }

    @Test
    public void backAsksBeforeLeavingAndNoStays() {
        Editing editing = openBlank();
        editing.onBackPressed();
        Dialog leave = ShadowDialog.getLatestDialog();
        assertTrue(leave.isShowing());
        // "No" only closes the dialog; the second back press and "yes" then finish the editor.
        leave.findViewById(R.id.btn_no).performClick();
        assertFalse(editing.isFinishing());
        editing.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(editing.isFinishing());
    }

    @Test
    public void cardFromIntentIsTheBackgroundCutToItsRatio() throws Exception {
        Editing editing = openCard();
        Bitmap background = shown(editing, R.id.background_img);
        // 9/16 = 0.5625, with a 0.02 tolerance for rounding.
        assertEquals(9f / 16f, background.getWidth() / (float) background.getHeight(), 0.02f);
        assertEquals(Color.RED, background.getPixel(2, background.getHeight() / 2));
        assertEquals(Color.BLUE, background.getPixel(background.getWidth() - 3, background.getHeight() / 2));
    }

    @Test
    public void blurSliderShowsABlurredCopyOfTheBackground() throws Exception {
        Editing editing = openCard();
        ImageView blurView = editing.findViewById(R.id.background_blur);
        // The blurred copy is made off the main thread, so the slider is moved only once the blur
        // view holds a bitmap.
        await(() -> blurView.getDrawable() instanceof BitmapDrawable);
        ((SeekBar) editing.findViewById(R.id.seek_blur)).setProgress(150);
        assertEquals(View.VISIBLE, blurView.getVisibility());
        // The slider's progress, 150, is used directly as the image alpha on the 0–255 scale.
        assertEquals(150, blurView.getImageAlpha());

        Bitmap sharp = shown(editing, R.id.background_img);
        Bitmap blurred = shown(editing, R.id.background_blur);
        // Three pixels left of the centre column: the sharp image has no blue there, while the
        // blurred copy mixes in blue from nearby, so both channels go above 40.
        int x = sharp.getWidth() / 2 - 3;
        int y = sharp.getHeight() / 2;
        assertEquals(0, Color.blue(sharp.getPixel(x, y)));
        int mixed = blurred.getPixel(x, y);
        assertTrue(Color.red(mixed) > 40 && Color.blue(mixed) > 40);
    }

    @Test
    public void cancelledOrFailedCropLeavesTheCanvasAsItWas() throws Exception {
        Editing editing = openBlank();
        Bitmap background = shown(editing, R.id.background_img);
        // What uCrop's screen (request 69) hands back when cancelled and when the crop failed.
        editing.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_CANCELED, null);
        editing.onActivityResult(UCrop.REQUEST_CROP, UCrop.RESULT_ERROR,
                new Intent().putExtra(UCrop.EXTRA_ERROR, new RuntimeException("crop failed")));
        settle();
        // assertSame requires the very same bitmap instance, not just the same pixels.
        assertSame(background, shown(editing, R.id.background_img));
        assertEquals(0, ((RelativeLayout) editing.findViewById(R.id.txt_stkr_rel)).getChildCount());
    }

    @Test
    public void saveWritesTheCardAndOpensSaveActivityWithItsPath() throws Exception {
        Editing editing = openBlank();
        View card = editing.findViewById(R.id.main_rel);
        editing.findViewById(R.id.btn_done).performClick();
        // Saving finishes on a worker thread, so the test waits until the next activity has been
        // queued.
        await(() -> shadowOf(editing).peekNextStartedActivity() != null);

        Intent started = shadowOf(editing).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), started.getComponent().getClassName());
        File saved = new File(started.getStringExtra("imagePath"));
        // Canonical paths are compared, so relative parts or links in either path do not cause a
        // false mismatch.
        assertEquals(new File(MainActivity.getStorageFolder()).getCanonicalPath(),
                saved.getParentFile().getCanonicalPath());
        Bitmap written = BitmapFactory.decodeFile(saved.getPath());
        assertNotNull(written);
        // The written image is twice the on-screen card's width.
        assertEquals(card.getWidth() * 2, written.getWidth());
        assertTrue(editing.isFinishing());
    }

    @Test
    public void saveWithNoFolderToWriteToClosesTheDialogAndStaysInTheEditor() throws Exception {
        // The home screen sets the storage folder's fallbacks; then every candidate folder is made
        // a link into a plain file, so none can be created.
        Robolectric.buildActivity(MainActivity.class).setup();
        File external = Environment.getExternalStorageDirectory();
        File blocker = new File(external, "blocker");
        // A plain file, so no folder can be created beneath it.
        assertTrue(blocker.createNewFile());
        File appFolder = RuntimeEnvironment.getApplication().getExternalFilesDir("BirthdayWishes");
        // The public folder, the "Android" folder and the app's own external files folder are all
        // blocked.
        for (File folder : new File[]{new File(external, "BirthdayWishes"), new File(external, "Android"), appFolder}) {
            Path link = folder.toPath();
            if (Files.exists(link)) {
                try (java.util.stream.Stream<Path> tree = Files.walk(link)) {
                    // Sorting in reverse order deletes children before their parents, because
                    // File.delete fails on a folder that is not empty.
                    tree.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
                }
            }
            // Each link points to a path under the plain file, so creating a folder through the
            // link fails.
            Files.createSymbolicLink(link, new File(blocker, folder.getName()).toPath());
        }
        Editing editing = openBlank();
        // Clears toasts from opening the editor, so only the one from saving is counted.
        ShadowToast.reset();

        editing.findViewById(R.id.btn_done).performClick();
        await(() -> ShadowToast.shownToastCount() > 0);

        assertEquals(editing.getString(R.string.create_dir_err), ShadowToast.getTextOfLatestToast());
        // The error must also dismiss the save progress dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(editing).getNextStartedActivity());
        assertFalse(editing.isFinishing());
    }

    @Test
    public void backgroundGridColumnsFollowItsWidth() {
        Editing editing = openBlank();
        RecyclerView grid = editing.findViewById(R.id.frameContainerBackground).findViewById(R.id.overlay_artwork);
        int size = editing.getResources().getDimensionPixelSize(R.dimen.details_image_size);
        // A width of exactly five item sizes should give five columns.
        grid.measure(View.MeasureSpec.makeMeasureSpec(size * 5, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size * 2, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, size * 5, size * 2);
        // The span count is recalculated in a global layout callback, so that callback is fired by
        // hand after the layout.
        grid.getViewTreeObserver().dispatchOnGlobalLayout();

        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }
}
