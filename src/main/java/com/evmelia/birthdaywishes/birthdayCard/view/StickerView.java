/*
 * A draggable sticker for a card editor: a RelativeLayout holding an image, a gray border and four
 * corner handles for flip, rotate, delete and scale. Drags on the whole view go through a
 * MultiTouchListener that calls back into this view. The rotate and scale handles have their own
 * touch listeners that change the view's rotation and layout params directly, and every gesture
 * phase is passed on to an optional TouchEventListener. getComponentInfo snapshots size, position,
 * rotation, colour, alpha and image source into an ElementInfo, and setComponentInfo restores one,
 * so the size and margin fields must stay in step with the scale handle. init must run before any
 * setter, because the setters touch child views that init creates.
 */
package com.evmelia.birthdaywishes.birthdayCard.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evmelia.birthdaywishes.R;
import com.evmelia.birthdaywishes.birthdayCard.listener.MultiTouchListener;
import com.evmelia.birthdaywishes.birthdayCard.utility.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Implements the touch callback so the attached MultiTouchListener reports whole-view drags here,
 * from where they are passed on to touchEventListener.
 */
public class StickerView extends RelativeLayout implements MultiTouchListener.TouchCallbackListener {

    public ImageView mainImageView;
    private Context context;
    /**
     * Latest finger angle in degrees during a rotate drag, recomputed on each MOVE in
     * RotateTouchListener.
     */
    double angle = 0.0d;
    private ImageView scaleView;
    private ImageView borderView;
    private ImageView rotateView;
    private ImageView deleteView;
    private Bitmap mainBitmap = null;
    /**
     * Screen-space centre of the sticker, captured on rotate ACTION_DOWN and used as the fixed
     * pivot for every later MOVE of that drag.
     */
    float pivotX = 0.0f;
    float pivotY = 0.0f;
    /**
     * Chooses which filter setComponentInfo reapplies: "white" restores the plain colour filter,
     * and any other value restores the hue filter.
     */
    private String colorType = "colored";
    private String extraText = "";
    private String extraString = "";
    /**
     * Scaled margins as "left,top", written on scale ACTION_UP and parsed by setComponentInfo;
     * when non-empty it must hold two comma-separated ints.
     */
    private String marginsText = "0,0";
    /**
     * Set only by setMainLayoutWH and read only by its getters; no layout logic in this class uses
     * them.
     */
    float mainWidth = 0.0f;
    float mainHeight = 0.0f;
    private int color = 0;
    private boolean borderVisible = false;
    /**
     * When true, hiding the border also tints the image with a fixed dark colour filter.
     */
    private boolean darkened = false;
    public boolean touchEnabled = true;
    /**
     * Snapshot taken on scale ACTION_DOWN; each MOVE computes size and margins from this snapshot
     * plus the total drag, not from the previous MOVE, so rounding does not build up across
     * events.
     */
    int startWidth;
    int startHeight;
    int startTouchX;
    int startTouchY;
    int startLeftMargin;
    int startTopMargin;
    /**
     * 25dp in pixels: the side of each corner handle and the size a scaled side must exceed to be
     * applied.
     */
    private int minSize;
    private ImageView flipView;
    /**
     * Image source path; when non-empty it takes priority over bgDrawableName and the bitmap on
     * restore.
     */
    private String strPath = "";
    double initialViewRotation = 0.0d;
    private TouchEventListener touchEventListener = null;
    /**
     * Created once per view and attached to the rotate and scale handles in init.
     */
    private View.OnTouchListener scaleTouchListener = new ScaleTouchListener();
    private View.OnTouchListener rotateTouchListener = new RotateTouchListener();
    double startAngle = 0.0d;
    double rotationOffset = 0.0d;
    /**
     * Loaded in init: scaleAnim plays when the border reappears, zoomOutAnim when a new image is
     * set, and zoomInAnim before removal on delete.
     */
    Animation scaleAnim;
    Animation zoomOutAnim;
    Animation zoomInAnim;

