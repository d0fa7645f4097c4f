/*
 * Stand-in for Yalantis uCrop's UCropActivity (com.yalantis:ucrop). The served uCrop 2.2.0 extends
 * the pre-AndroidX support library's AppCompatActivity and can't load beside AndroidX, so this is a
 * small AndroidX crop screen with the same contract: it shows the source image under a toolbar in
 * the options' toolbar colour; "Crop" writes the crop as PNG to the destination URI and finishes
 * with RESULT_OK and UCrop.EXTRA_OUTPUT_URI, a decode or write failure finishes with
 * UCrop.RESULT_ERROR and the Throwable under UCrop.EXTRA_ERROR, "Cancel" or back with
 * RESULT_CANCELED.
 * The crop has no draggable frame: with free-style crop on, the frame is the whole image (where
 * uCrop's free frame starts); with it off, the centred largest square. Images are read with a
 * power-of-two sample size so the longest side stays within MAX_SIDE pixels.
 */
package com.yalantis.ucrop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.evmelia.birthdaywishes.R;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends AppCompatActivity {
    private static final int MAX_SIDE = 2048;

    private Uri outputUri;
    private boolean freeStyle;
    private Bitmap source;
    private Exception decodeError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ucrop_activity);
        Intent intent = getIntent();
        outputUri = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        freeStyle = intent.getBooleanExtra(UCrop.Options.EXTRA_FREE_STYLE_CROP, false);
        findViewById(R.id.ucrop_toolbar).setBackgroundColor(
                intent.getIntExtra(UCrop.Options.EXTRA_TOOL_BAR_COLOR, Color.DKGRAY));
        try {
            source = decode((Uri) intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
            ((ImageView) findViewById(R.id.ucrop_image)).setImageBitmap(source);
        } catch (Exception e) {
            // The error is held until Crop is tapped, while uCrop finishes with RESULT_ERROR as
            // soon as loading fails.
            decodeError = e;
        }
        findViewById(R.id.ucrop_crop_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropAndFinish();
            }
        });
        findViewById(R.id.ucrop_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    /** file:// URIs are opened directly, others (content://) through the ContentResolver. */
    private InputStream openInput(Uri uri) throws IOException {
        return "file".equals(uri.getScheme()) ? new FileInputStream(uri.getPath())
                : getContentResolver().openInputStream(uri);
    }

    private OutputStream openOutput(Uri uri) throws IOException {
        return "file".equals(uri.getScheme()) ? new FileOutputStream(uri.getPath())
                : getContentResolver().openOutputStream(uri);
    }

    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = openInput(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = openInput(uri)) {
            // EXIF orientation is not applied, so a photo stored rotated is shown and cropped as
            // stored, while uCrop turns it upright first.
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("Can't decode an image from " + uri);
        }
        return bitmap;
    }

    private void cropAndFinish() {
        try {
            if (source == null) {
                throw decodeError;
            }
            Bitmap cropped = source;
            if (!freeStyle) {
                int side = Math.min(source.getWidth(), source.getHeight());
                cropped = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
                        (source.getHeight() - side) / 2, side, side);
            }
            try (OutputStream out = openOutput(outputUri)) {
                if (out == null || !cropped.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("Can't write the crop to " + outputUri);
                }
            }
            // Only the output URI is returned, while uCrop also puts the crop's aspect ratio, size
            // and offset in the result.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, outputUri));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }
}
