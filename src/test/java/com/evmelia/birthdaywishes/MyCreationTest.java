/*
 * Fills MainActivity's storage folder with files, starts MyCreationActivity, and checks what its
 * grid lists, how its delete prompt acts, and that images open in SaveActivity. setUp empties the
 * folder before each test, so files from one test never reach the next. grid() measures the
 * RecyclerView and lays it out at 1080 by 1920, so rows are bound to view holders before a test
 * looks them up and clicks them.
 */
package com.evmelia.birthdaywishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {
    private File folder;

    @Before
    public void setUp() {
        folder = new File(MainActivity.getStorageFolder());
        folder.mkdirs();
        for (File f : folder.listFiles()) {
            f.delete();
        }
    }

    /**
     * Writes size zero bytes: enough for the name and size checks, but not a decodable image.
     */
    private File write(String name, int size) throws IOException {
        File f = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    private MyCreationActivity start() {
        ActivityController<MyCreationActivity> controller = Robolectric.buildActivity(MyCreationActivity.class).setup();
        // Runs whatever the activity posted to the main looper during setup before the test reads
        // its state.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private RecyclerView grid(MyCreationActivity activity) {
        RecyclerView rv = activity.findViewById(R.id.rv_mycreation);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    @Test
    public void gridListsSavedImagesInReverseListingOrderAndSkipsSmallAndNonImageFiles() throws IOException {
        write("a.jpg", 2000);
        write("b.png", 2000);
        write("c.jpeg", 2000);
        // A 1024-byte file is left out while 2000-byte files are kept, so the activity's size cut
        // lies in that range. notes.txt is dropped for its extension.
        write("small.png", 1024);
        write("notes.txt", 2000);
        List<String> expected = new ArrayList<>();
        // The expected order is this listing reversed, not sorted, since File.listFiles gives no
        // fixed order.
        File[] listed = folder.listFiles();
        for (int i = listed.length - 1; i >= 0; i--) {
            String name = listed[i].getName();
            if (!name.equals("small.png") && !name.equals("notes.txt")) {
                expected.add(listed[i].toString());
            }
        }

        MyCreationActivity activity = start();

        // createdImages is a static field, so it is read from the class after start.
        assertEquals(expected, MyCreationActivity.createdImages);
        assertEquals(3, grid(activity).getAdapter().getItemCount());
    }

    @Test
    public void deleteAsksAndYesRemovesFileAndRowNoKeepsThem() throws IOException {
        File image = write("only.png", 2000);
        MyCreationActivity activity = start();
        RecyclerView rv = grid(activity);

        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_mycreation_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(image.exists());
        assertEquals(1, rv.getAdapter().getItemCount());

        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_mycreation_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(image.exists());
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals("No Image Found..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAnImageOpensSaveActivityWithItsPath() throws IOException {
        File image = write("card.jpg", 2000);
        MyCreationActivity activity = start();

        grid(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_mycreation_image).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), started.getComponent().getClassName());
        // The extra is the path as listed, here File.toString of the folder entry.
        assertEquals(image.toString(), started.getStringExtra("imagePath"));
    }

    @Test
    public void saveActivityShowsTheImageFromImagePath() throws IOException {
        File image = new File(folder, "saved.png");
        // A real 40 by 30 PNG, unlike the zero-filled files from write, so SaveActivity has
        // something to decode.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", image);
        Intent intent = new Intent().putExtra("imagePath", image.getAbsolutePath());

        SaveActivity activity = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();

        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_save_image)).getDrawable()).getBitmap();
        // The shown bitmap must match the file's size, so SaveActivity displays it without scaling
        // the bitmap down.
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());
    }
}