    /**
     * Receives every gesture phase of this sticker plus deletion; each call is skipped while no
     * listener is set.
     */
    public interface TouchEventListener {
        void onDelete();

        void onRotateDown(View view);

        void onRotateMove(View view);

        void onRotateUp(View view);

        void onScaleDown(View view);

        void onScaleMove(View view);

        void onScaleUp(View view);

        void onTouchDown(View view);

        void onTouchMove(View view);

        void onTouchUp(View view);
    }


    public float getMainHeight() {
        return this.mainHeight;
    }

    public float getMainWidth() {
        return this.mainWidth;
    }

    public boolean getBorderVisibility() {
        return this.borderVisible;
    }

    public String getColorType() {
        return this.colorType;
    }

    public int getColor() {
        return this.color;
    }

    /**
     * 0 and 100 are end stops that use solid white and solid black filters, and values in between
     * go through ColorFilterGenerator.adjustHue. The value is stored first, so getHueProg and
     * getComponentInfo report it for the end stops too.
     */
    public void setHueProg(int progress) {
        this.hueProg = progress;

        if (progress == 0) {
            this.mainImageView.setColorFilter(Color.WHITE);
        } else if (progress == 100) {
            this.mainImageView.setColorFilter(Color.BLACK);
        } else {
            this.mainImageView.setColorFilter(ColorFilterGenerator.adjustHue(progress));
        }
    }

    public int getHueProg() {
        return this.hueProg;
    }

