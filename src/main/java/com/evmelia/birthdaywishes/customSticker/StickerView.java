/*
 * Shows a movable sticker on a RelativeLayout: a main image and five handle images (border, flip,
 * rotate, delete, scale) stacked as children, with a MultiTouchListener dragging the whole view
 * and passing its down, move and up events to an optional TouchEventListener. The scale handle
 * resizes the layout params about the centre and commits the new size and margins to stickerWidth,
 * stickerHeight and marginText when the finger lifts. The rotate handle sets the view's rotation
 * from the finger's angle around the sticker's on-screen centre. getComponentInfo copies position,
 * size, rotation, flip, colour, alpha and image source into an ElementInfo, and setComponentInfo
 * reads them back, so both must agree on which field carries what.
 */
package com.evmelia.birthdaywishes.customSticker;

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
import com.evmelia.birthdaywishes.birthdayCard.view.ColorFilterGenerator;
import com.evmelia.birthdaywishes.birthdayCard.view.ElementInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class StickerView  extends RelativeLayout implements MultiTouchListener.TouchCallbackListener{
    private ImageView scaleView;
    private ImageView borderView;
    private ImageView flipView;
    private ImageView rotateView;
    private ImageView deleteView;
    /**
     * When tintEnabled is true, hiding the border also puts a fixed dark colour filter on the main
     * image.
     */
    private boolean tintEnabled = false  , borderVisible = false;
    private View.OnTouchListener scaleTouchListener;
    private View.OnTouchListener rotateTouchListener;
    /**
     * stickerWidth and stickerHeight are the size exported by getComponentInfo. They change only
     * when a scale drag ends or a state is restored, not on every move. leftMargin and topMargin
     * are copies taken at that same release.
     */
    private int stickerWidth , stickerHeight  , leftMargin = 0  , topMargin = 0;
    /**
     * flipRotationY holds the restored Y rotation of the main image, which is applied last in
     * setComponentInfo. initialRotation is the view rotation read at init or taken from a restored
     * state.
     */
    private float flipRotationY,initialRotation ;
    /**
     * angleOffset is the sticker rotation minus the finger angle at rotate-down. It is added on
     * every move so the sticker keeps its angle instead of snapping to the finger's angle.
     */
    double angleOffset = 0;

    double startAngle = 0;
    /**
     * mainWidth and mainHeight are only stored by setMainLayoutWH and returned by their getters.
     */
    float mainWidth = 0 , mainHeight = 0;

    /**
     * getComponentInfo exports these as offsets, pivot offset and element type. setComponentInfo
     * does not read them back.
     */
    private int perspectiveX  , perspectiveY;
    /**
     * color is the last value passed to setColor. minSize is the 25dp handle side, and it is also
     * the lower bound that a scaled width or height must exceed.
     */
    private int color , minSize;
    private int layerOrder = 0;
    private int stickerFlag = 0;

    /**
     * The origin values are snapshots taken at scale-down. Each move measures from them, not from
     * the previous move.
     */
    int originLeftMargin, originTopMargin;
    int originWidth, originHeight;
    /**
     * The larger of minWidth and minHeight (300 by default) is the target size passed to
     * ImageUtils.loadBitmap in setStrPath.
     */
    int minWidth = 300, minHeight = 300;
    double startRotation = 0;

    /**
     * marginText has the form "left,top" and is parsed by setComponentInfo. An empty string makes
     * the restore use only posX and posY.
     */
    private String marginText = "0,0";
    private Context context;
    /**
     * alphaProgress goes to ImageView.setAlpha(int), which takes 0 to 255; 255 is fully opaque.
     */
    private int hueProgress = 1 , alphaProgress = 255;

    /**
     * touchStartX and touchStartY are the raw screen coordinates of the finger at scale-down.
     */
    int touchStartX;
    int touchStartY;
    /**
     * These animations are loaded once in initView and shared by every call. zoomInAnimation plays
     * on delete, and its listener removes the view.
     */
    Animation zoomOutAnimation;
    Animation zoomInAnimation;
    Animation showAnimation;

    /**
     * centerX and centerY are the sticker's on-screen centre, captured once at rotate-down.
     */
    float centerX = 0.0f;
    float centerY = 0.0f;
    double rotationAngle = 0;
     /**
      * touchCallback is optional, and every call site checks it for null.
      */
     private TouchEventListener touchCallback;
    /**
     * A non-empty savedPath takes priority over the bitmap and the drawable name when
     * setComponentInfo restores the image.
     */
    private String savedPath = "";
    private Bitmap mainBitmap;
    private Uri mainImageUri = null;
    /**
     * A colorType of "white" makes setComponentInfo restore through setColor; any other value
     * restores through setHueProg.
     */
    private String colorType = "colored";
    private String bgResourceName;
    public ImageView mainImageView;
    /**
     * All three constructors build the same child views through initView.
     */
    public StickerView(Context context) {
        super(context);
        initView(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Writes the bitmap as a PNG at quality 100 into a hidden folder under the public DCIM
     * directory and returns the absolute path. If any step throws, it returns "", which
     * setComponentInfo treats as having no saved file.
     */
    private String saveBitmapToFile(Bitmap bm) {


        File mediaStorageDir;
        mediaStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                , ".Birthday Invitation Stickers/category1");
        mediaStorageDir.mkdirs();

        Long currentT = System.currentTimeMillis();
        // The name carries the current time in milliseconds. A second call in the same millisecond
        // gets the same name, and the delete below replaces the earlier file.
        File myFile = new File(mediaStorageDir, "raw1"+"-" + currentT + ".png");
        String strImage = myFile.getAbsolutePath();
        if (myFile.exists())
            myFile.delete();
        try {
            OutputStream fOut = new FileOutputStream(myFile);
            bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);


            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("testing" , "Exception" +e.getMessage());
            return "";
        }

        return strImage;
    }
    /**
     * The drag callbacks from MultiTouchListener are passed straight to touchCallback.
     */
    @Override
    public void onTouchDown(View view) {
        if (touchCallback != null)
            touchCallback.onTouchDown(view);
    }

    @Override
    public void onTouchUp(View v) {
        if (touchCallback != null)
            touchCallback.onTouchUp(v);
    }

    @Override
    public void onTouchMove(View v) {
        if (touchCallback != null)
            touchCallback.onTouchMove(v);
    }

    public int getAlphaProg() {
        return alphaProgress;
    }

    public boolean getBorderVisibility() {
        return borderVisible;
    }

    public int getColor() {
        return color;
    }

    public String getColorType() {
        return colorType;
    }

    /**
     * Each call writes a new PNG when a bitmap is held, so repeated calls leave one file per call.
     * The saved path then takes priority when this info is restored.
     */
    public ElementInfo getComponentInfo() {

        if(mainBitmap!=null)
        savedPath =  saveBitmapToFile(mainBitmap);

        ElementInfo componentInfo = new ElementInfo();
        componentInfo.setPosX(getX());
        componentInfo.setPosY(getY());
        componentInfo.setWidth(stickerWidth);
        componentInfo.setHeight(stickerHeight);
        componentInfo.setBgDrawableName(bgResourceName);
        componentInfo.setColor(color);
        componentInfo.setImageUri(mainImageUri);
        componentInfo.setAlphaProg(alphaProgress);

        componentInfo.setColorType(colorType);
        componentInfo.setBitmap(mainBitmap);
        // The rotation comes from the whole view, while the Y rotation comes from the main image
        // only and holds the flip state.
        componentInfo.setRotation(getRotation());
        componentInfo.setRotationY(mainImageView.getRotationY());
        componentInfo.setOffsetX(perspectiveX);
        componentInfo.setOffsetY(perspectiveY);
        componentInfo.setPivotOffset(layerOrder);
        componentInfo.setElementType(stickerFlag);
        componentInfo.setStrPath(savedPath);

        componentInfo.setHueProg(hueProgress);
        // layerIndex, tagLabel and tagText are declared after ScaleTouchListener. They are
        // exported here but not read back by setComponentInfo.
        componentInfo.setExtraFlag(layerIndex);
        componentInfo.setMarginsText(marginText);
        componentInfo.setExtraString(tagLabel);
        componentInfo.setExtraText(tagText);

        return componentInfo;
    }

    public int getHueProg() {
        return hueProgress;
    }



    public Bitmap getMainImageBitmap() {
        return mainBitmap;
    }

    public Uri getMainImageUri() {
        return mainImageUri;
    }

    public float getMainWidth() {
        return mainWidth;
    }

    public float getMainHeight() {
        return mainHeight;
    }


    /**
     * Uses the system display density, not the passed context, and truncates the result. For
     * example, 25dp at density 2.0 gives 50px and at density 1.5 gives 37px.
     */
    public int dpToPx(Context context, int dp) {
        Float dpValue = Float.valueOf((float) dp);
        context.getResources();
        return (int) (dpValue.floatValue() * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Children are drawn in the order they are added: the border first, then the main image, then
     * the flip, rotate, delete and scale handles on top. This lets the handles draw over the image
     * and receive touches before it.
     */
    public void initView(Context context) {
        this.context = context;
        mainImageView = new ImageView(this.context);
        scaleView = new ImageView(this.context);
        borderView = new ImageView(this.context);
        flipView = new ImageView(this.context);
        rotateView = new ImageView(this.context);
        deleteView = new ImageView(this.context);
        this.minSize = dpToPx(this.context, 25);
        this.stickerWidth = dpToPx(this.context, 200);
        this.stickerHeight = dpToPx(this.context, 200);
        this.scaleView.setImageResource(R.drawable.sticker_scale);
        this.borderView.setImageResource(R.drawable.sticker_border_gray);

        this.flipView.setImageResource(R.drawable.sticker_flip);

        this.rotateView.setImageResource(R.drawable.sticker_rotate);
        this.deleteView.setImageResource(R.drawable.sticker_delete1);
        // Sticker and handle sizes are in px derived from dp, but the 5 margins below are raw px.
        RelativeLayout.LayoutParams stickerParams = new RelativeLayout.LayoutParams(stickerWidth, stickerHeight);
        RelativeLayout.LayoutParams mainImageParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The 5px inset keeps the main image inside the border frame.
        mainImageParams.setMargins(5, 5, 5, 5);
        mainImageParams.addRule(RelativeLayout.END_OF);

        RelativeLayout.LayoutParams scaleParams = new RelativeLayout.LayoutParams(this.minSize, this.minSize);
        scaleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        scaleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        scaleParams.setMargins(5, 5, 5, 5);

        this.scaleTouchListener = new ScaleTouchListener();

        RelativeLayout.LayoutParams flipParams = new RelativeLayout.LayoutParams(this.minSize, this.minSize);
        flipParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        flipParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        flipParams.setMargins(5, 5, 5, 5);

        RelativeLayout.LayoutParams rotateParams = new RelativeLayout.LayoutParams(this.minSize, this.minSize);
        rotateParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rotateParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rotateParams.setMargins(5, 5, 5, 5);

        this.rotateTouchListener = new RotateTouchListener();


        RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(this.minSize, this.minSize);
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        deleteParams.setMargins(5, 5, 5, 5);

        RelativeLayout.LayoutParams borderParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // This sets the default 200dp square size. The scale listener and setComponentInfo later
        // cast these params to RelativeLayout.LayoutParams.
        setLayoutParams(stickerParams);

        setBackgroundResource(R.drawable.sticker_gray1);

        addView(this.borderView);
        this.borderView.setLayoutParams(borderParams);
        this.borderView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.borderView.setTag("border_iv");

        addView(this.mainImageView);
        this.mainImageView.setLayoutParams(mainImageParams);

        addView(this.flipView);

        this.flipView.setLayoutParams(flipParams);
        this.flipView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The flip toggles between 0 and -180. Any other current value, such as a restored
                // 90, also becomes -180.
                mainImageView.setRotationY(mainImageView.getRotationY() == -180.0f ? 0.0f : -180.0f);
                mainImageView.invalidate();
                requestLayout();
            }
        });

        addView(this.rotateView);
        this.rotateView.setLayoutParams(rotateParams);
        this.rotateView.setOnTouchListener(this.rotateTouchListener);

        addView(this.deleteView);
        this.deleteView.setLayoutParams(deleteParams);
        this.deleteView.setOnClickListener(new DeleteClick());

        addView(this.scaleView);
        this.scaleView.setLayoutParams(scaleParams);
        this.scaleView.setOnTouchListener(this.scaleTouchListener);
        this.scaleView.setTag("scale_iv");

        // At construction getRotation() returns the view's default, 0 unless something has already
        // rotated it.
        this.initialRotation = getRotation();

        this.showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.sticker_scale_anim_view);
        this.zoomOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.sticker_scale_zoom_out_view);
        this.zoomInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.sticker_scale_zoom_in_view);

        // Dragging is enabled from the start.
        setTouchEnabled(true);
    }

    /**
     * alphaProgress is recorded only if setAlpha does not throw.
     */
    public void applyAlpha(int alpha) {
        try {
            this.mainImageView.setAlpha(alpha);
            this.alphaProgress = alpha;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call with true installs a new MultiTouchListener, and the return value equals the
     * argument.
     */
    public boolean setTouchEnabled(boolean enabled) {
        if (enabled) {
            MultiTouchListener multiTouchListener = new MultiTouchListener();
            multiTouchListener.enabled = true;
            multiTouchListener.setTouchCallbackListener(this);
            setOnTouchListener(multiTouchListener);
            return true;
        }
        setOnTouchListener(null);
        return false;
    }
    public void setAlphaProg(int alpha) {
        applyAlpha(alpha);
    }

    public void setBgDrawable(String drawableName) {


        // The drawable id is looked up by name in this app's package, with no_image as both
        // placeholder and error image. The name is stored even if the lookup finds nothing.
        Glide.with(context).load(getResources().getIdentifier(drawableName, "drawable", context.getPackageName())).apply(new RequestOptions().dontAnimate().placeholder(R.drawable.no_image).error(R.drawable.no_image)).into(mainImageView);
        bgResourceName = drawableName;
        mainImageView.startAnimation(zoomOutAnimation);
    }

    /**
     * Hiding removes all five children's visibility and the grey background. Showing acts only
     * when the border is not already visible, so repeated true calls do not replay showAnimation.
     */
    public void setBorderVisibility(boolean visible) {
        borderVisible = visible;


        if (!this.borderVisible) {
            this.borderView.setVisibility(GONE);
            this.scaleView.setVisibility(GONE);
            this.flipView.setVisibility(GONE);
            this.rotateView.setVisibility(GONE);
            this.deleteView.setVisibility(GONE);
            setBackgroundResource(0);
            if (tintEnabled) {
                this.mainImageView.setColorFilter(Color.parseColor("#303828"));
            }
        } else if (this.borderView.getVisibility() != VISIBLE) {
            this.borderView.setVisibility(VISIBLE);
            this.scaleView.setVisibility(VISIBLE);
            this.flipView.setVisibility(VISIBLE);
            this.rotateView.setVisibility(VISIBLE);
            this.deleteView.setVisibility(VISIBLE);
            setBackgroundResource(R.drawable.sticker_gray1);


            this.mainImageView.startAnimation(this.showAnimation);
        }

    }

    public void setColor(int color) {
        try {
            // ImageView.setColorFilter(int) uses SRC_ATOP, so the colour replaces the image's
            // colours while keeping its alpha. color is stored only if the call does not throw.
            this.mainImageView.setColorFilter(color);
            this.color = color;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * savedPath, bgResourceName, colorType and marginText are used with equals, so the ElementInfo
     * must supply non-null strings. The image source is chosen in this order: a saved file path,
     * then the stored bitmap when the drawable name is empty, then the drawable by name.
     */
    public void setComponentInfo(ElementInfo imageComponentInfo) {
        this.stickerWidth = imageComponentInfo.getWidth();
        this.stickerHeight = imageComponentInfo.getHeight();
        this.bgResourceName = imageComponentInfo.getBgDrawableName();

        this.mainImageUri = imageComponentInfo.getImageUri();
        this.mainBitmap = imageComponentInfo.getBitmap();
        this.initialRotation = imageComponentInfo.getRotation();
        this.color = imageComponentInfo.getColor();

        this.flipRotationY = imageComponentInfo.getRotationY();

        this.alphaProgress = imageComponentInfo.getAlphaProg();
        this.savedPath = imageComponentInfo.getStrPath();
        this.colorType = imageComponentInfo.getColorType();
        this.hueProgress = imageComponentInfo.getHueProg();

        this.marginText = imageComponentInfo.getMarginsText();


        if (!this.savedPath.equals(""))
            setStrPath(savedPath);
        else if (this.bgResourceName.equals(""))
            mainImageView.setImageBitmap(this.mainBitmap);
        else
            this.setBgDrawable(this.bgResourceName);


        if(colorType.equals("white"))
            this.setColor(color);
        else
            this.setHueProg(hueProgress);
        // Rotation and alpha are applied after the image source so they act on the loaded image.
        setRotation(this.initialRotation);
        applyAlpha(this.alphaProgress);


        if (this.marginText.equals("")) {
            getLayoutParams().width = this.stickerWidth;
            getLayoutParams().height = this.stickerHeight;
            setX(imageComponentInfo.getPosX());
            setY(imageComponentInfo.getPosY());
        } else {

            // For example, "40,30" with posX 100 and posY 200 sets leftMargin 40 and topMargin 30,
            // then calls setX(60) and setY(170).
            String[] margins = this.marginText.split(",");
            int left = Integer.parseInt(margins[0]);
            int top = Integer.parseInt(margins[1]);

            ((RelativeLayout.LayoutParams) getLayoutParams()).leftMargin = left;
            ((RelativeLayout.LayoutParams) getLayoutParams()).topMargin = top;
            getLayoutParams().width = this.stickerWidth;
            getLayoutParams().height = this.stickerHeight;
            setX(imageComponentInfo.getPosX() + (left * -1.0f));
            setY(imageComponentInfo.getPosY() + (top * -1.0f));
        }

        if (imageComponentInfo.getType() == "SHAPE") {
            this.flipView.setVisibility(GONE);
        }
        if (imageComponentInfo.getType() == "STICKER") {
            this.flipView.setVisibility(VISIBLE);
        }

        // The flip is reapplied last so that no earlier step leaves the Y rotation changed.
        this.mainImageView.setRotationY(this.flipRotationY);

    }


    /**
     * The value is stored before any filter is applied. 0 sets an opaque white filter and 100
     * sets opaque black. Values in between go through ColorFilterGenerator.adjustHue.
     */
    public void setHueProg(int hueProgress) {

        this.hueProgress = hueProgress;
        if (hueProgress == 0)
            this.mainImageView.setColorFilter(Color.WHITE);
        else if (hueProgress == 100) {
            this.mainImageView.setColorFilter(Color.BLACK);
        } else {
            this.mainImageView.setColorFilter(ColorFilterGenerator.adjustHue(hueProgress));
        }
    }


    /**
     * The bitmap is only displayed, not stored in mainBitmap, so getComponentInfo and
     * getMainImageBitmap keep returning the earlier bitmap.
     */
    public void setMainImageBitmap(Bitmap bitmap) {
        mainImageView.setImageBitmap(bitmap);
    }

    public void setMainImageUri(Uri uri) {
        this.mainImageUri = uri;
        mainImageView.setImageURI(uri);
    }

    public void setMainLayoutWH(float width, float height) {
       this. mainWidth = width;
        mainHeight = height;
    }

    public void setStrPath(String strImageUri) {
        try {
            // The bitmap loads at a target size of max(minHeight, minWidth), which is 300 with the
            // defaults.
            this.mainBitmap = ImageUtils.loadBitmap(Uri.parse(strImageUri), this.context, minHeight > minWidth ? minHeight : minWidth);
            mainImageView.setImageBitmap(this.mainBitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // savedPath is updated even when loading threw, in which case the previous image stays on
        // screen.
        savedPath = strImageUri;
        mainImageView.startAnimation(zoomOutAnimation);
    }

    /**
     * The parent is captured before the animation because the view is removed only when
     * zoomInAnimation ends. Each click replaces the shared animation's listener. The border is
     * hidden and onStickerDeleted fires right away, before the removal.
     */
    class DeleteClick implements View.OnClickListener {
        DeleteClick() {
        }

        public void onClick(View view) {
            final ViewGroup parent = (ViewGroup) getParent();
            zoomInAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    parent.removeView(StickerView.this);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            });

            mainImageView.startAnimation(zoomInAnimation);
            setBorderVisibility(false);

            if (touchCallback != null)
                touchCallback.onStickerDeleted();
        }
    }

    /**
     * Scale handle touch listener. On down it records the start point, size and
     * margins. On move it resizes symmetrically about the centre. On up it commits the size and
     * margins into the fields and marginText.
     */
    class ScaleTouchListener implements View.OnTouchListener {

        ScaleTouchListener() {
        }

        @SuppressLint({"NewApi"})
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // The handle's parent is this sticker. Requesting no intercept on it stops it and its
            // ancestors from taking over the drag.
            ViewGroup viewGroup = (StickerView) view.getParent();
            int rawX = (int) motionEvent.getRawX();
            int rawY = (int) motionEvent.getRawY();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            int action = motionEvent.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                if (action != MotionEvent.ACTION_MOVE) {
                    if (action == MotionEvent.ACTION_UP) {
                        // The committed size and margins are read back from the layout params,
                        // which every move has already updated.
                        stickerWidth = getLayoutParams().width;
                        stickerHeight = getLayoutParams().height;
                        leftMargin = ((RelativeLayout.LayoutParams) getLayoutParams()).leftMargin;
                        topMargin = ((RelativeLayout.LayoutParams) getLayoutParams()).topMargin;
                        marginText = String.valueOf(leftMargin) + "," + String.valueOf(topMargin);
                        if (touchCallback != null) {
                            touchCallback.onScaleUp(StickerView.this);
                        }
                    }
                } else {
                    if (viewGroup != null) {
                        viewGroup.requestDisallowInterceptTouchEvent(true);
                    }
                    if (touchCallback != null) {
                        touchCallback.onScaleMove(StickerView.this);
                    }
                    // This is the direction of the finger's movement since scale-down, normalised
                    // to the range 0 to 360 degrees.
                    float degrees = (float) Math.toDegrees(Math.atan2(rawY - touchStartY, rawX - touchStartX));
                    if (degrees < 0.0f) {
                        degrees += 360.0f;
                    }
                    int dx = rawX - touchStartX;
                    int dy = rawY - touchStartY;
                    int dySquared = dy * dy;
                    // The drag length is projected onto the sticker's own axes by subtracting its
                    // rotation: cos runs along the width and sin along the height. For example, at
                    // rotation 0, a drag 30px right gives degrees 0, cos 30 and sin 0.
                    int cos = (int) (Math.sqrt(dx * dx + dySquared) * Math.cos(Math.toRadians(degrees - getRotation())));
                    int sin = (int) (Math.sqrt(dx * dx + dySquared) * Math.sin(Math.toRadians(degrees - getRotation())));
                    // The change is doubled while the margin moves back by the same cos, so the
                    // sticker grows on both sides about a fixed centre. Continuing the example,
                    // the width grows by 60 and leftMargin drops by 30.
                    int newWidth = (cos * 2) + originWidth;
                    int newHeight = (sin * 2) + originHeight;
                    // Each axis is checked on its own, so one axis can stop at the minimum while
                    // the other keeps resizing.
                    if (newWidth > minSize) {
                        layoutParams.width = newWidth;
                        layoutParams.leftMargin = originLeftMargin - cos;
                    }
                    if (newHeight > minSize) {
                        layoutParams.height = newHeight;
                        layoutParams.topMargin = originTopMargin - sin;
                    }
                    setLayoutParams(layoutParams);
                    performLongClick();
                }
            } else {
                if (viewGroup != null) {
                    viewGroup.requestDisallowInterceptTouchEvent(true);
                }

                if (touchCallback != null) {
                    touchCallback.onScaleDown(StickerView.this);
                }

                // These snapshots are the baseline for every move until the next down.
                invalidate();
                touchStartX = rawX;
                touchStartY = rawY;
                originWidth = getWidth();
                originHeight = getHeight();
                getLocationOnScreen(new int[2]);
                originLeftMargin = layoutParams.leftMargin;
                originTopMargin = layoutParams.topMargin;
            }
            return true;
        }
    }
    private int layerIndex = 0;
    private String tagText = "";
    private String tagLabel = "";


    /**
     * Rotates the sticker to follow the finger around the centre captured at rotate-down. The
     * angle is measured the same way at down and on each move, so only the change in angle is
     * applied.
     */
    class RotateTouchListener implements View.OnTouchListener {
        RotateTouchListener() {
        }

        public boolean onTouch(View view, MotionEvent motionEvent) {
            ViewGroup viewGroup = (StickerView) view.getParent();
            int action = motionEvent.getAction();
            if (action != MotionEvent.ACTION_DOWN) {
                if (action != MotionEvent.ACTION_UP) {
                    if (action == MotionEvent.ACTION_MOVE) {
                        if (viewGroup != null) {
                            viewGroup.requestDisallowInterceptTouchEvent(true);
                        }

                        if (touchCallback != null) {
                            touchCallback.onRotateMove(StickerView.this);
                        }

                        // Angle of the touch point around the sticker centre, in degrees
                        rotationAngle = (Math.atan2(centerY - motionEvent.getRawY(), centerX - motionEvent.getRawX()) * 180.0d) / Math.PI;
                        ((View) view.getParent()).setRotation((float) (rotationAngle + angleOffset));
                        ((View) view.getParent()).invalidate();
                        ((View) view.getParent()).requestLayout();
                    }
                } else if (touchCallback != null) {
                    // On up the callback is only notified, because the rotation already lives on
                    // the view itself.
                    touchCallback.onRotateUp(StickerView.this);
                }
            } else {
                if (viewGroup != null) {
                    viewGroup.requestDisallowInterceptTouchEvent(true);
                }
                if (touchCallback != null) {
                    touchCallback.onRotateDown(StickerView.this);
                }
                // The centre is taken from the sticker's global visible rectangle once, at down,
                // and reused for the whole gesture.
                Rect rect = new Rect();
                ((View) view.getParent()).getGlobalVisibleRect(rect);
                centerX = rect.exactCenterX();
                centerY = rect.exactCenterY();
                startRotation = ((View) view.getParent()).getRotation();
                startAngle = (Math.atan2(centerY - motionEvent.getRawY(), centerX - motionEvent.getRawX()) * 180.0d) / Math.PI;
                angleOffset = startRotation - startAngle;
            }
            return true;
        }
    }

    /**
     * The rotate and scale callbacks always receive this sticker. onStickerDeleted fires when the
     * delete handle is clicked, before the removal animation ends.
     */
    public interface TouchEventListener {
        void onRotateDown(View view);

        void onRotateMove(View view);

        void onRotateUp(View view);

        void onScaleDown(View view);

        void onScaleMove(View view);

        void onScaleUp(View view);

        void onTouchDown(View view);

        void onTouchMove(View view);

        void onTouchUp(View view);
        void onStickerDeleted();

    }

}
