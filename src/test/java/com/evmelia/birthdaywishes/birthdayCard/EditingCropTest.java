/*
 * Follows an image from the gallery through the uCrop screen and back into the card editor. A
 * blank editor is opened, and a two-colour PNG is written to its cache. The artwork dialog's
 * gallery button is tapped, and the pick request is answered with that file's URI. The crop
 * request the editor then starts is run as a real UCropActivity, and its result is fed back to the
 * editor by returnResult. Finished crops must add exactly one sticker with the picture's shape and
 * colours; cancelled crops add none.
 */
package com.evmelia.birthdaywishes.birthdayCard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.evmelia.birthdaywishes.R;
import com.evmelia.birthdaywishes.birthdayCard.view.StickerView;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A gallery image goes through the crop screen (request 69) and comes back as a sticker. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditingCropTest {

    private static void settle() {
        // Moves the main looper's clock forward by 500 ms, so delayed posts run as well as pending
        // ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Picks a 120x60 image (red left half, blue right half) from the gallery and opens the crop screen. */
    private static UCropActivity pickFromGallery(Editing editing) throws Exception {
        // The 2:1 shape and the two halves let the later checks catch a crop that changes the
        // proportions or drops either side.
        Bitmap picture = Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        for (int x = 60; x < 120; x++) {
            for (int y = 0; y < 60; y++) {
                picture.setPixel(x, y, Color.BLUE);
            }
        }
        File file = new File(editing.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        editing.findViewById(R.id.select_artwork).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editing).getNextStartedActivityForResult();
        // The gallery pick is requested with code 907.
        assertEquals(907, pick.requestCode);
        // Answering the pick with a file URI makes the editor start the crop screen right away,
        // which the next lines expect.
        shadowOf(editing).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        ShadowActivity.IntentForResult crop = shadowOf(editing).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop screen is built from the editor's own intent, so it works on the same source
        // and options the editor asked for.
        return Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
    }

    /** Hands the finished crop screen's result back to the editor as Android would. */
    private static void returnResult(Editing editing, UCropActivity cropScreen) {
        // The crop and cancel buttons must finish the screen; before that, no result code or
        // intent has been set.
        assertTrue(cropScreen.isFinishing());
        ShadowActivity screen = shadowOf(cropScreen);
        // Passing the crop screen's intent lets the shadow match it to the pending crop request
        // and deliver the result under that request's code.
        shadowOf(editing).receiveResult(cropScreen.getIntent(), screen.getResultCode(), screen.getResultIntent());
        settle();
    }

    private static Editing openBlank() {
        Editing editing = Robolectric.buildActivity(Editing.class,
                new Intent(RuntimeEnvironment.getApplication(), Editing.class).putExtra("Edit", 2)).setup().get();
        settle();
        return editing;
    }

    @Test
    public void croppedGalleryImageBecomesASticker() throws Exception {
        Editing editing = openBlank();
        UCropActivity cropScreen = pickFromGallery(editing);
        cropScreen.findViewById(R.id.ucrop_crop_button).performClick();
        returnResult(editing, cropScreen);

        RelativeLayout canvas = editing.findViewById(R.id.txt_stkr_rel);
        assertEquals(1, canvas.getChildCount());
        // Editing asks for a free-style crop, whose frame is the whole picture.
        Bitmap sticker = ((StickerView) canvas.getChildAt(0)).getMainImageBitmap();
        // The source is 120/60 = 2; the 0.05 tolerance allows for rounding when the crop output is
        // scaled.
        assertEquals(2f, sticker.getWidth() / (float) sticker.getHeight(), 0.05f);
        // Samples sit a few pixels in from each edge, away from any blending at the border.
        assertEquals(Color.RED, sticker.getPixel(2, sticker.getHeight() / 2));
        assertEquals(Color.BLUE, sticker.getPixel(sticker.getWidth() - 3, sticker.getHeight() / 2));
    }

    @Test
    public void cancelledCropAddsNoSticker() throws Exception {
        Editing editing = openBlank();
        UCropActivity cropScreen = pickFromGallery(editing);
        cropScreen.findViewById(R.id.ucrop_cancel_button).performClick();
        returnResult(editing, cropScreen);

        // A cancelled crop adds no view to the sticker layer.
        assertEquals(0, ((RelativeLayout) editing.findViewById(R.id.txt_stkr_rel)).getChildCount());
    }
}