    public void setStrPath(String strPath) {
        try {
            // Passes the larger of maxWidth and maxHeight as the size bound, 300 unless setMaxSize
            // was called, e.g. setMaxSize(800, 600) gives 800. On IOException the old image stays,
            // but the path is still stored and the animation still plays.
            mainBitmap = ImageUtils.decodeScaledBitmap(Uri.parse(strPath), this.context, this.maxWidth > this.maxHeight ? this.maxWidth : this.maxHeight);
            mainImageView.setImageBitmap(mainBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.strPath = strPath;
        this.mainImageView.startAnimation(this.zoomOutAnim);
    }

    /**
     * Writes the bitmap as a full-quality PNG into a fixed folder under public DCIM and returns
     * its absolute path, or an empty string if opening or writing the file throws. The millisecond
     * timestamp makes name clashes unlikely, and an existing file of that name is deleted first.
     */
    private String saveBitmapToFile(Bitmap bitmap) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".Birthday Invitation Stickers/category1");

        folder.mkdirs();
        File file = new File(folder, "raw" + "1" + "-" + System.currentTimeMillis() + ".png");
        String absolutePath = file.getAbsolutePath();
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("testing", "Exception" + e.getMessage());
            return "";
        }
        return absolutePath;
    }

    /**
     * Each call with a bitmap present writes a new PNG and repoints strPath at it, so repeated
     * calls create repeated files and a restored sticker reloads from the latest one. If the save
     * fails, strPath becomes empty and restore falls back to the drawable name or the bitmap.
     */
    public ElementInfo getComponentInfo() {

        if (this.mainBitmap != null) {
            this.strPath = saveBitmapToFile(this.mainBitmap);
        }

        ElementInfo componentInfo = new ElementInfo();
        // getX includes translation, so this is the drawn position; setComponentInfo shifts it by
        // the saved margins when restoring.
        componentInfo.setPosX(getX());
        componentInfo.setPosY(getY());
        // viewWidth and viewHeight change only on scale ACTION_UP or restore, so a size mid-drag
        // is not exported.
        componentInfo.setWidth(this.viewWidth);
        componentInfo.setHeight(this.viewHeight);
        componentInfo.setBgDrawableName(this.bgDrawableName);
        componentInfo.setColor(this.color);
        componentInfo.setImageUri(this.mainImageUri);
        componentInfo.setAlphaProg(this.alphaProg);
        componentInfo.setColorType(this.colorType);
        componentInfo.setBitmap(this.mainBitmap);
        componentInfo.setRotation(getRotation());
        // The flip lives on the inner image, not on the sticker, so sticker rotation and flip are
        // exported separately.
        componentInfo.setRotationY(this.mainImageView.getRotationY());
        componentInfo.setOffsetX(this.offsetX);
        componentInfo.setOffsetY(this.offsetY);
        componentInfo.setPivotOffset(this.pivotOffset);
        componentInfo.setElementType(this.elementType);
        componentInfo.setStrPath(this.strPath);
        componentInfo.setHueProg(this.hueProg);
        componentInfo.setExtraFlag(this.extraFlag);
        componentInfo.setMarginsText(this.marginsText);
        componentInfo.setExtraString(this.extraString);
        componentInfo.setExtraText(this.extraText);
        return componentInfo;
    }

    /**
     * The order of steps matters: the image is loaded first, then the colour or hue filter
     * replaces any existing filter, then rotation and alpha are applied, and size and position
     * come last. strPath, bgDrawableName, colorType and marginsText must be non-null because they
     * are compared with equals.
     */
    public void setComponentInfo(ElementInfo elementInfo) {

        this.viewWidth = elementInfo.getWidth();
        this.viewHeight = elementInfo.getHeight();
        this.bgDrawableName = elementInfo.getBgDrawableName();
        this.mainImageUri = elementInfo.getImageUri();
        this.mainBitmap = elementInfo.getBitmap();
        this.initialRotation = elementInfo.getRotation();
        this.color = elementInfo.getColor();
        this.flipRotation = elementInfo.getRotationY();
        this.alphaProg = elementInfo.getAlphaProg();
        this.strPath = elementInfo.getStrPath();
        this.colorType = elementInfo.getColorType();
        this.hueProg = elementInfo.getHueProg();
        this.marginsText = elementInfo.getMarginsText();
        // Source precedence: a path wins, then a named drawable, then the raw bitmap.
        if (this.strPath.equals("")) {
            if (this.bgDrawableName.equals("")) {
                this.mainImageView.setImageBitmap(this.mainBitmap);
            } else {
                setBgDrawable(this.bgDrawableName);
            }
        } else {
            setStrPath(this.strPath);
        }
        if (this.colorType.equals("white")) {
            setColor(this.color);
        } else {
            setHueProg(this.hueProg);
        }
        setRotation(this.initialRotation);
        applyAlpha(this.alphaProg);

        // With saved margins the margins are reapplied and the position is shifted by them:
        // marginsText "-50,-20" with posX 100 and posY 80 gives setX(150) and setY(100).
        if (!this.marginsText.equals("")) {

            String[] split = this.marginsText.split(",");

            // Both parts must parse as ints; the scale handler always writes marginsText in this
            // form.
            int left = Integer.parseInt(split[0]);
            int top = Integer.parseInt(split[1]);

            ((RelativeLayout.LayoutParams) getLayoutParams()).leftMargin = left;
            ((RelativeLayout.LayoutParams) getLayoutParams()).topMargin = top;

            getLayoutParams().width = this.viewWidth;
            getLayoutParams().height = this.viewHeight;

            setX(elementInfo.getPosX() + (left * -1));
            setY(elementInfo.getPosY() + (top * -1));

        } else {
            getLayoutParams().width = this.viewWidth;
            getLayoutParams().height = this.viewHeight;

            setX(elementInfo.getPosX());
            setY(elementInfo.getPosY());

        }
        // Shapes hide the flip handle and stickers show it; any other type leaves the handle as it
        // already was.
        if (elementInfo.getType() == "SHAPE") {

            this.flipView.setVisibility(View.GONE);

        }
        if (elementInfo.getType() == "STICKER") {

            this.flipView.setVisibility(View.VISIBLE);

        }
        // Restores the flip that getComponentInfo captured as the image's rotationY.
        this.mainImageView.setRotationY(this.flipRotation);
    }

    /**
     * This constructor leaves context to init, which sets it; all three constructors end in init.
     */
    public StickerView(Context context) {
        super(context);
        init(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(this.context);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(this.context);
    }

    /**
     * Builds the children in the order border, image, flip, rotate, delete, scale. Later children
     * draw above earlier ones, so the handles sit over the image. The sticker starts 200dp square
     * and each handle is minSize square.
     */
    public void init(Context context) {
        this.context = context;
        this.mainImageView = new ImageView(this.context);
        this.scaleView = new ImageView(this.context);
        this.borderView = new ImageView(this.context);
        this.flipView = new ImageView(this.context);
        this.rotateView = new ImageView(this.context);
        this.deleteView = new ImageView(this.context);
        // For example, density 2.75 gives 25dp as 68px after truncation and 200dp as 550px.
        this.minSize = dpToPx(this.context, 25);
        this.viewWidth = dpToPx(this.context, 200);
        this.viewHeight = dpToPx(this.context, 200);
        this.scaleView.setImageResource(R.drawable.sticker_scale);
        this.borderView.setImageResource(R.drawable.sticker_border_gray);
        this.flipView.setImageResource(R.drawable.sticker_flip);
        this.rotateView.setImageResource(R.drawable.sticker_rotate);
        this.deleteView.setImageResource(R.drawable.sticker_delete1);
        RelativeLayout.LayoutParams mainViewParams = new RelativeLayout.LayoutParams(this.viewWidth, this.viewHeight);
        // The 5px margins keep the image inside the border frame.
        RelativeLayout.LayoutParams mainImageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mainImageParams.setMargins(5, 5, 5, 5);
        mainImageParams.addRule(RelativeLayout.END_OF);
        RelativeLayout.LayoutParams bottomRight = new RelativeLayout.LayoutParams(this.minSize, this.minSize);
        // The ALIGN_PARENT_* rules pin each handle to one corner.
        bottomRight.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bottomRight.setMargins(5, 5, 5, 5);
        RelativeLayout.LayoutParams topRight = new RelativeLayout.LayoutParams(this.minSize, this.minSize);
        topRight.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        topRight.setMargins(5, 5, 5, 5);
        RelativeLayout.LayoutParams bottomLeft = new RelativeLayout.LayoutParams(this.minSize, this.minSize);
        bottomLeft.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        bottomLeft.setMargins(5, 5, 5, 5);
        RelativeLayout.LayoutParams topLeft = new RelativeLayout.LayoutParams(this.minSize, this.minSize);
        topLeft.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        topLeft.setMargins(5, 5, 5, 5);
        RelativeLayout.LayoutParams borderParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        setLayoutParams(mainViewParams);
        setBackgroundResource(R.drawable.sticker_gray1);
        addView(this.borderView);
        this.borderView.setLayoutParams(borderParams);
        this.borderView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.borderView.setTag("border_iv");
        addView(this.mainImageView);
        this.mainImageView.setLayoutParams(mainImageParams);
        addView(this.flipView);
        this.flipView.setLayoutParams(topRight);
        this.flipView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Toggles rotationY between 0 and -180. Any other value, such as one restored from
                // data, becomes -180 on the first tap.
                StickerView.this.mainImageView.setRotationY(StickerView.this.mainImageView.getRotationY() == -180.0f ? 0.0f : -180.0f);
                StickerView.this.mainImageView.invalidate();
                StickerView.this.requestLayout();
            }
        });
        addView(this.rotateView);
        this.rotateView.setLayoutParams(bottomLeft);
        this.rotateView.setOnTouchListener(this.rotateTouchListener);
        addView(this.deleteView);
        this.deleteView.setLayoutParams(topLeft);
        this.deleteView.setOnClickListener(new DeleteClick());
        addView(this.scaleView);
        this.scaleView.setLayoutParams(bottomRight);
        this.scaleView.setOnTouchListener(this.scaleTouchListener);
        this.scaleView.setTag("scale_iv");
        // Seeds the rotation field from the freshly built view; setComponentInfo overwrites it.
        this.initialRotation = getRotation();
        this.scaleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.sticker_scale_anim_view);
        this.zoomOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.sticker_scale_zoom_out_view);
        this.zoomInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.sticker_scale_zoom_in_view);
        // Installs the whole-view MultiTouchListener with rotation on, and keeps its return value
        // as touchEnabled.
        this.touchEnabled = setTouchEnabled(true);
    }

    public StickerView setTouchEventListener(TouchEventListener callback) {
        this.touchEventListener = callback;
        return this;
    }

    /**
     * Uses the system display density rather than one read from the passed context, and truncates
     * toward zero.
     */
    public int dpToPx(Context context, int dp) {
        context.getResources();
        return (int) (Resources.getSystem().getDisplayMetrics().density * dp);
    }

    /**
     * The nudge methods move by 2px through translation and leave layout params and margins
     * unchanged.
     */
    public void moveRight() {
        setX(getX() + 2.0f);
    }

    public void moveDown() {
        setY(getY() + 2.0f);
    }

    public void moveUp() {
        setY(getY() - 2.0f);
    }

    public void moveLeft() {
        setX(getX() - 2.0f);
    }

    /**
     * Each enabling call creates a new MultiTouchListener that replaces the previous one.
     * Disabling removes only the whole-view listener; the rotate and scale handles keep their own
     * listeners.
     */
    public boolean setTouchEnabled(boolean enabled) {
        if (enabled) {
            MultiTouchListener listener = new MultiTouchListener();
            listener.setRotationEnabled(true);
            listener.setTouchCallbackListener(this);
            setOnTouchListener(listener);
            return true;
        }
        setOnTouchListener(null);
        return false;
    }

    public Bitmap getMainImageBitmap() {
        return this.mainBitmap;
    }

    /**
     * Only changes the displayed image; mainBitmap, which getComponentInfo saves, stays as it was.
     */
    public void setMainImageBitmap(Bitmap bitmap) {
        this.mainImageView.setImageBitmap(bitmap);
    }

    public Uri getMainImageUri() {
        return this.mainImageUri;
    }

    /**
     * Stores the uri for export and displays it. On restore, the display comes from strPath,
     * bgDrawableName or the bitmap, not from this uri.
     */
    public void setMainImageUri(Uri uri) {
        this.mainImageUri = uri;
        this.mainImageView.setImageURI(uri);
    }

    public int getAlphaProg() {
        return this.alphaProg;
    }

    public void setAlphaProg(int alpha) {
        applyAlpha(alpha);
    }

    /**
     * Hiding removes the handles, border and background so only the image shows. Showing acts only
     * when the border is not already visible, so the scale animation plays once per hide-and-show
     * cycle rather than on every call.
     */
    public void setBorderVisibility(boolean visible) {
        this.borderVisible = visible;
        if (!visible) {
            this.borderView.setVisibility(GONE);
            this.scaleView.setVisibility(GONE);
            this.flipView.setVisibility(GONE);
            this.rotateView.setVisibility(GONE);
            this.deleteView.setVisibility(GONE);
            setBackgroundResource(0);
            if (this.darkened) {
                this.mainImageView.setColorFilter(Color.parseColor("#303828"));
            }
        } else if (this.borderView.getVisibility() != VISIBLE) {
            this.borderView.setVisibility(VISIBLE);
            this.scaleView.setVisibility(VISIBLE);
            this.flipView.setVisibility(VISIBLE);
            this.rotateView.setVisibility(VISIBLE);
            this.deleteView.setVisibility(VISIBLE);
            setBackgroundResource(R.drawable.sticker_gray1);
            this.mainImageView.startAnimation(this.scaleAnim);
        }
    }

    /**
     * Replaces any hue filter with a tint of this colour; the field is updated only if the call
     * does not throw.
     */
    public void setColor(int color) {
        try {
            this.mainImageView.setColorFilter(color);
            this.color = color;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ImageView.setAlpha(int) takes 0 to 255, with 255 fully opaque, which is also the default
     * alphaProg.
     */
    public void applyAlpha(int progress) {
        try {
            this.mainImageView.setAlpha(progress);
            this.alphaProg = progress;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The three touch callbacks relay whole-view drag phases from MultiTouchListener to
     * touchEventListener when one is set.
     */
    @Override
    public void onTouchDown(View view) {
        if (this.touchEventListener != null) {
            this.touchEventListener.onTouchDown(view);
        }
    }

    @Override
    public void onTouchUp(View view) {
        if (this.touchEventListener != null) {
            this.touchEventListener.onTouchUp(view);
        }
    }

    @Override
    public void onTouchMove(View view) {
        if (this.touchEventListener != null) {
            this.touchEventListener.onTouchMove(view);
        }
    }

    /**
     * Only bounds later decoding in setStrPath; the current image is not decoded again. Fractions
     * are truncated.
     */
    public void setMaxSize(float maxWidth, float maxHeight) {
        this.maxHeight = (int) maxHeight;
        this.maxWidth = (int) maxWidth;
    }

    /**
     * Resolves the drawable by name in this app's package and loads it with Glide without a fade;
     * no_image shows while loading and on error.
     */
    public void setBgDrawable(String drawableName) {
        Glide.with(this.context).load(getResources().getIdentifier(drawableName, "drawable", this.context.getPackageName())).apply(new RequestOptions().dontAnimate().placeholder(R.drawable.no_image).error(R.drawable.no_image)).into(this.mainImageView);
        this.bgDrawableName = drawableName;
        this.mainImageView.startAnimation(this.zoomOutAnim);
    }

    /**
     * Plays zoomInAnim and removes the sticker from its parent when the animation ends. The border
     * is hidden and onDelete fires straight away, before the removal. The parent is captured at
     * click time, so the removal targets that parent.
     */
    class DeleteClick implements View.OnClickListener {
        DeleteClick() {
        }

        public void onClick(View view) {
            final ViewGroup parent = (ViewGroup) StickerView.this.getParent();
            // zoomInAnim belongs to this view, so setting a listener here replaces any earlier
            // listener on it.
            StickerView.this.zoomInAnim.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    parent.removeView(StickerView.this);
                }
            });
            StickerView.this.mainImageView.startAnimation(StickerView.this.zoomInAnim);
            StickerView.this.setBorderVisibility(false);
            if (StickerView.this.touchEventListener != null) {
                StickerView.this.touchEventListener.onDelete();
            }
        }
    }

    class RotateTouchListener implements OnTouchListener {
        RotateTouchListener() {
        }

        /**
         * Rotates the sticker around the center of its on-screen rect. Returning true consumes
         * every event, including CANCEL.
         */
        public boolean onTouch(View v, MotionEvent event) {
            // The handle's parent is this sticker; asking it to disallow interception passes up
            // the hierarchy so ancestors do not take over the drag.
            StickerView parentView = (StickerView) v.getParent();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (parentView != null) {
                        parentView.requestDisallowInterceptTouchEvent(true);
                    }
                    if (StickerView.this.touchEventListener != null) {
                        StickerView.this.touchEventListener.onRotateDown(StickerView.this);
                    }
                    Rect rect = new Rect();
                    ((View) v.getParent()).getGlobalVisibleRect(rect);
                    // Centre of the visible rect in screen coordinates, which matches the raw
                    // event coordinates used for the angles.
                    StickerView.this.pivotX = rect.exactCenterX();
                    StickerView.this.pivotY = rect.exactCenterY();
                    StickerView.this.initialViewRotation = ((View) v.getParent()).getRotation();
                    // atan2 of the vector from finger to pivot, in degrees from -180 to 180. The
                    // offset makes the first computed rotation equal the current one, so the
                    // sticker does not jump: rotation 30 with start angle 90 gives offset -60, and
                    // a finger later at angle 120 sets rotation 60.
                    StickerView.this.startAngle = (Math.atan2(StickerView.this.pivotY - event.getRawY(), StickerView.this.pivotX - event.getRawX()) * 180.0d) / Math.PI;
                    StickerView.this.rotationOffset = StickerView.this.initialViewRotation - StickerView.this.startAngle;
                    break;
                case MotionEvent.ACTION_UP:
                    if (StickerView.this.touchEventListener != null) {
                        StickerView.this.touchEventListener.onRotateUp(StickerView.this);
                        break;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (parentView != null) {
                        parentView.requestDisallowInterceptTouchEvent(true);
                    }
                    if (StickerView.this.touchEventListener != null) {
                        StickerView.this.touchEventListener.onRotateMove(StickerView.this);
                    }
                    // Only the angle change since ACTION_DOWN matters; the pivot stays fixed for
                    // the whole drag even as the rotated view's rect changes.
                    StickerView.this.angle = (Math.atan2(StickerView.this.pivotY - event.getRawY(), StickerView.this.pivotX - event.getRawX()) * 180.0d) / Math.PI;
                    ((View) v.getParent()).setRotation((float) (StickerView.this.angle + StickerView.this.rotationOffset));
                    ((View) v.getParent()).invalidate();
                    ((View) v.getParent()).requestLayout();
                    break;
            }
            return true;
        }
    }

    class ScaleTouchListener implements OnTouchListener {
        ScaleTouchListener() {
        }

        @SuppressLint({"NewApi"})
        public boolean onTouch(View view, MotionEvent event) {
            // Raw screen coordinates are used so the drag delta stays consistent while the view
            // resizes under the finger.
            StickerView parentView = (StickerView) view.getParent();
            int touchX = (int) event.getRawX();
            int touchY = (int) event.getRawY();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) StickerView.this.getLayoutParams();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (parentView != null) {
                        parentView.requestDisallowInterceptTouchEvent(true);
                    }
                    if (StickerView.this.touchEventListener != null) {
                        StickerView.this.touchEventListener.onScaleDown(StickerView.this);
                    }
                    StickerView.this.invalidate();
                    StickerView.this.startTouchX = touchX;
                    StickerView.this.startTouchY = touchY;
                    StickerView.this.startWidth = StickerView.this.getWidth();
                    StickerView.this.startHeight = StickerView.this.getHeight();
                    StickerView.this.getLocationOnScreen(new int[2]);
                    StickerView.this.startLeftMargin = params.leftMargin;
                    StickerView.this.startTopMargin = params.topMargin;
                    break;
                case MotionEvent.ACTION_UP:
                    // Commits the final size and margins to the fields that getComponentInfo
                    // exports; for example, margins -50 and -20 give marginsText "-50,-20".
                    StickerView.this.viewWidth = StickerView.this.getLayoutParams().width;
                    StickerView.this.viewHeight = StickerView.this.getLayoutParams().height;
                    StickerView.this.savedLeftMargin = ((RelativeLayout.LayoutParams) StickerView.this.getLayoutParams()).leftMargin;
                    StickerView.this.savedTopMargin = ((RelativeLayout.LayoutParams) StickerView.this.getLayoutParams()).topMargin;
                    StickerView.this.marginsText = String.valueOf(StickerView.this.savedLeftMargin) + "," + String.valueOf(StickerView.this.savedTopMargin);

                    if (StickerView.this.touchEventListener != null) {
                        StickerView.this.touchEventListener.onScaleUp(StickerView.this);
                        break;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (parentView != null) {
                        parentView.requestDisallowInterceptTouchEvent(true);
                    }
                    if (StickerView.this.touchEventListener != null) {
                        StickerView.this.touchEventListener.onScaleMove(StickerView.this);
                    }
                    // Direction of the total drag in degrees, folded from -180..180 into 0..360; a
                    // drag up and to the left gives atan2 -135, which becomes 225.
                    float newAngle = (float) Math.toDegrees(Math.atan2(touchY - StickerView.this.startTouchY, touchX - StickerView.this.startTouchX));
                    if (newAngle < 0.0f) {
                        newAngle += 360.0f;
                    }
                    // extraWidth is the drag distance projected on the sticker's rotated x axis.
                    // Example: at rotation 0, a drag 50px to the right gives extraWidth 50 and
                    // extraHeight 0.
                    int extraWidth = (int) (Math.sqrt(((touchX - StickerView.this.startTouchX) * (touchX - StickerView.this.startTouchX)) + ((touchY - StickerView.this.startTouchY) * (touchY - StickerView.this.startTouchY))) * Math.cos(Math.toRadians(newAngle - StickerView.this.getRotation())));
                    // At rotation 0, a straight drag down by 40 gives newAngle 90, extraWidth 0
                    // and extraHeight 40, so the height grows by 80 and topMargin drops by 40.
                    int extraHeight = (int) (Math.sqrt((extraWidth * extraWidth) + ((touchY - StickerView.this.startTouchY) * (touchY - StickerView.this.startTouchY))) * Math.sin(Math.toRadians(newAngle - StickerView.this.getRotation())));
                    // Each axis grows by twice the drag, and the margin moves back by one drag, so
                    // both sides grow evenly. Example: startWidth 400 with extraWidth 50 gives
                    // width 500 and leftMargin reduced by 50.
                    int newWidth = (extraWidth * 2) + StickerView.this.startWidth;
                    int newHeight = (extraHeight * 2) + StickerView.this.startHeight;
                    // An axis whose new size would not exceed minSize keeps its last applied
                    // value, so a shrinking drag stops near 25dp instead of reaching zero or
                    // negative sizes.
                    if (newWidth > StickerView.this.minSize) {
                        params.width = newWidth;
                        params.leftMargin = StickerView.this.startLeftMargin - extraWidth;
                    }
                    if (newHeight > StickerView.this.minSize) {
                        params.height = newHeight;
                        params.topMargin = StickerView.this.startTopMargin - extraHeight;
                    }
                    StickerView.this.setLayoutParams(params);
                    // Fires any long-click listener on every MOVE of the scale handle.
                    StickerView.this.performLongClick();
                    break;
            }
            return true;
        }
    }

    /**
     * Only stores the values for getMainWidth and getMainHeight.
     */
    public void setMainLayoutWH(float width, float height) {
        this.mainWidth = width;
        this.mainHeight = height;
    }

    /**
     * Target size in px: 200dp from init, updated on scale ACTION_UP and on restore, and exported
     * by getComponentInfo.
     */
    private int viewWidth;
    private int viewHeight;
    private String bgDrawableName;
    private Uri mainImageUri = null;
    /**
     * This class only exports these values; they are assigned nowhere else in it.
     */
    private int extraFlag = 0;
    private int offsetX = 0;
    private int offsetY = 0;
    private int pivotOffset = 0;
    private int elementType = 0;
    /**
     * Rotation read from ElementInfo and applied in setComponentInfo; flipRotation holds the
     * restored rotationY of the image.
     */
    private float initialRotation;
    private float flipRotation;
    /**
     * Size bound passed to the decoder in setStrPath; setMaxSize changes it.
     */
    int maxHeight = 300;
    int maxWidth = 300;
    private int alphaProg = 255;
    /**
     * The default hue of 1 lies inside the adjustHue range, not at the 0 or 100 end stops.
     */
    private int hueProg = 1;
    private int savedTopMargin = 0;
    private int savedLeftMargin = 0;
}
