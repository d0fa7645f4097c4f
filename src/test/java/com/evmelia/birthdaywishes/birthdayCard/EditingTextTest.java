/*
 * Tests text layers on the card editor, which is opened with a wish in the "Text" extra.
 * textLayers collects the AutofitTextRel children of the canvas, and shownText reads the text view
 * at child index 2. Touches are sent with explicit down and event times, so taps can be timed as a
 * double tap or kept apart. The tests cover adding and editing layers, duplicating, deleting and
 * locking them, the shadow setting, and the bounds of curved drawing.
 */
package com.evmelia.birthdaywishes.birthdayCard;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.evmelia.birthdaywishes.R;
import com.evmelia.birthdaywishes.birthdayCard.textcontoller.AutofitTextRel;
import com.evmelia.birthdaywishes.birthdayCard.textcontoller.TextInfo;
import com.evmelia.birthdaywishes.birthdayCard.view.FitEditText;
import com.evmelia.birthdaywishes.birthdayCard.view.ResizeTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Text layers of the card editor (AutofitTextRel with its TextInfo), driven through Editing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditingTextTest {

    private Editing open(String wish) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Editing.class)
                .putExtra("Edit", 1).putExtra("Text", wish);
        // "Edit" 1 opens the editor with text; the idle runs the posts that add the wish's layer.
        Editing editing = Robolectric.buildActivity(Editing.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editing;
    }

    private static List<AutofitTextRel> textLayers(Editing editing) {
        RelativeLayout canvas = editing.findViewById(R.id.txt_stkr_rel);
        List<AutofitTextRel> layers = new ArrayList<>();
        for (int i = 0; i < canvas.getChildCount(); i++) {
            // Only text layers are collected; other canvas children are skipped.
            if (canvas.getChildAt(i) instanceof AutofitTextRel) {
                layers.add((AutofitTextRel) canvas.getChildAt(i));
            }
        }
        return layers;
    }

    private static String shownText(AutofitTextRel layer) {
        // Child index 2 of a layer is its ResizeTextView; the delete test uses index 3 as the
        // delete handle.
        return ((ResizeTextView) layer.getChildAt(2)).getText().toString();
    }

    private static void touch(View view, int action, long downTime, long time, float x, float y) {
        // Down time is passed separately from event time, so the caller decides whether touches
        // form one gesture, a double tap or separate gestures.
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void wishFromIntentBecomesOneSelectedTextLayer() {
        Editing editing = open("Happy\nBirthday");
        List<AutofitTextRel> layers = textLayers(editing);
        assertEquals(1, layers.size());
        // The line break in the wish is shown as a space, both on screen and in TextInfo.
        assertEquals("Happy Birthday", shownText(layers.get(0)));
        assertEquals("Happy Birthday", layers.get(0).getTextInfo().getText());
        assertTrue(layers.get(0).getBorderVisibility());
    }

    @Test
    public void blankWishAddsNoTextLayer() {
        // A wish made only of spaces and line breaks adds no layer.
        assertTrue(textLayers(open("  \n ")).isEmpty());
    }

    @Test
    public void addTextPopupAddsALayerAndRefusesBlankText() {
        Editing editing = open("  ");
        editing.findViewById(R.id.add_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        FitEditText input = dialog.findViewById(R.id.auto_fit_edit_text);
        input.setText("   ");
        dialog.findViewById(R.id.btnAddTextSDialog).performClick();
        // A blank entry keeps the dialog open and adds nothing.
        assertTrue(dialog.isShowing());
        assertTrue(textLayers(editing).isEmpty());

        input.setText("Many\nhappy returns");
        dialog.findViewById(R.id.btnAddTextSDialog).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, textLayers(editing).size());
        assertEquals("Many happy returns", shownText(textLayers(editing).get(0)));
    }

    @Test
    public void doubleTapEditsTheTextInPlace() {
        Editing editing = open("Happy Birthday");
        AutofitTextRel layer = textLayers(editing).get(0);
        float x = layer.getX();
        long t = SystemClock.uptimeMillis();
        touch(layer, MotionEvent.ACTION_DOWN, t, t, 100, 100);
        touch(layer, MotionEvent.ACTION_UP, t, t + 50, 100, 100);
        // The second tap lands 150 ms after the first, within Android's default 300 ms double-tap
        // timeout.
        touch(layer, MotionEvent.ACTION_DOWN, t + 150, t + 150, 100, 100);
        touch(layer, MotionEvent.ACTION_UP, t + 150, t + 200, 100, 100);

        Dialog dialog = ShadowDialog.getLatestDialog();
        FitEditText input = dialog.findViewById(R.id.auto_fit_edit_text);
        assertEquals("Happy Birthday", input.getText().toString());
        input.setText("Happy Birthday Anna");
        dialog.findViewById(R.id.btnAddTextSDialog).performClick();

        assertEquals(1, textLayers(editing).size());
        assertEquals("Happy Birthday Anna", shownText(layer));
        // Editing in place keeps the layer where it was.
        assertEquals(x, layer.getX(), 0.01f);
    }

    @Test
    public void duplicateCopiesTheSelectedLayerWithItsLook() {
        Editing editing = open("Happy Birthday");
        AutofitTextRel original = textLayers(editing).get(0);
        // The italic button works on the selected layer; the background colour is set directly on
        // the layer.
        editing.findViewById(R.id.btnItalicFont).performClick();
        original.setBgColor(Color.RED);
        editing.findViewById(R.id.lay_dupliText).performClick();

        List<AutofitTextRel> layers = textLayers(editing);
        assertEquals(2, layers.size());
        AutofitTextRel copy = layers.get(1);
        TextInfo a = original.getTextInfo();
        TextInfo b = copy.getTextInfo();
        assertEquals(a.getText(), b.getText());
        // The copy starts at the same position and width as the original.
        assertEquals(a.getPosX(), b.getPosX(), 0.01f);
        assertEquals(a.getPosY(), b.getPosY(), 0.01f);
        assertEquals(a.getWidth(), b.getWidth());
        assertEquals(Color.RED, b.getBgColor());
        assertTrue(b.isItalic());
        assertEquals(Typeface.ITALIC, ((ResizeTextView) copy.getChildAt(2)).getTypeface().getStyle() & Typeface.ITALIC);
        assertTrue(copy.getBorderVisibility());
        // Selection moves to the copy, so only the copy shows its border.
        assertFalse(original.getBorderVisibility());
    }

    @Test
    public void deleteHandleRemovesTheLayerAndClosesTheTextPanel() {
        Editing editing = open("Happy Birthday");
        AutofitTextRel layer = textLayers(editing).get(0);
        layer.getChildAt(3).performClick();
        assertTrue(textLayers(editing).isEmpty());
        assertEquals(View.GONE, editing.findViewById(R.id.lay_TextMain).getVisibility());
    }

    @Test
    public void lockedLayerIgnoresDragsAndUnlockedOneFollowsThem() {
        Editing editing = open("Happy Birthday");
        AutofitTextRel layer = textLayers(editing).get(0);
        // setTouchEnabled returns the value that is stored in the layer's public touchEnabled
        // field.
        layer.touchEnabled = layer.setTouchEnabled(false);
        float x = layer.getX();
        long t = SystemClock.uptimeMillis();
        touch(layer, MotionEvent.ACTION_DOWN, t, t, 50, 50);
        touch(layer, MotionEvent.ACTION_MOVE, t, t + 20, 80, 50);
        touch(layer, MotionEvent.ACTION_UP, t, t + 40, 80, 50);
        assertEquals(x, layer.getX(), 0.01f);

        layer.touchEnabled = layer.setTouchEnabled(true);
        // Moves the clock 1000 ms ahead, so the second drag starts a new gesture and is not taken
        // as a double tap.
        t += 1000;
        touch(layer, MotionEvent.ACTION_DOWN, t, t, 50, 50);
        touch(layer, MotionEvent.ACTION_MOVE, t, t + 20, 80, 50);
        touch(layer, MotionEvent.ACTION_UP, t, t + 40, 80, 50);
        // The drag moved from x=50 to x=80, so the layer follows by 30.
        assertEquals(x + 30, layer.getX(), 0.01f);
    }

    @Test
    public void shadowBarSetsShadowStrengthAndZeroRemovesIt() {
        Editing editing = open("Happy Birthday");
        AutofitTextRel layer = textLayers(editing).get(0);
        ResizeTextView text = (ResizeTextView) layer.getChildAt(2);
        layer.setTextShadowColor(Color.BLACK);
        SeekBar shadowBar = editing.findViewById(R.id.seekBar_shadow);
        shadowBar.setProgress(50);
        int strength = shadowBar.getProgress();
        assertEquals(strength, layer.getTextShadowProg());
        assertNotEquals(0f, text.getShadowRadius(), 0f);
        // Alpha is 255 × 50 / 100 = 127 with integer division.
        assertEquals(255 * strength / 100, Color.alpha(text.getShadowColor()));
        shadowBar.setProgress(0);
        assertEquals(0f, text.getShadowRadius(), 0f);
    }

    @Test
    public void curvedTextIsDrawnWholeInsideItsBox() {
        Editing editing = open("Happy thirtieth birthday, dear Anna");
        ResizeTextView text = (ResizeTextView) textLayers(editing).get(0).getChildAt(2);
        ((SeekBar) editing.findViewById(R.id.seekTextCurve)).setProgress(360 + 90);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(90, text.getCurve());

        int w = text.getWidth();
        int h = text.getHeight();
        // The bitmap is three times the text's size and shifted by (w, h), so the box fills its
        // middle cell and any stroke drawn outside the box lands in the outer border and fails the
        // check.
        Bitmap bitmap = Bitmap.createBitmap(3 * w, 3 * h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(w, h);
        text.draw(canvas);
        int inside = 0;
        for (int y = 0; y < 3 * h; y++) {
            for (int x = 0; x < 3 * w; x++) {
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    assertTrue("drawn outside the box at " + x + "," + y,
                            x >= w && x < 2 * w && y >= h && y < 2 * h);
                    inside++;
                }
            }
        }
        // The text must also have drawn something inside the box.
        assertTrue(inside > 0);
    }
}
