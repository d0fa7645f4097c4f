/*
 * Drives BdayEditActivity under Robolectric with native graphics, starting a fresh editor through
 * open() in every test. Each test reaches into the activity's motionView or clicks views by id. It
 * then checks the selected TextEntity's layer, panel visibility, or the intents the activity
 * started. The class-level hooks set a system property for this class only and clear it
 * afterwards.
 */
package com.evmelia.birthdaywishes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evmelia.birthdaywishes.motionviews.ui.TextEditorDialogFragment;
import com.evmelia.birthdaywishes.motionviews.widget.entity.TextEntity;
import com.evmelia.birthdaywishes.stickers.MyAppStickerView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BdayEditActivityTest {
    /**
     * Robolectric's fake MediaProvider refuses any insert of _data, the legacy-storage row that save adds
     * (addImageToGallery); without it the insert is only recorded.
     */
    @BeforeClass
    public static void withoutFakeMediaProvider() {
        System.setProperty("robolectric.installFakeMediaProvider", "false");
    }

    @AfterClass
    public static void restoreFakeMediaProvider() {
        // Clears the property instead of setting it back, so later test classes see Robolectric's
        // default again.
        System.clearProperty("robolectric.installFakeMediaProvider");
    }

    /** Opens the editor as its callers would, with the text in "data", and waits for the delayed text entity. */
    private BdayEditActivity open() {
        // Sets an explicit component in the app's package, so the intent resolves to the editor
        // itself.
        Intent intent = new Intent(Intent.ACTION_VIEW).setClassName("com.evmelia.birthdaywishes", BdayEditActivity.class.getName());
        intent.putExtra("data", "data");
        BdayEditActivity activity = Robolectric.buildActivity(BdayEditActivity.class, intent).setup().get();
        // Advances the paused main looper's clock by 500 ms, so work the activity posted with a
        // delay of up to that runs. A longer delay would leave no selected entity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity;
    }

    private TextEntity selectedText(BdayEditActivity activity) {
        // Throws ClassCastException if a non-text entity is selected, and returns null when
        // nothing is selected.
        return (TextEntity) activity.motionView.getSelectedEntity();
    }

    /**
     * A depth-first search that returns the first EditText in child order, or null if the tree has
     * none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void opensWithTextEntityAndEditorThatChangesIt() {
        BdayEditActivity activity = open();
        TextEntity entity = selectedText(activity);
        assertEquals("data", entity.getLayer().getText());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llTextView).getVisibility());

        // Looked up in the framework FragmentManager with the class name as tag, so the editor
        // must be shown there under that tag.
        TextEditorDialogFragment editor = (TextEditorDialogFragment) activity.getFragmentManager()
                .findFragmentByTag(TextEditorDialogFragment.class.getName());
        int widthBefore = entity.getWidth();
        // No confirm is pressed, so the entity must follow the edit field's text live, and the
        // longer text must widen it.
        findEditText(editor.getDialog().getWindow().getDecorView()).setText("Happy birthday, dear friend");
        assertEquals("Happy birthday, dear friend", entity.getLayer().getText());
        assertTrue(entity.getWidth() > widthBefore);
    }

    @Test
    public void fontSizeButtonsGrowAndShrinkTheText() {
        BdayEditActivity activity = open();
        TextEntity entity = selectedText(activity);
        int height = entity.getHeight();
        activity.findViewById(R.id.text_entity_font_size_increase).performClick();
        // One increase gives 0.083 and two decreases then give 0.067. That puts the start size at
        // 0.075 and the step at 0.008.
        assertEquals(0.083f, entity.getLayer().getFont().getSize(), 1e-6);
        assertTrue(entity.getHeight() > height);
        activity.findViewById(R.id.text_entity_font_size_decrease).performClick();
        activity.findViewById(R.id.text_entity_font_size_decrease).performClick();
        assertEquals(0.067f, entity.getLayer().getFont().getSize(), 1e-6);
    }

    @Test
    public void colourPickerConfirmAppliesColourToText() {
        BdayEditActivity activity = open();
        TextEntity entity = selectedText(activity);
        assertEquals(Color.BLACK, entity.getLayer().getFont().getColor());
        activity.findViewById(R.id.text_entity_color_change).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirms the colour dialog without choosing anything, so its initial colour must be
        // colorPrimary. The idle that follows lets any posted work apply it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getResources().getColor(R.color.colorPrimary), entity.getLayer().getFont().getColor());
    }

    @Test
    public void fontPickerListsAssetFontsAndAppliesTheChosenOne() throws Exception {
        BdayEditActivity activity = open();
        TextEntity entity = selectedText(activity);
        activity.findViewById(R.id.text_entity_font_change).performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Expects one list row per file in assets/font; picking row 2 needs at least three of
        // them.
        assertEquals(activity.getAssets().list("font").length, list.getAdapter().getCount());
        list.performItemClick(null, 2, 2);
        // The layer stores the adapter's item itself as its typeface value.
        assertEquals(list.getAdapter().getItem(2), entity.getLayer().getFont().getTypeface());
    }

    @Test
    public void touchOnEmptyAreaClearsTextSelection() {
        BdayEditActivity activity = open();
        View motionView = activity.motionView;
        long now = SystemClock.uptimeMillis();
        // A down two pixels in from the bottom-left corner, a spot the text entity must not cover.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, motionView.getHeight() - 2, 0);
        // The event is not consumed, yet the selection and the text panel are cleared during the
        // same dispatch.
        assertFalse(motionView.dispatchTouchEvent(down));
        assertNull(activity.motionView.getSelectedEntity());
        assertEquals(View.GONE, activity.findViewById(R.id.llTextView).getVisibility());
    }

    @Test
    public void stickerTapAddsStickerWhoseBorderClearsOnBackgroundTouch() {
        BdayEditActivity activity = open();
        activity.findViewById(R.id.imgSticker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rlStickers);
        assertEquals(60, list.getAdapter().getItemCount());
        ViewGroup mainView = activity.findViewById(R.id.llMainView);
        int children = mainView.getChildCount();

        // Tapping the first sticker closes the panel and appends one MyAppStickerView as the last
        // child of llMainView, with its border shown.
        list.getChildAt(0).performClick();

        assertEquals(View.GONE, activity.findViewById(R.id.rlStickerView).getVisibility());
        assertEquals(children + 1, mainView.getChildCount());
        MyAppStickerView sticker = (MyAppStickerView) mainView.getChildAt(children);
        assertNotNull(sticker.getBackground());

        long now = SystemClock.uptimeMillis();
        // MyAppStickerView never hides its own border, so the border must be cleared by the
        // background's touch handling.
        activity.findViewById(R.id.gradientBG).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertNull(sticker.getBackground());
    }

    @Test
    public void gradientButtonMovesToNextColourPair() {
        BdayEditActivity activity = open();
        activity.findViewById(R.id.imgChangeBGColor).performClick();
        View gradient = activity.findViewById(R.id.gradientBG);
        assertEquals(View.VISIBLE, gradient.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.imgBG).getVisibility());
        // The first press shows the gradient view, hides imgBG, and sets this colour pair as the
        // gradient's background.
        assertArrayEquals(new int[]{Color.parseColor("#DF678C"), Color.parseColor("#3D155f")},
                ((GradientDrawable) gradient.getBackground()).getColors());
    }

    @Test
    public void saveWritesJpegAndOpensSaveActivityWithItsPath() throws Exception {
        BdayEditActivity activity = open();
        activity.findViewById(R.id.imgRight).performClick();

        // The save click must start SaveActivity on its own, with no looper idle in between.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), next.getComponent().getClassName());
        File file = new File(next.getStringExtra("imagePath"));
        assertEquals(new File(MainActivity.getStorageFolder()).getAbsolutePath(), file.getParentFile().getAbsolutePath());
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals(2, in.read(head));
        }
        // Every JPEG file begins with the bytes FF D8, so this checks the format without decoding
        // the file.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head);
        // Saving leaves no entity selected.
        assertNull(activity.motionView.getSelectedEntity());
    }

    @Test
    public void backClosesStickerPanelBeforeLeaving() {
        BdayEditActivity activity = open();
        activity.findViewById(R.id.imgSticker).performClick();
        // The first back only hides the open sticker panel; the second one finishes the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.rlStickerView).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
