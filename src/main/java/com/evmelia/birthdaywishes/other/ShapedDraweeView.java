/*
 * Image view that shows the image of a Fresco drawee hierarchy cut to the shape of a mask drawable
 * given in layout attributes. The drawee holder is attached and detached in step with the view's
 * window attach, detach and temporary detach. On a size change it allocates a mask bitmap with the
 * mask drawn into it and a result bitmap of the same size. A draw with the dirty flag set renders
 * the drawee's drawable through the image matrix into the result bitmap, blends the mask over it
 * with DST_IN and copies the result to the screen; invalidate sets the flag again.
 */
package com.evmelia.birthdaywishes.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.evmelia.birthdaywishes.R;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeHolder;

public class ShapedDraweeView extends AppCompatImageView {

    private static final String TAG = ShapedDraweeView.class.getSimpleName();

    /**
     * DST_IN keeps the image's pixels and scales their alpha by the mask's alpha; the mode holds
     * no per-view state, so one static instance serves every view.
     */
    private static final PorterDuffXfermode maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    private DraweeHolder<GenericDraweeHierarchy> draweeHolder;
    private Bitmap maskBitmap;
    private Bitmap resultBitmap;
    private Canvas maskCanvas;
    private Canvas imageCanvas;
    private Paint paint;
    /**
     * True means the result bitmap is out of date; starting true forces the first draw to render.
     */
    private boolean dirty = true;
    /**
     * Null when the view is built without attributes; drawMask then draws nothing, the mask bitmap
     * stays transparent and DST_IN leaves no visible pixels.
     */
    private Drawable maskDrawable;

    public ShapedDraweeView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ShapedDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ShapedDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void attachHolder() {
        draweeHolder.onAttach();
        // With this view as callback, invalidations from the hierarchy's drawable reach it, and
        // verifyDrawable accepts that drawable.
        draweeHolder.getTopLevelDrawable().setCallback(this);
    }

    private void detachHolder() {
        draweeHolder.onDetach();
        draweeHolder.getTopLevelDrawable().setCallback(null);
    }

    private void updateBitmaps(int w, int h, int oldw, int oldh) {
        // update result bitmap of correct size
        boolean sizeChanged = w != oldw || h != oldh;
        boolean sizeIsValid = w > 0 && h > 0;

        // Zero width or height skips allocation; otherwise both bitmaps are created on the first
        // valid size and again whenever it changes, so a 200 by 100 view holds two ARGB_8888
        // bitmaps of 200 × 100 × 4 = 80,000 bytes each.
        if (sizeIsValid && (maskCanvas == null || sizeChanged) ) {
            maskCanvas = new Canvas();
            maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            maskCanvas.setBitmap(maskBitmap);

            drawMask(maskCanvas, w, h);

            imageCanvas = new Canvas();
            resultBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            imageCanvas.setBitmap(resultBitmap);

            paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            dirty = true;
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // FIT_CENTER is ImageView's default scale type, so unless the layout chose another one the
        // view centre-crops.
        if (getScaleType() == ImageView.ScaleType.FIT_CENTER) {
            setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        Drawable placeholderImage = null;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShapedDrawee, defStyle, 0);
            // The mask resource goes through setImageResource only to obtain it as a Drawable; a
            // missing attribute gives id -1, no drawable, and the exception below.
            setImageResource(a.getResourceId(R.styleable.ShapedDrawee_maskShape, -1));

            maskDrawable = getDrawable();
            if (maskDrawable == null) {
                throw new IllegalArgumentException("maskShape must be specified in layout!");
            }

            placeholderImage = a.getDrawable(R.styleable.ShapedDrawee_shapedPlaceholder);

            a.recycle();
        }

        GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(getResources());
        hierarchyBuilder.setPlaceholderImage(placeholderImage);

        hierarchyBuilder.setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        hierarchyBuilder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);

        // Created detached; onAttachedToWindow makes the first attach.
        draweeHolder = DraweeHolder.create(hierarchyBuilder.build(), getContext());
    }

    protected void drawMask(Canvas canvas, int w, int h) {
        if (maskDrawable != null) {
            maskDrawable.setBounds(0, 0, w, h);
            maskDrawable.draw(canvas);
        }
    }

    @Override
    public void invalidate() {
        dirty = true;
        super.invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable drawable) {
        return drawable == draweeHolder.getTopLevelDrawable() || super.verifyDrawable(drawable);
    }

    public void setController(DraweeController draweeController) {
        draweeHolder.setController(draweeController);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachHolder();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detachHolder();
    }

    @Override
    public void onStartTemporaryDetach() {
        // Temporary detach, as during view recycling, also detaches the holder so attach and
        // detach calls stay paired.
        super.onStartTemporaryDetach();
        detachHolder();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        attachHolder();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Drawing goes into an offscreen layer the size of the view; the finally block restores it
        // even when drawing throws.
        int layer = canvas.saveLayer(
                0, 0,
                getWidth(), getHeight(),
                null,
                Canvas.ALL_SAVE_FLAG);

        try {
            if (dirty) {
                // Installing the top-level drawable lets ImageView compute the image matrix for
                // the scale type.
                setImageDrawable(draweeHolder.getTopLevelDrawable());
                Drawable drawable = getDrawable();
                if (drawable != null) {
                    dirty = false;
                    // The reused bitmap is cleared first, so no earlier frame shows through.
                    imageCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    Matrix matrix = getImageMatrix();

                    if (matrix == null) {
                        drawable.draw(imageCanvas);
                    } else {
                        int count = imageCanvas.getSaveCount();
                        // Saving and restoring to the earlier count keeps the image matrix from
                        // affecting later drawing on the reused canvas.
                        imageCanvas.save();

                        imageCanvas.concat(matrix);

                        drawable.draw(imageCanvas);

                        imageCanvas.restoreToCount(count);
                    }

                    paint.reset();
                    paint.setFilterBitmap(false);
                    paint.setXfermode(maskXfermode);

                    // Afterwards each result pixel's alpha is the image alpha times the mask
                    // alpha: an opaque image pixel under a mask pixel of alpha 128 ends with alpha
                    // 128.
                    imageCanvas.drawBitmap(maskBitmap, 0, 0, paint);
                }
            }

            // If no drawable was available the flag stays set and nothing is drawn this frame.
            if (!dirty) {
                // Clearing the transfer mode draws the already masked result with normal
                // source-over blending.
                paint.setXfermode(null);
                canvas.drawBitmap(resultBitmap, 0, 0, paint);
            }
        } catch (Exception e) {
            String exceptionMessage = "Exception occured while drawing " + getId();
            Log.e(TAG, exceptionMessage, e);
        } finally {
            canvas.restoreToCount(layer);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Layout preview skips bitmap allocation.
        if (isInEditMode()) {
            return;
        } else {
            updateBitmaps(w, h, oldw, oldh);
        }

    }
}
