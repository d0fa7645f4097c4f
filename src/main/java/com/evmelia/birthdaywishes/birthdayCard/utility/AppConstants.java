/*
 * Gathers static, process-wide state and helpers for the card editor: resource-id tables for
 * backgrounds, text backgrounds and seven sticker categories, preference key names, the cached
 * screen size and typeface, and factories for animations, tooltips and bitmaps. Nothing is
 * instance state, so every screen shares these fields. initScreen must run before screenWidth or
 * screenHeight are read, because they stay zero until then. The bitmap helpers draw on new bitmaps
 * or copies rather than on their input. Failure shows up as null, an exception or false, depending
 * on the helper.
 */
package com.evmelia.birthdaywishes.birthdayCard.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evmelia.birthdaywishes.R;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Shared state and helpers of the card editor: the bundled background, sticker and text-background
 * lists, preference keys, panel animations, tooltips and a few bitmap operations.
 */
public class AppConstants {
    /**
     * Key names only, each passed to PreferenceClass. Renaming one makes values stored under the
     * old name unreachable.
     */
    public static final String BASE_FOLDER_PATH = "base_folder_path";
    public static final String CONTROLS_TOOLTIP_SHOWN = "controls_tooltip_shown";
    public static final String SPACING_TOOLTIP_SHOWN = "spacing_tooltip_shown";
    public static final String LAYERS_TOOLTIP_SHOWN = "layers_tooltip_shown";

    /** The current background, kept so a later reset (onSnap 101) can redraw it. */
    public static Bitmap backgroundBitmap;

    /**
     * backgroundResIds below is the same array object, not a copy, so both names see any change to
     * an element. The arrays are final, but their contents are not.
     */
    public static final int[] backgrounds = {R.drawable.b1, R.drawable.b2, R.drawable.b3,
            R.drawable.b4, R.drawable.b5, R.drawable.b6};
    /** The same list: index 0 is the default background. */
    public static final int[] backgroundResIds = backgrounds;

    /** Text backgrounds, named "btxt" + position (Editing builds the name from the position). */
    public static final int[] textBackgroundIds = {R.drawable.btxt0, R.drawable.btxt1, R.drawable.btxt2,
            R.drawable.btxt3, R.drawable.btxt4, R.drawable.btxt5};

    /*
     * Sticker lists. Editing.onSnap names the sticker at position p of each category
     * "sticker_" + (p + first), with first 1, 41, 201, 71, 101, 121, 151 for the categories below.
     */
    public static final int[] birthdayStickers = {R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3,
            R.drawable.sticker_4, R.drawable.sticker_5, R.drawable.sticker_6, R.drawable.sticker_7, R.drawable.sticker_8};
    /**
     * Each list must stay in drawable-number order, because the sticker name is built from a
     * position plus an offset rather than read from the array. For example, position 2 of
     * numberStickers names sticker_43.
     */
    public static final int[] numberStickers = {R.drawable.sticker_41, R.drawable.sticker_42, R.drawable.sticker_43,
            R.drawable.sticker_44, R.drawable.sticker_45, R.drawable.sticker_46, R.drawable.sticker_47, R.drawable.sticker_48};
    public static final int[] emojiStickers = {R.drawable.sticker_201, R.drawable.sticker_202,
            R.drawable.sticker_203, R.drawable.sticker_204};
    public static final int[] cakeStickers = {R.drawable.sticker_71, R.drawable.sticker_72,
            R.drawable.sticker_73, R.drawable.sticker_74};
    public static final int[] capStickers = {R.drawable.sticker_101, R.drawable.sticker_102,
            R.drawable.sticker_103, R.drawable.sticker_104};
    public static final int[] partyStickers = {R.drawable.sticker_121, R.drawable.sticker_122,
            R.drawable.sticker_123, R.drawable.sticker_124};
    /**
     * These arrays must stay declared above stickerIcons. Static initialisers run in text order,
     * so moving one below would leave stickerIcons reading a null array, and class loading would
     * fail.
     */
    public static final int[] celebrationStickers = {R.drawable.sticker_151, R.drawable.sticker_152,
            R.drawable.sticker_153, R.drawable.sticker_154};

    /** Category tabs, in the order MainStickerFragment's categories 0..6 use. */
    public static final String[] stickerCategories = {"Birthday", "Number", "Emoji", "Cake", "Cap", "Party",
            "Celebration"};
    /** Each tab shows the first sticker of its category. */
    public static final int[] stickerIcons = {birthdayStickers[0], numberStickers[0], emojiStickers[0],
            cakeStickers[0], capStickers[0], partyStickers[0], celebrationStickers[0]};

    /**
     * Filled by initScreen from the default display and zero until it runs. ImageUtils keeps its
     * own screen size, which subtracts bar space, so the two can differ.
     */
    public static int screenWidth;
    public static int screenHeight;
    private static Typeface typeface;

    /** Loads the editor's typeface once. */
    public static void initialize(Context context) {
        getTypeface(context);
    }

    public static void initScreen(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static Typeface getTypeface(Context context) {
        // Built from the asset only on the first call; later calls return the same Typeface
        // whatever context they pass.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "font/9.TTF");
        }
        return typeface;
    }

