/*
 * Decodes images from content or file uris and from drawable resources at a bounded size, resizes
 * bitmaps, converts dp to px, and records a screen size for other code to read. decodeScaledUri
 * reads the bounds first, picks a power-of-two sample, decodes, then scales exactly to the limit.
 * decodeScaledBitmap and loadBitmap are plain aliases for it, and all three throw IOException
 * instead of returning null.
 */
package com.evmelia.birthdaywishes.birthdayCard.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Bitmap helpers of the card editor and the sticker editor: decoding bounded by a size, resizing,
 * and dp to px.
 */
public class ImageUtils {
    /** Screen width and the height left below the bars, recorded by init. */
    public static int screenWidth;
    public static int screenHeight;

    /** Records the screen size, less reservedDp of bars, for the editors' canvas. */
    public static void init(Context context, int reservedDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        // heightPixels minus the reserved bars, converted with dpToPx. For example, 2000 px with
        // 56 dp reserved at density 2 leaves 1888.
        screenHeight = metrics.heightPixels - dpToPx(context, reservedDp);
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values. For
        // example, 8 dp at density 2.75 gives 22.5, which becomes 22, and 1 dp at density 0.75
        // gives 1.75, which becomes 1.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Decodes the image at uri with its longer side at most maxSize (sampled, then scaled). */
    public static Bitmap decodeScaledUri(Uri uri, Context context, int maxSize) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = open(uri, context);
        BitmapFactory.decodeStream(in, null, bounds);
        in.close();
        // The bounds stay non-positive when the stream is not a decodable image, so this fails
        // before the second open.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Not an image: " + uri);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        // A maxSize of 0 or less skips both sampling and scaling. For example, 4000 x 3000 with
        // maxSize 1024 takes sample 2, because 4000/4 = 1000 is under 1024. That decodes to 2000 x
        // 1500, which is then scaled by 0.512 to 1024 x 768.
        while (maxSize > 0 && longer / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        in = open(uri, context);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        if (bitmap == null) {
            throw new IOException("Cannot decode " + uri);
        }
        longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxSize > 0 && longer > maxSize) {
            float scale = (float) maxSize / longer;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        return bitmap;
    }

    public static Bitmap decodeScaledBitmap(Uri uri, Context context, int maxSize) throws IOException {
        return decodeScaledUri(uri, context, maxSize);
    }

    public static Bitmap loadBitmap(Uri uri, Context context, int maxSize) throws IOException {
        return decodeScaledUri(uri, context, maxSize);
    }

    /** A plain path (no scheme) is read as a file; anything else through the content resolver. */
    private static InputStream open(Uri uri, Context context) throws FileNotFoundException {
        // A Uri parsed from a bare path has no scheme, so it is read straight from the file
        // system.
        if (uri.getScheme() == null) {
            return new java.io.FileInputStream(uri.getPath());
        }
        return context.getContentResolver().openInputStream(uri);
    }

    /** Decodes a drawable resource sampled down to about reqWidth x reqHeight. */
    public static Bitmap decodeSampledBitmap(Context context, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        int sample = 1;
        // Keeps doubling while both halved sides still meet the request, so the decode is never
        // smaller than requested. A request larger than the image leaves the sample at 1.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    /** Scales the bitmap, keeping its aspect ratio, to the largest size inside width x height. */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        // The smaller ratio wins so that both sides fit. For example, 1000 x 500 into 400 x 400
        // gives scale 0.4 and a 400 x 200 result; each side is kept at least 1 px.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** Scales the bitmap to exactly width x height. */
    public static Bitmap resizeByHeightWidth(Bitmap bitmap, int height, int width) {
        // Height comes before width here, while createScaledBitmap takes width first. The aspect
        // ratio is not kept.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
