/*
 * Each style value is held twice: in a field that getTextInfo reads, and on a child view that each
 * setter updates, so every setter must change both for a saved TextInfo to match the screen. A
 * touch on the body goes first to the double-tap detector and then to MultiTouchListener, whose
 * down, move and up callbacks are relayed to the host. The rotate and scale handles have their own
 * listeners, which change rotation, layout size and X/Y directly. setTextInfo applies values in a
 * set order; for example, it sets the italic flag before setTextFont, which reads it.
 */
package com.evmelia.birthdaywishes.birthdayCard.textcontoller;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.evmelia.birthdaywishes.R;
import com.evmelia.birthdaywishes.birthdayCard.Editing;
import com.evmelia.birthdaywishes.birthdayCard.listener.MultiTouchListener;
import com.evmelia.birthdaywishes.birthdayCard.view.ResizeTextView;
import com.evmelia.birthdaywishes.birthdayCard.view.StickerView;

/**
 * A text layer on the card canvas. Children, in drawing order: 0 the background (colour or tiled
 * texture, with its own opacity), 1 the selection border, 2 the text (ResizeTextView, sized to fill
 * the box), then the delete (top-left), rotate (bottom-left) and scale (bottom-right) handles,
 * shown with the border. Dragging goes through MultiTouchListener, a double tap asks the host to
 * edit the text. Position is kept as translation (margins stay 0), so getX/getY are the layer's
 * place; getTextInfo and setTextInfo save and restore the whole state (duplicate, edit).
 */
public class AutofitTextRel extends RelativeLayout implements MultiTouchListener.TouchCallbackListener {

    /**
     * Callbacks for the host (Editing): the sticker's callbacks plus the double tap. Each passes this
     * layer, not the handle that was touched.
     */
    public interface TouchEventListener extends StickerView.TouchEventListener {
        /**
         * Fired by the gesture detector on a second tap of the body. It fires only while touch is
         * enabled, since only the body listener feeds that detector.
         */
        void onDoubleTap();
    }

    /**
     * Set to true in the constructor from setTouchEnabled's return value.
     */
    public boolean touchEnabled = true;
    private final ImageView backgroundView;
    private final ImageView borderView;
    private final ResizeTextView textView;
    private final ImageView deleteView;
    private final ImageView rotateView;
    private final ImageView scaleView;
    /**
     * Side of each square corner handle: 25dp in pixels. Half of it insets the content, and twice
     * it is the smallest side the scale handle allows.
     */
    private final int handleSize;
    private final GestureDetector doubleTapDetector;
    private TouchEventListener touchEventListener;
    /**
     * Kept separately so getBorderVisibility does not have to read a child view's visibility.
     */
    private boolean borderVisible = false;

    /**
     * Style values read by getTextInfo. The defaults match a fresh layer: the default font, white
     * fully opaque text, no shadow, no background and centred text.
     */
    private String fontName = "";
    private Typeface baseTypeface = Typeface.DEFAULT;
    private int textColor = Color.WHITE;
    private int textAlpha = 100;
    private int shadowColor = Color.BLACK;
    private int shadowProg = 0;
    private int shadowBlur = 0;
    private int leftRightShadow = 0;
    private int topBottomShadow = 0;
    private int bgColor = 0;
    /**
     * "0" means no texture. setBgColor and setBgDrawable each clear the other, so at most one of
     * bgColor and bgDrawable is in effect.
     */
    private String bgDrawable = "0";
    /**
     * On a 0-255 scale, while textAlpha uses 0-100; each matches the scale of its setter.
     */
    private int bgAlpha = 255;
    private float letterSpacing = 0f;
    private float lineSpacing = 0f;
    private int curve = 0;
    private int gravity = Gravity.CENTER;
    private boolean italic = false;
    private boolean underline = false;
    private boolean capital = false;
    private String fieldTwo = "";