    /** The string resource with the typeface applied over its whole length. */
    public static CharSequence getStyledText(Context context, final Typeface face, int resId) {
        SpannableString text = new SpannableString(context.getString(resId));
        // A MetricAffectingSpan applies the typeface both when the text is measured and when it is
        // drawn. A draw-only span would leave the layout widths computed with the default font.
        text.setSpan(new MetricAffectingSpan() {
            @Override
            public void updateMeasureState(TextPaint paint) {
                paint.setTypeface(face);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setTypeface(face);
            }
        }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /** Panels slide up from below their own height. */
    public static Animation getShowAnimation(Context context) {
        // Arguments are fractions of the view's own size. Y from 1 to 0 starts the panel one full
        // height below its place and ends at it; hide runs the reverse, and X from -1 to 0 enters
        // from one full width to the left.
        return slide(0, 0, 1, 0);
    }

    public static Animation getHideAnimation(Context context) {
        return slide(0, 0, 0, 1);
    }

    /** Slides in from the left edge. */
    public static Animation getInAnimation(Context context) {
        return slide(-1, 0, 0, 0);
    }

    public static Animation getOutAnimation(Context context) {
        return slide(0, -1, 0, 0);
    }

    public static Animation getFadeAnimation(Context context) {
        Animation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(300);
        return fade;
    }

    private static Animation slide(float fromX, float toX, float fromY, float toY) {
        // All four coordinates are RELATIVE_TO_SELF, so the same animation fits any panel size.
        // Every slide lasts 300 ms, matching the fade.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(300);
        return animation;
    }

    /** Centre lines (vertical and horizontal) over a transparent width x height bitmap. */
    public static Bitmap createGuidelines(Context context, int width, int height) {
        // Sizes are clamped to at least 1 because createBitmap rejects zero or negative
        // dimensions. For example, 1080 x 1920 draws the vertical line at x 540 and the horizontal
        // line at y 960.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.argb(160, 255, 255, 255));
        paint.setStrokeWidth(Math.max(1, ImageUtils.dpToPx(context, 1)));
        canvas.drawLine(width / 2f, 0, width / 2f, height, paint);
        canvas.drawLine(0, height / 2f, width, height / 2f, paint);
        return bitmap;
    }

    /**
     * Tiles the texture drawable "texture" + index over a copy of the bitmap; the tiles seek bar sets
     * the tile size (progress + 10 px). Without such a texture the copy is returned plain.
     */
    public static Bitmap applyTexture(Context context, int index, Bitmap bitmap, SeekBar tilesSeekBar) {
        // Works on a mutable ARGB_8888 copy, so the caller's bitmap is never drawn on.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        // getIdentifier returns 0 when no drawable of that name exists, which skips decoding and
        // returns the copy unchanged.
        int resId = context.getResources().getIdentifier("texture" + index, "drawable", context.getPackageName());
        Bitmap texture = resId == 0 ? null : BitmapFactory.decodeResource(context.getResources(), resId);
        if (texture != null) {
            // Tile size in pixels. Progress 40 gives 50 px tiles, and a 200 px-wide texture is
            // scaled by 0.25 so each repeat covers 50 px; the +10 keeps tiles at least 10 px at
            // progress 0. The alpha of 128 blends the texture over the image instead of covering
            // it.
            int tile = tilesSeekBar.getProgress() + 10;
            BitmapShader shader = new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            Matrix matrix = new Matrix();
            matrix.setScale((float) tile / texture.getWidth(), (float) tile / texture.getHeight());
            shader.setLocalMatrix(matrix);
            Paint paint = new Paint();
            paint.setShader(shader);
            paint.setAlpha(128);
            new Canvas(result).drawPaint(paint);
        }
        return result;
    }

    /** Decodes the picked image, sampled down no further than reqWidth x reqHeight. */
    public static Bitmap decodeUri(Context context, Uri uri, float reqWidth, float reqHeight)
            throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass reads only the bounds, so no pixels are allocated. That pass consumes the
        // stream, so it has to be reopened for the real decode.
        InputStream in = context.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        close(in);
        int sample = 1;
        // Doubles the sample while the halved image would still meet both requested sides, so the
        // result is never smaller than requested in either dimension. For example, 4000 x 3000
        // with a request of 1000 x 1000 gives sample 2 (2000 x 1500), because sample 4 would make
        // the height 750.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sample;
        in = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, decode);
        close(in);
        return bitmap;
    }

    private static void close(InputStream in) {
        try {
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Writes the bitmap as PNG to path; false if it could not be written. */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String path) {
        // try-with-resources closes the stream on every path. PNG is lossless, so it ignores the
        // quality of 100. Any exception, such as a missing folder, becomes false.
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void showControlsTooltip(View anchor, Activity activity) {
        showTooltip(anchor, activity, "Tap here to see and rearrange the layers");
    }

    public static void showSpacingTooltip(View anchor, Activity activity) {
        showTooltip(anchor, activity, "Change letter and line spacing here");
    }

    public static void showLayersTooltip(View anchor, Activity activity) {
        showTooltip(anchor, activity, "Drag a layer to restack it; tap the lock to fix it in place");
    }

    /** A small dismissable bubble under the anchor; nothing if the screen is gone. */
    private static void showTooltip(View anchor, Activity activity, String text) {
        // Returns early when the activity is finishing or the anchor has no window token, since a
        // PopupWindow cannot be shown on a view that is not attached to a window.
        if (anchor == null || activity.isFinishing() || anchor.getWindowToken() == null) {
            return;
        }
        TextView bubble = new TextView(activity);
        bubble.setText(text);
        bubble.setTextColor(Color.WHITE);
        bubble.setBackgroundColor(Color.argb(220, 33, 33, 33));
        int pad = ImageUtils.dpToPx(activity, 8);
        bubble.setPadding(pad, pad, pad, pad);
        bubble.setGravity(Gravity.CENTER);
        // The popup is focusable and takes outside touches, so a tap outside it or on the bubble
        // itself dismisses it. Nothing dismisses it on a timer.
        final PopupWindow popup = new PopupWindow(bubble, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        bubble.setOnClickListener(v -> popup.dismiss());
        popup.showAsDropDown(anchor);
    }
}