    public AutofitTextRel(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        this.handleSize = (int) (25 * density);
        // A new layer is a 200dp square. Its RelativeLayout params are later read and edited in
        // place by getTextInfo, setTextInfo and the scale handle.
        setLayoutParams(new RelativeLayout.LayoutParams((int) (200 * density), (int) (200 * density)));

        this.backgroundView = new ImageView(context);
        this.borderView = new ImageView(context);
        this.textView = new ResizeTextView(context);
        this.deleteView = new ImageView(context);
        this.rotateView = new ImageView(context);
        this.scaleView = new ImageView(context);

        // Background and text stay inside the handles' half-size inset, the border frames them.
        int inset = this.handleSize / 2;
        RelativeLayout.LayoutParams inner = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        inner.setMargins(inset, inset, inset, inset);
        // Children are added in this order so the text draws over the background and border. The
        // handles, added last, draw on top and get touches first where they overlap the text.
        addView(this.backgroundView, inner);
        this.backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams borderParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        borderParams.setMargins(inset, inset, inset, inset);
        addView(this.borderView, borderParams);
        this.borderView.setBackgroundResource(R.drawable.autofit_border);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        textParams.setMargins(inset, inset, inset, inset);
        addView(this.textView, textParams);
        this.textView.setGravity(this.gravity);
        this.textView.setTextColor(this.textColor);

        addView(this.deleteView, corner(ALIGN_PARENT_TOP, ALIGN_PARENT_LEFT));
        this.deleteView.setImageResource(R.drawable.autofit_delete);
        this.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layer leaves its parent before the host is told, so the listener sees it
                // already detached.
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    parent.removeView(AutofitTextRel.this);
                }
                if (touchEventListener != null) {
                    touchEventListener.onDelete();
                }
            }
        });
        addView(this.rotateView, corner(ALIGN_PARENT_BOTTOM, ALIGN_PARENT_LEFT));
        this.rotateView.setImageResource(R.drawable.autofit_rotate);
        // Each handle consumes its own touches, so they never reach the body's MultiTouchListener
        // or the double-tap detector.
        this.rotateView.setOnTouchListener(new RotateTouchListener());
        addView(this.scaleView, corner(ALIGN_PARENT_BOTTOM, ALIGN_PARENT_RIGHT));
        this.scaleView.setImageResource(R.drawable.autofit_scale);
        this.scaleView.setOnTouchListener(new ScaleTouchListener());

        // The detector sees only the events fed to it by the body listener installed in
        // setTouchEnabled. Returning true marks the double tap as handled.
        this.doubleTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (touchEventListener != null) {
                    touchEventListener.onDoubleTap();
                }
                return true;
            }
        });
        // Handles start hidden, and the host shows them with setBorderVisibility(true).
        setBorderVisibility(false);
        this.touchEnabled = setTouchEnabled(true);
    }

    private RelativeLayout.LayoutParams corner(int vertical, int horizontal) {
        // A handleSize square pinned to two parent edges, so each handle stays in its corner as
        // the box is resized.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.handleSize, this.handleSize);
        params.addRule(vertical);
        params.addRule(horizontal);
        return params;
    }

    public AutofitTextRel setOnTouchCallbackListener(TouchEventListener listener) {
        this.touchEventListener = listener;
        return this;
    }

    /**
     * Locks (false) or unlocks (true) dragging and double tap on the body; the handles keep their
     * listeners. Returns the flag it was given.
     */
    public boolean setTouchEnabled(boolean enabled) {
        // Each enable builds a new MultiTouchListener, with rotation on and this layer as its
        // callback target.
        if (enabled) {
            final MultiTouchListener multiTouch = new MultiTouchListener().setRotationEnabled(true)
                    .setTouchCallbackListener(this);
            setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The detector's result is ignored, so the taps of a double tap also reach
                    // MultiTouchListener as ordinary down and up events.
                    doubleTapDetector.onTouchEvent(event);
                    return multiTouch.onTouch(v, event);
                }
            });
            return true;
        }
        setOnTouchListener(null);
        return false;
    }

    public void setBorderVisibility(boolean visible) {
        this.borderVisible = visible;
        // The border and all three handles share one visibility, so hiding the border also
        // disables delete, rotate and scale.
        int visibility = visible ? VISIBLE : GONE;
        this.borderView.setVisibility(visibility);
        this.deleteView.setVisibility(visibility);
        this.rotateView.setVisibility(visibility);
        this.scaleView.setVisibility(visibility);
    }

    public boolean getBorderVisibility() {
        return this.borderVisible;
    }

    /**
     * Builds a new TextInfo from this layer's current place, size and look.
     */
    public TextInfo getTextInfo() {
        TextInfo info = new TextInfo();
        // getX and getY include translation, which is how setTextInfo restores the place with setX
        // and setY.
        info.setPosX(getX());
        info.setPosY(getY());
        // Size comes from the layout params that the scale handle writes, not from the measured
        // size, so it is correct even before the next layout pass.
        info.setWidth(getLayoutParams().width);
        info.setHeight(getLayoutParams().height);
        info.setRotation(getRotation());
        // getText returns the text as typed even when capitals are shown, because setAllCaps only
        // changes display; capitals are saved through the capital flag.
        info.setText(this.textView.getText().toString());
        info.setFontName(this.fontName);
        info.setTextColor(this.textColor);
        info.setTextAlpha(this.textAlpha);
        info.setShadowColor(this.shadowColor);
        info.setShadowProg(this.shadowProg);
        info.setShadowBlur(this.shadowBlur);
        info.setLeftRightShadow(this.leftRightShadow);
        info.setTopBottomShadow(this.topBottomShadow);
        info.setBgColor(this.bgColor);
        info.setBgDrawable(this.bgDrawable);
        info.setBgAlpha(this.bgAlpha);
        info.setLetterSpacing(this.letterSpacing);
        info.setLineSpacing(this.lineSpacing);
        info.setCurve(this.curve);
        info.setGravity(this.gravity);
        info.setItalic(this.italic);
        info.setUnderline(this.underline);
        info.setCapital(this.capital);
        info.setFieldTwo(this.fieldTwo);
        return info;
    }

    /**
     * Applies every value of the info to this layer. With keepPlace the layer keeps its current
     * position, size and rotation and only takes the text and its look.
     */
    public void setTextInfo(TextInfo info, boolean keepPlace) {
        if (!keepPlace) {
            getLayoutParams().width = info.getWidth();
            getLayoutParams().height = info.getHeight();
            // Needed because the params object is changed in place, which by itself does not
            // trigger a new layout.
            requestLayout();
            setX(info.getPosX());
            setY(info.getPosY());
            setRotation(info.getRotation());
        }
        this.textView.setText(info.getText());
        this.textColor = info.getTextColor();
        this.textView.setTextColor(this.textColor);
        // Values that need a scale conversion (text alpha, background alpha, spacing) go through
        // their setters; the others are written to the fields and views directly.
        setTextAlpha(info.getTextAlpha());
        this.shadowColor = info.getShadowColor();
        this.shadowProg = info.getShadowProg();
        this.shadowBlur = info.getShadowBlur();
        this.leftRightShadow = info.getLeftRightShadow();
        this.topBottomShadow = info.getTopBottomShadow();
        // Called once, after all five shadow values are set.
        applyShadow();
        // Opacity is set on the background view, so it applies to whichever of colour or texture
        // is chosen next.
        setBgAlpha(info.getBgAlpha());
        // A non-zero colour is used; otherwise the saved texture name is applied, and "0" clears
        // the background.
        if (info.getBgColor() != 0) {
            setBgColor(info.getBgColor());
        } else {
            setBgDrawable(info.getBgDrawable());
        }
        setLetterSpacing(info.getLetterSpacing());
        setLineSpacing(info.getLineSpacing());
        this.curve = info.getCurve();
        this.textView.setCurve(this.curve);
        this.gravity = info.getGravity();
        this.textView.setGravity(this.gravity);
        this.italic = info.isItalic();
        this.underline = info.isUnderline();
        this.capital = info.isCapital();
        this.textView.setAllCaps(this.capital);
        // Applies the underline from the restored flag instead of toggling it, as setUnderLineFont
        // would.
        setUnderlineFlag();
        // The font comes after the italic flag is restored, since setTextFont uses that flag for
        // the style.
        setTextFont(info.getFontName());
        this.fieldTwo = info.getFieldTwo();
    }

    /**
     * fontName is an asset path from fonts_array, e.g. "font/9.TTF"; "" is the default font.
     */
    public void setTextFont(String fontName) {
        this.fontName = fontName;
        // A null or empty name gives the default typeface. Any other name must be a loadable
        // asset, or createFromAsset throws.
        this.baseTypeface = fontName == null || fontName.equals("") ? Typeface.DEFAULT
                : Typeface.createFromAsset(getContext().getAssets(), fontName);
        // Italic is applied as a style on the base typeface, so changing the font keeps it.
        this.textView.setTypeface(this.baseTypeface, this.italic ? Typeface.ITALIC : Typeface.NORMAL);
    }

    public String getFontName() {
        return this.fontName;
    }

    public void setTextColor(int color) {
        this.textColor = color;
        this.textView.setTextColor(color);
    }

    public int getTextColor() {
        return this.textColor;
    }

    /**
     * Text opacity in percent (0-100); the background keeps its own opacity.
     */
    public void setTextAlpha(int alpha) {
        this.textAlpha = alpha;
        // For example, 60 gives a view alpha of 0.6.
        this.textView.setAlpha(alpha / 100f);
    }

    public int getTextAlpha() {
        return this.textAlpha;
    }

    public void setTextShadowColor(int color) {
        this.shadowColor = color;
        applyShadow();
    }

    public int getTextShadowColor() {
        return this.shadowColor;
    }

    /**
     * Shadow strength in percent (0 = no shadow): it scales the shadow colour's opacity.
     */
    public void setTextShadowProg(int progress) {
        this.shadowProg = progress;
        applyShadow();
    }

    public int getTextShadowProg() {
        return this.shadowProg;
    }

    /**
     * The shadow blur bar: the shadow's blur radius in pixels (0 = a sharp shadow).
     */
    public void setTextShadowBlur(int progress) {
        this.shadowBlur = progress;
        applyShadow();
    }

    /** Horizontal shadow offset in pixels, negative to the left. */
    public void setLeftRightShadow(int offset) {
        this.leftRightShadow = offset;
        applyShadow();
    }

    /** Vertical shadow offset in pixels, negative upwards. */
    public void setTopBottomShadow(int offset) {
        this.topBottomShadow = offset;
        applyShadow();
    }

    private void applyShadow() {
        if (this.shadowProg <= 0) {
            this.textView.setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT);
            return;
        }
        // Strength scales only the colour's alpha, and the RGB is kept. Opaque black at strength
        // 40 gives alpha 255*40/100 = 102; strengths above 100 are capped at 255.
        int alpha = Math.min(255, Color.alpha(this.shadowColor) * this.shadowProg / 100);
        int color = (this.shadowColor & 0x00ffffff) | (alpha << 24);
        // A zero radius would remove the shadow layer, so a sharp shadow uses a tiny one.
        this.textView.setShadowLayer(Math.max(0.5f, this.shadowBlur), this.leftRightShadow, this.topBottomShadow, color);
    }

    /**
     * Background colour (opacity from setBgAlpha); it replaces any texture.
     */
    public void setBgColor(int color) {
        this.bgColor = color;
        // Resetting bgDrawable to "0" means getTextInfo saves only the colour.
        this.bgDrawable = "0";
        this.backgroundView.setBackgroundColor(color);
    }

    public int getBgColor() {
        return this.bgColor;
    }

    /**
     * Background texture by drawable name ("btxt" plus its list position), tiled over the box;
     * "0" removes it. It replaces any background colour.
     */
    public void setBgDrawable(String name) {
        this.bgDrawable = name;
        this.bgColor = 0;
        // The name is resolved at runtime with getIdentifier. An unknown name gives 0 and clears
        // the background, just as "0" does.
        int resId = name.equals("0") ? 0 : getResources().getIdentifier(name, "drawable", getContext().getPackageName());
        Drawable texture = resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId);
        // Only a bitmap drawable is set to tile; any other drawable is used as it is.
        if (texture instanceof BitmapDrawable) {
            ((BitmapDrawable) texture).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        this.backgroundView.setBackground(texture);
    }

    public String getBgDrawable() {
        return this.bgDrawable;
    }

    /** Background opacity, 0-255. */
    public void setBgAlpha(int alpha) {
        this.bgAlpha = alpha;
        // For example, 128 gives about 0.5.
        this.backgroundView.setAlpha(alpha / 255f);
    }

    public int getBgAlpha() {
        return this.bgAlpha;
    }

    /**
     * Letter spacing in tenths of an em (Editing passes whole steps).
     */
    public void setLetterSpacing(float spacing) {
        this.letterSpacing = spacing;
        // TextView letter spacing is in ems, so 5 gives 0.5em.
        this.textView.setLetterSpacing(spacing / 10f);
    }

    /**
     * Extra space between lines, in dp.
     */
    public void setLineSpacing(float spacing) {
        this.lineSpacing = spacing;
        // The extra space is in pixels with a multiplier of 1: 4dp at density 2 adds 8px.
        this.textView.setLineSpacing(spacing * getResources().getDisplayMetrics().density, 1f);
    }

    /**
     * Takes the curve from Editing's curve bar (Editing.textCurve, the arc's sweep in degrees).
     */
    public void applyTextCurve() {
        // Reads a shared static value, so the curve bar must have written Editing.textCurve before
        // this is called.
        this.curve = Editing.textCurve;
        this.textView.setCurve(this.curve);
    }

    public void setLeftAlignment() {
        setTextGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    public void setCenterAlignment() {
        setTextGravity(Gravity.CENTER);
    }

    public void setRightAlignment() {
        setTextGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    }

    private void setTextGravity(int gravity) {
        this.gravity = gravity;
        this.textView.setGravity(gravity);
    }

    /** Toggles italics. */
    public void setItalicFont() {
        // The toggle methods flip their flag, so calling one twice restores the look. setTextInfo
        // sets the flags directly instead.
        this.italic = !this.italic;
        this.textView.setTypeface(this.baseTypeface, this.italic ? Typeface.ITALIC : Typeface.NORMAL);
    }

    /** Toggles underlining. */
    public void setUnderLineFont() {
        this.underline = !this.underline;
        setUnderlineFlag();
    }

    private void setUnderlineFlag() {
        int flags = this.textView.getPaintFlags();
        // Only the underline bit is added or cleared; the other paint flags are kept.
        this.textView.setPaintFlags(this.underline ? flags | Paint.UNDERLINE_TEXT_FLAG : flags & ~Paint.UNDERLINE_TEXT_FLAG);
    }

    /** Toggles capitals (shown in capitals, the text itself is kept). */
    public void setCapitalFont() {
        this.capital = !this.capital;
        this.textView.setAllCaps(this.capital);
    }

    /** Nudges by 2px, as the sticker nudges do. */
    public void incrX() {
        setX(getX() + 2.0f);
    }

    public void decX() {
        setX(getX() - 2.0f);
    }

    public void incrY() {
        setY(getY() + 2.0f);
    }

    public void decY() {
        setY(getY() - 2.0f);
    }

    @Override
    public void onTouchDown(View view) {
        // MultiTouchListener's callbacks are passed on unchanged, and dropped when no host
        // listener is set.
        if (this.touchEventListener != null) {
            this.touchEventListener.onTouchDown(view);
        }
    }

    @Override
    public void onTouchMove(View view) {
        if (this.touchEventListener != null) {
            this.touchEventListener.onTouchMove(view);
        }
    }

    @Override
    public void onTouchUp(View view) {
        if (this.touchEventListener != null) {
            this.touchEventListener.onTouchUp(view);
        }
    }

    /**
     * Rotates the layer about its on-screen centre so that it follows the finger on the handle.
     */
    private class RotateTouchListener implements View.OnTouchListener {
        /**
         * The pivot is in raw screen coordinates, the same space as getRawX and getRawY.
         */
        private float pivotX;
        private float pivotY;
        private double rotationOffset;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    // Stops ancestors from intercepting the rest of the handle gesture.
                    requestDisallowInterceptTouchEvent(true);
                    if (touchEventListener != null) {
                        touchEventListener.onRotateDown(AutofitTextRel.this);
                    }
                    // Uses the centre of the layer's on-screen rectangle; rotating about the
                    // view's default centre pivot does not move that point.
                    Rect rect = new Rect();
                    getGlobalVisibleRect(rect);
                    this.pivotX = rect.exactCenterX();
                    this.pivotY = rect.exactCenterY();
                    // Storing the difference stops the layer jumping to the finger's angle on
                    // touch down. With rotation 30 and finger angle 100 the offset is -70, so a
                    // move to 110 gives rotation 40.
                    this.rotationOffset = getRotation() - angleTo(event);
                    break;
                }
                case MotionEvent.ACTION_MOVE:
                    requestDisallowInterceptTouchEvent(true);
                    if (touchEventListener != null) {
                        touchEventListener.onRotateMove(AutofitTextRel.this);
                    }
                    setRotation((float) (angleTo(event) + this.rotationOffset));
                    break;
                case MotionEvent.ACTION_UP:
                    if (touchEventListener != null) {
                        touchEventListener.onRotateUp(AutofitTextRel.this);
                    }
                    break;
            }
            return true;
        }

        private double angleTo(MotionEvent event) {
            // atan2 of the pivot minus the finger gives a direction in degrees, from -180 to 180,
            // in screen coordinates with y pointing down. Only changes in this angle matter.
            return Math.toDegrees(Math.atan2(this.pivotY - event.getRawY(), this.pivotX - event.getRawX()));
        }
    }

    /**
     * Resizes the box about its centre as the handle is dragged along the layer's own (rotated)
     * axes; the text then refits to the new box.
     */
    private class ScaleTouchListener implements View.OnTouchListener {
        private float startRawX;
        private float startRawY;
        private int startWidth;
        private int startHeight;
        private float startX;
        private float startY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    requestDisallowInterceptTouchEvent(true);
                    if (touchEventListener != null) {
                        touchEventListener.onScaleDown(AutofitTextRel.this);
                    }
                    this.startRawX = event.getRawX();
                    this.startRawY = event.getRawY();
                    this.startWidth = getLayoutParams().width;
                    this.startHeight = getLayoutParams().height;
                    this.startX = getX();
                    this.startY = getY();
                    break;
                case MotionEvent.ACTION_MOVE: {
                    requestDisallowInterceptTouchEvent(true);
                    if (touchEventListener != null) {
                        touchEventListener.onScaleMove(AutofitTextRel.this);
                    }
                    // Projects the finger's raw movement onto the layer's rotated axes. At
                    // rotation 0, a drag of 30px right and 10px down gives alongX 30 and alongY
                    // 10. Width then grows by 60 and height by 20, doubled because the box grows
                    // on both sides of its centre.
                    double angle = Math.toRadians(getRotation());
                    float dx = event.getRawX() - this.startRawX;
                    float dy = event.getRawY() - this.startRawY;
                    float alongX = (float) (dx * Math.cos(angle) + dy * Math.sin(angle));
                    float alongY = (float) (-dx * Math.sin(angle) + dy * Math.cos(angle));
                    // The minimum of twice the handle size leaves room for two corner handles
                    // along each side.
                    int width = Math.max(2 * handleSize, (int) (this.startWidth + 2 * alongX));
                    int height = Math.max(2 * handleSize, (int) (this.startHeight + 2 * alongY));
                    getLayoutParams().width = width;
                    getLayoutParams().height = height;
                    // Moving X and Y back by half the growth keeps the centre fixed: a width going
                    // from 400 to 460 moves X left by 30.
                    setX(this.startX - (width - this.startWidth) / 2f);
                    setY(this.startY - (height - this.startHeight) / 2f);
                    // Needed because the layout params were edited in place.
                    requestLayout();
                    break;
                }
                case MotionEvent.ACTION_UP:
                    if (touchEventListener != null) {
                        touchEventListener.onScaleUp(AutofitTextRel.this);
                    }
                    break;
            }
            return true;
        }
    }
}
