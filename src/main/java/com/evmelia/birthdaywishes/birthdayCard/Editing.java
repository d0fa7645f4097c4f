/*
 * Runs the birthday card editor: a background bitmap sits in mainLayout, and text elements
 * (AutofitTextRel) and sticker elements (StickerView) are stacked in canvasLayer above it, with
 * panels that restyle them. An element counts as selected when its border is visible. Nearly every
 * styling method loops over canvasLayer's children and changes only the bordered ones, so
 * clearBorders followed by setBorderVisibility(true) is how selection moves. Touch callbacks from
 * the elements drive the panels through onElementSelected, onElementMoved and onElementTouchUp.
 * Activity results from the camera, gallery, cropper and text screens feed new stickers, texts or
 * backgrounds back in, and saving captures mainLayout, doubles it and writes it on a worker thread
 * before SaveActivity opens.
 */
package com.evmelia.birthdaywishes.birthdayCard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.transition.Explode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmelia.birthdaywishes.MainActivity;
import com.evmelia.birthdaywishes.R;
import com.evmelia.birthdaywishes.SaveActivity;
import com.evmelia.birthdaywishes.birthdayCard.adapters.FontAdapter;
import com.evmelia.birthdaywishes.birthdayCard.adapters.RecyclerClickListener;
import com.evmelia.birthdaywishes.birthdayCard.adapters.StickerCategoryListAdapter;
import com.evmelia.birthdaywishes.birthdayCard.adapters.TextAdapter;
import com.evmelia.birthdaywishes.birthdayCard.fragment.ListFragment;
import com.evmelia.birthdaywishes.birthdayCard.fragment.MainBGFragmentS;
import com.evmelia.birthdaywishes.birthdayCard.fragment.MainStickerFragment;
import com.evmelia.birthdaywishes.birthdayCard.handler.BlurOperationAsync;
import com.evmelia.birthdaywishes.birthdayCard.handler.RepeatListener;
import com.evmelia.birthdaywishes.birthdayCard.listener.GetSnapListener;
import com.evmelia.birthdaywishes.birthdayCard.listener.OnClickCallback;
import com.evmelia.birthdaywishes.birthdayCard.textcontoller.AutofitTextRel;
import com.evmelia.birthdaywishes.birthdayCard.textcontoller.TextInfo;
import com.evmelia.birthdaywishes.birthdayCard.utility.AppConstants;
import com.evmelia.birthdaywishes.birthdayCard.utility.ImageUtils;
import com.evmelia.birthdaywishes.birthdayCard.utility.PreferenceClass;
import com.evmelia.birthdaywishes.birthdayCard.view.ElementInfo;
import com.evmelia.birthdaywishes.birthdayCard.view.FitEditText;
import com.evmelia.birthdaywishes.birthdayCard.view.StickerView;
import com.evmelia.birthdaywishes.customSticker.ViewIdGenerator;
import com.evmelia.birthdaywishes.other.adMob;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * One instance serves as the listener for clicks, seek bars, GetSnapListener's onSnap and the
 * touch callbacks of both element types, so each handler first tells its source apart by view id
 * or by view type.
 */
public class Editing extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        GetSnapListener, StickerView.TouchEventListener, AutofitTextRel.TouchEventListener {
    /**
     * Set to this activity in onCreate; setBackgroundBitmap passes it to
     * AppConstants.createGuidelines when it draws the guidelines for a new background size.
     */
    public static Editing editingInstance;
    /**
     * Shows the current background. When a plain color or a picked file becomes the background,
     * its measured width and height are copied into canvasWidth and canvasHeight before resizing.
     */
    public static ImageView backgroundImageView;
    /**
     * Set by setBackgroundBitmap to the new background, then replaced after layout by a copy
     * resized to centerLayout; widthScale and heightScale compare the copy with the bitmap it came
     * from.
     */
    public static Bitmap sourceBitmap;
    public static Bitmap spareBitmap;
    /**
     * Button that opens the layers list. It is hidden while the list is open and shown again 200
     * ms after the list slides out.
     */
    public static ImageView layControlsButton;
    public static Activity activityInstance;
    /**
     * The bitmap now on backgroundImageView, including any texture. applyTexture starts from it,
     * and releasing the tail seek bar rebuilds the blur from it.
     */
    public static Bitmap currentBitmap;
    /**
     * Becomes true in saveImage once the image file has been compressed, flushed and closed
     * without an exception.
     */
    public static boolean imageSaved;
    /**
     * Holds the layers ListFragment. It is slid left by its own right edge to go off screen and
     * then set GONE, and slid back to its left edge to open.
     */
    public static FrameLayout containerLayout;
    /**
     * Curve value worked out from seekTextCurve just before applyTextCurve runs on the bordered
     * texts; it is static, so there is one value shared by every text.
     */
    public static int textCurve;
    /**
     * Set in initViews to range 0..290 with a start of 90. It is passed to
     * AppConstants.applyTexture, and releasing it rebuilds the blur layer.
     */
    public static SeekBar tailSeekBar;
    /**
     * Parent of every text and sticker element, in stacking order. editSelectedText, the dialog's
     * update path and the 908 result all treat the last child as the text being edited.
     */
    public static RelativeLayout canvasLayer;
    /**
     * Capture of mainLayout at its on-screen size, taken by btn_done before the doubled copy used
     * for saving is made.
     */
    public static Bitmap doneBitmap;
    private Animation hideAnimation;
    LinearLayout fontsCurveLayout;
    String ratio;
    private Animation showAnimation;
    LinearLayout fontsShowLayout;
    RelativeLayout rootLayout;
    /**
     * Width of the resized sourceBitmap divided by its width before the resize, computed after
     * layout in setBackgroundBitmap; heightScale is the same ratio for height.
     */
    private float widthScale;
    LinearLayout fontsSpacingLayout;
    LinearLayout shadowShowLayout;
    ImageView guidelinesView;
    /**
     * Target height for backgrounds. onCreate sets it to the display height minus 104 dp, and it
     * is replaced by backgroundImageView's height when a color or a picked file sets the
     * background.
     */
    float canvasHeight;
    ImageView blurBackgroundView;
    private LineColorPicker textColorPicker;
    float canvasWidth;
    private LineColorPicker elementColorPicker;
    private SeekBar transparencySeekBar;
    private float heightScale;
    private SeekBar bgAlphaSeekBar;
    private SeekBar hueSeekBar;
    private SeekBar shadowSeekBar;
    LinearLayout backgroundShowLayout;
    private ImageView colorOpacityIcon;
    private SeekBar letterSpacingSeekBar;
    private Bitmap editedBitmap;
    private ImageView controlIcon;
    private SeekBar lineSpacingSeekBar;
    private ImageView alignButton;
    private ImageView effectLayoutButton;
    private SeekBar shadowBlurSeekBar;
    private ImageView boldButton;
    ImageView doneButton;
    private SeekBar textCurveSeekBar;
    private ImageView capitalButton;
    RelativeLayout stickerPanel;
    private SeekBar blurSeekBar;
    private ImageView centerButton;
    RelativeLayout textPanel;
    private LinearLayout seekBarContainer;
    ImageView colorBackgroundButton;
    LinearLayout backgroundPanel;
    private LinearLayout seekBarHandle;
    ImageView bgControlButton;
    RelativeLayout colorLayout;
    private RelativeLayout backgroundSelectButton;
    ImageView textColorButton;
    LinearLayout colorOpacityContainer;
    ImageView shadowColorButton;
    RelativeLayout colorOpacityLayout;
    ImageView backgroundImageButton;
    RelativeLayout stickerControlLayout;
    private LineColorPicker shadowColorPicker;
    ImageView cameraStickerButton;
    LinearLayout duplicateStickerButton;
    private ImageView italicButton;
    ImageView duplicateTextButton;
    private ImageView shadowTabNormal;
    private LinearLayout effectTabButton;
    ImageView editButton;
    private ImageView shadowTabSelected;
    private LinearLayout filterTabButton;
    private LinearLayout effectsPanel;
    RelativeLayout shapeLayout;
    private ImageView rightButton;
    RelativeLayout filterPanel;
    ImageView shadowBottomButton;
    private LinearLayout spacingTabLayout;
    ImageView shadowLeftButton;
    RelativeLayout handleTailsLayout;
    StickerCategoryListAdapter stickerAdapter;
    ImageView shadowRightButton;
    RelativeLayout hueLayout;
    private ImageView shadowTabToggle;
    private RelativeLayout removeLayout;
    ImageView shadowTopButton;
    ScrollView scrollView;
    ImageView takePictureButton;
    LinearLayout stickerMenuLayout;
    private ImageView underlineButton;
    private LinearLayout textEditLayout;
    ImageView closeButton;
    private LinearLayout effectView;
    ImageView pickerButton;
    private LinearLayout filterView;
    ImageButton upDownButton;
    private RelativeLayout shadowLayoutOne;
    ImageView transparentImage;
    ImageButton upDownButtonTwo;
    private RelativeLayout shadowLayoutTwo;
    TextView bgTabText;
    private RelativeLayout centerLayout;
    private TextView bgControlText;
    /**
     * Result of Bitmap.compress in saveImage. If a write throws and this is false, the dismiss
     * listener is removed so the save screen does not open.
     */
    boolean compressed;
    private TextView colorOpacityText;
    LinearLayout colorShowLayout;
    private TextView colorsTabText;
    String stickerType;
    private LinearLayout logoLayout;
    private TextView controlTabText;
    LinearLayout controlsShowLayout;
    private BottomSheetDialog pickerDialog;
    private TextView effectTabText;
    LinearLayout stickerControlsLayout;
    private TextView filterTabText;
    FrameLayout viewAllLayout;
    /**
     * How far the scroll view may move up: its screen top minus 100 dp for stickers or 70 dp for
     * texts, as set by stickerScrollView and textScrollView.
     */
    float scrollOffset;
    private RelativeLayout mainLayout;
    TextView imageTabText;
    /**
     * Overlap in pixels between the selected element's bottom and the panel's top; when the scroll
     * view is shrunk instead of moved, it becomes the current scroll plus the shrink.
     */
    int scrollPosition;
    private TextView fontsTabText;
    ListFragment listFragment;
    private TextView shadowTabText;
    TextView stickerTabText;
    FontAdapter fontAdapter;
    TextView textTabText;
    TextAdapter textAdapter;
    /**
     * Camera output file. launchCamera sets it, and the 905 result passes the same file to UCrop
     * as the crop source.
     */
    private File tempFile;
    float scrollTop;
    private TextView textControlsTabText;
    private RelativeLayout addStickerButton;
    /**
     * Path of the file written by saveImage, handed to SaveActivity as the imagePath extra.
     */
    private String savedImagePath;
    private LineColorPicker bgColorPicker;
    private TextView fontsSpacingText;
    private RelativeLayout addTextButton;
    private PreferenceClass preferences;
    private TextView fontsStyleText;
    /**
     * Element last pressed down on. The panel show and hide helpers scroll the canvas so that this
     * view stays above the opened panel.
     */
    private View selectedView;
    /**
     * Last value of the text alpha bar (seekBar2). onElementTouchUp sets the bar to it again when
     * it is nonzero.
     */
    private int textAlphaProgress;
    private TextView fontsCurveText;
    private SeekBar alphaSeekBar;
    String tempPath;
    private RelativeLayout artworkButton;
    /**
     * Lets loadBackground call onBackgroundFileMissing only once, on the first call that finds
     * neither a file nor a ratio.
     */
    boolean firstRun = true;
    /**
     * Alpha of transparentImage, 0..255, driven by the bar with id seek; starts at 80.
     */
    int imageAlpha = 80;
    private int accentColor = Color.parseColor("#4149b6");
    int bgIndex = 0;
    int bgCategory = 2;
    /**
     * bgAlphaValue, bgColor and bgDrawable, together with fontName, textColor, textShadowColor,
     * shadowProgress, textAlpha and rotation, hold the style of the last selected or edited text.
     * showTextEditDialog copies them into every new TextInfo, so a new text inherits that style.
     */
    int bgAlphaValue = 0;
    int bgColor = Color.BLACK;
    /**
     * A text background drawable name such as "btxt3", or "0" for none. onElementSelected strips
     * "btxt" and parses the rest to highlight that item in textAdapter.
     */
    String bgDrawable = "0";
    /**
     * Texture used when bgPath is "Texture" and by applyTexture, where index 0 leaves the
     * background unchanged.
     */
    private int textureIndex = 0;
    /**
     * True while the text dialog or a 908 result should update the existing top text instead of
     * adding a new one. It is reset after either update and by a 908 result that is not OK.
     */
    private boolean editingExistingText = false;
    /**
     * Copied from selectedView when an up/down toggle is pressed; onElementTouchUp scrolls the
     * text panel into place only while it still equals selectedView.
     */
    private View lastTouchedView = null;
    String fontName = "";
    String backgroundPath = "";
    /**
     * Horizontal shadow offset, moved in steps of 4 by the shadow arrows and reset to 0 on every
     * element touch-down; topBottomShadow works the same way on y. From a fresh touch, two taps on
     * right give 8.
     */
    int leftRightShadow = 0;
    /**
     * Filled from the letter spacing bar as progress / 3 with integer division, so progress 10
     * gives 3.0.
     */
    private float letterSpacing = 0.0F;
    private float lineSpacing = 0.0F;
    /**
     * Weak references to every fragment this activity adds, so removeFragments can drop the ones
     * still alive without this list keeping them in memory.
     */
    private List<WeakReference<Fragment>> fragmentRefs = new ArrayList<>();
    /**
     * Last nonzero value of the blur bar. It decides whether blurBackgroundView is shown after a
     * new background or after the tail bar is released.
     */
    private int blurProgress = 0;
    BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    /**
     * Shared by all four line color pickers. onCreate parses it into ints, and index 5, "#000000",
     * is the starting selection of the shadow picker and the text background picker.
     */
    String[] colorPalette = {
            "#ffffff", "#cccccc", "#999999", "#666666", "#333333", "#000000",
            "#ffee90", "#ffd700", "#daa520", "#b8860b",
            "#ccff66", "#adff2f", "#00fa9a", "#00ff7f", "#00ff00", "#32cd32", "#3cb371",
            "#99cccc", "#66cccc", "#339999", "#669999", "#006666", "#336666",
            "#ffcccc", "#ff9999", "#ff6666", "#ff3333", "#ff0033", "#cc0033"
    };
    float rotation = 0.0f;
    int textShadowColor = Color.BLACK;
    /**
     * Which of the two shadow layouts is showing, 0 or 1; shadowTabToggle flips it.
     */
    private int shadowTab = 0;
    int shadowProgress = 0;
    /**
     * True when the background carries a texture; dismissEditing then shows the texture tail
     * controls again.
     */
    boolean hasTexture = false;
    /**
     * stickerIndex and stickerCategory are the two arguments to MainStickerFragment.newInstance; a
     * category tap changes only the index.
     */
    int stickerIndex = 0;
    int stickerCategory;
    int stickerColor;
    int textAlpha;
    int textColor;
    String backgroundUri;
    int selectedTextColor;
    int topBottomShadow;
    SeekBar textAlphaSeekBar;
    float initialScrollY;

    /**
     * initialScrollY -1 marks that the scroll view's resting top hasn't been recorded yet.
     */
    public Editing() {
        new ArrayList<>();
        // The sticker category starts at 1, and text starts white at alpha 100; these seed the
        // pickers and the style of the first text added.
        this.stickerCategory = 1;
        this.stickerColor = Color.parseColor("#ffffff");
        this.textAlpha = 100;
        this.textColor = Color.WHITE;
        this.backgroundUri = "";
        new ArrayList<>();
        this.selectedTextColor = Color.parseColor("#ffffff");
        new ArrayList<>();
        this.topBottomShadow = 0;
        this.textAlphaSeekBar = null;
        this.initialScrollY = -1.0f;
    }

    /**
     * Opens the text dialog prefilled from the last child of canvasLayer, not from selectedView.
     * editingExistingText tells the dialog to keep that view's position and size and update it in
     * place.
     */
    private void editSelectedText() {
        this.editingExistingText = true;
        AutofitTextRel textRel = (AutofitTextRel) canvasLayer.getChildAt(canvasLayer.getChildCount() - 1);
        TextInfo tInfo = textRel.getTextInfo();
        // The scroll view is restored and every panel closed before the dialog appears; the
        // dialog's update path sets the border on the edited text again.
        resetScrollPosition();
        clearBorders();
        this.effectsPanel.setVisibility(View.GONE);
        this.stickerPanel.setVisibility(View.GONE);
        this.textPanel.setVisibility(View.GONE);
        showTextEditDialog(tInfo);
    }

    /**
     * Applies the current lineSpacing field to bordered texts only; onProgressChanged updates the
     * field before calling this.
     */
    private void applyLineSpacing() {
        int cc = canvasLayer.getChildCount();
        for (int i = 0; i < cc; i++) {
            View v = canvasLayer.getChildAt(i);
            if (v instanceof AutofitTextRel) {
                AutofitTextRel aTextRel = (AutofitTextRel) v;
                if (aTextRel.getBorderVisibility()) {
                    aTextRel.setLineSpacing(this.lineSpacing);
                }
            }
        }
    }

    /**
     * Chooses where a background comes from. If the file at backgroundPath exists it is decoded;
     * otherwise, when a ratio is given, SavebackgrundAsync copies a drawable resource to disk;
     * otherwise onBackgroundFileMissing runs on the first call only. The file checked comes from
     * the backgroundPath field, while bgPath is passed on to decide texturing.
     */
    private void loadBackground(String ratio, String fromAsset, String bgPath, String bState) {
        this.stickerMenuLayout.setVisibility(View.GONE);
        File filePath = new File(Uri.parse(this.backgroundPath).getPath());
        if (filePath.exists()) {
            try {
                // Decoding is scaled to the larger canvas side; a 1080 x 1908 canvas, for example,
                // passes 1908.
                applyBackgroundRatio(ratio, bgPath, ImageUtils.decodeScaledUri(Uri.parse(this.backgroundPath), this,
                        (int) (this.canvasWidth > this.canvasHeight ? this.canvasWidth : this.canvasHeight)), bState);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (!ratio.equals("")) {
            // The drawable resource name is the file name without ".png", so a path ending in
            // bg_5.png asks for the resource bg_5.
            String fName = filePath.getName().replace(".png", "");
            new SavebackgrundAsync().execute(new String[]{fName, ratio, bgPath, bState});
        } else if (this.firstRun) {
            onBackgroundFileMissing();
            this.firstRun = false;
        }
    }

    private void alignTextRight() {
        int cc = canvasLayer.getChildCount();
        for (int i = 0; i < cc; i++) {
            View v = canvasLayer.getChildAt(i);
            if (v instanceof AutofitTextRel) {
                AutofitTextRel aTextRel = (AutofitTextRel) v;
                if (aTextRel.getBorderVisibility()) {
                    aTextRel.setRightAlignment();
                }
            }
        }
    }

    /**
     * Loads the card image chosen at start. A path naming an existing file is decoded directly;
     * anything else goes through Glide as a bitmap with the memory cache skipped. Glide delivers
     * later, so the background appears after onCreate returns, through applyBackgroundRatio with
     * bgPath "Background", which does not match "Texture" and is therefore not textured.
     */
    private void loadBackgroundImage(final String ratio, String bgPath, final String bState) {
        this.stickerMenuLayout.setVisibility(View.GONE);
        if (new File(bgPath).exists()) {
            try {
                applyBackgroundRatio(ratio, bgPath, ImageUtils.decodeScaledUri(Uri.parse(bgPath), this,
                        (int) (this.canvasWidth > this.canvasHeight ? this.canvasWidth : this.canvasHeight)), bState);
                // Both outcomes return here, so a local file is never also sent to Glide.
                return;
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        try {
            RequestBuilder builder = Glide.with(getApplicationContext()).asBitmap().apply(new RequestOptions().skipMemoryCache(true));
            builder.load(bgPath);
            builder.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // currentBitmap holds the raw download until setBackgroundBitmap replaces it
                    // with the cropped and resized result.
                    Editing.currentBitmap = resource;
                    Editing.this.applyBackgroundRatio(ratio, "Background", resource, bState);
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
            RequestBuilder builder = Glide.with(getApplicationContext()).asBitmap().apply(new RequestOptions().skipMemoryCache(true));
            builder.load(bgPath);
            builder.into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    Editing.this.applyBackgroundRatio(ratio, "Background", resource, bState);
                }
            });
        }
    }

    /**
     * Adds 4 to the shared horizontal offset and applies it to every bordered text. The offset is
     * reset on each touch-down rather than read back from the text, so it counts from 0 for each
     * new selection.
     */
    private void increaseHorizontalShadow() {
        this.leftRightShadow += 4;
        int cc = canvasLayer.getChildCount();
        for (int i = 0; i < cc; i++) {
            View v = canvasLayer.getChildAt(i);
            if (v instanceof AutofitTextRel) {
                AutofitTextRel aTextRel = (AutofitTextRel) v;
                if (aTextRel.getBorderVisibility()) {
                    aTextRel.setLeftRightShadow(this.leftRightShadow);
                }
            }
        }
    }

    /**
     * Applies a text background drawable by name to bordered texts, with alpha from the background
     * alpha bar. A drawable and a solid background color exclude each other: this sets bgColor to
     * 0, while setElementBgColor sets bgDrawable to "0".
     */
    private void setTextBackground(String drawablePath) {
        getResources().getIdentifier(drawablePath, "drawable", getPackageName());
        int cc = canvasLayer.getChildCount();
        for (int i = 0; i < cc; i++) {
            View v = canvasLayer.getChildAt(i);
            if (v instanceof AutofitTextRel) {
                AutofitTextRel aTextRel = (AutofitTextRel) v;
                if (aTextRel.getBorderVisibility()) {
                    aTextRel.setBgDrawable(drawablePath);
                    aTextRel.setBgAlpha(this.bgAlphaSeekBar.getProgress());
                    // The name is also written into the TextInfo returned by getTextInfo, which
                    // duplicates and later edits read.
                    this.bgColor = 0;
                    ((AutofitTextRel) canvasLayer.getChildAt(i)).getTextInfo().setBgDrawable(drawablePath);
                    this.bgDrawable = aTextRel.getBgDrawable();
                    this.bgAlphaValue = this.bgAlphaSeekBar.getProgress();
                }
            }
        }
    }

    // Swallows clicks on the panels and seek bars.
    private void setEmptyClickListeners() {
        this.effectsPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        this.textEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        this.seekBarContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        this.seekBarHandle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        this.letterSpacingSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        this.lineSpacingSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        this.textAlphaSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        this.shadowSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        this.shadowBlurSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        this.bgAlphaSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        this.blurSeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        this.transparencySeekBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Records fontPath as the font for future texts and sets it on bordered texts; the font grid
     * callback calls this before marking the tapped cell selected.
     */
    private void applyFont(String fontPath) {
        this.fontName = fontPath;
        int cc = canvasLayer.getChildCount();
        for (int i = 0; i < cc; i++) {
            View v = canvasLayer.getChildAt(i);
            if (v instanceof AutofitTextRel) {
                AutofitTextRel aTextRel = (AutofitTextRel) v;
                if (aTextRel.getBorderVisibility()) {
                    aTextRel.setTextFont(fontPath);
                }
            }
        }
    }

    /**
     * Binds the text panel's tab labels, style buttons and shadow tabs. onCreate calls it before
     * initViews, and the select*Tab methods depend on the labels bound here.
     */
    private void findTabViews() {
        this.textControlsTabText = (TextView) findViewById(R.id.txt_text_controls);
        this.fontsTabText = (TextView) findViewById(R.id.txt_fonts_control);
        this.fontsStyleText = (TextView) findViewById(R.id.txt_fonts_Style);
        this.spacingTabLayout = (LinearLayout) findViewById(R.id.lay_fonts_Spacing);
        this.fontsSpacingText = (TextView) findViewById(R.id.txt_fonts_Spacing);
        this.fontsCurveText = (TextView) findViewById(R.id.txt_fonts_curve);
        this.colorsTabText = (TextView) findViewById(R.id.txt_colors_control);
        this.shadowTabText = (TextView) findViewById(R.id.txt_shadow_control);
        this.bgControlText = (TextView) findViewById(R.id.txt_bg_control);
        this.boldButton = (ImageView) findViewById(R.id.btnBoldFont);
        this.capitalButton = (ImageView) findViewById(R.id.btnCapitalFont);
        this.underlineButton = (ImageView) findViewById(R.id.btnUnderlineFont);
        this.italicButton = (ImageView) findViewById(R.id.btnItalicFont);
        this.alignButton = (ImageView) findViewById(R.id.btnAlignMentFont);
        this.centerButton = (ImageView) findViewById(R.id.btnCenterFont);
        this.rightButton = (ImageView) findViewById(R.id.btnRightFont);
        this.textColorButton = (ImageView) findViewById(R.id.btnEditControlColor);
        this.shadowColorButton = (ImageView) findViewById(R.id.btnEditControlShadowColor);
        this.bgControlButton = (ImageView) findViewById(R.id.btnEditControlBg);
        this.shadowLeftButton = (ImageView) findViewById(R.id.btnShadowLeft);
        this.shadowRightButton = (ImageView) findViewById(R.id.btnShadowRight);
        this.shadowTopButton = (ImageView) findViewById(R.id.btnShadowTop);
        this.shadowBottomButton = (ImageView) findViewById(R.id.btnShadowBottom);
        this.effectLayoutButton = (ImageView) findViewById(R.id.btnViewEffectLayout);
        this.effectTabText = (TextView) findViewById(R.id.txtEffectText);
        this.filterTabText = (TextView) findViewById(R.id.txtFilterText);
        this.filterTabButton = (LinearLayout) findViewById(R.id.btnLayoutFilter);
        this.effectTabButton = (LinearLayout) findViewById(R.id.btnLayoutEffect);
        this.effectView = (LinearLayout) findViewById(R.id.layoutEffectView);
        this.filterView = (LinearLayout) findViewById(R.id.layoutFilterView);
        this.shadowTabToggle = (ImageView) findViewById(R.id.btnShadowTabChange);
        this.shadowTabNormal = (ImageView) findViewById(R.id.shadowtab_normal);
        this.shadowTabSelected = (ImageView) findViewById(R.id.shadowtab_selected);
        this.shadowLayoutOne = (RelativeLayout) findViewById(R.id.layoutShadow1);
        this.shadowLayoutTwo = (RelativeLayout) findViewById(R.id.layoutShadow2);
        this.textTabText = (TextView) findViewById(R.id.bt_text);
        this.stickerTabText = (TextView) findViewById(R.id.bt_sticker);
        this.imageTabText = (TextView) findViewById(R.id.bt_image);
        this.bgTabText = (TextView) findViewById(R.id.bt_bg);
        this.shadowTabToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between the two shadow layouts. shadowTab starts at 0, so the first tap
                // shows layoutShadow2 and hides layoutShadow1.
                if (Editing.this.shadowTab == 0) {
                    Editing.this.shadowTab = 1;
                    Editing.this.shadowLayoutTwo.setVisibility(View.VISIBLE);
                    Editing.this.shadowLayoutOne.setVisibility(View.GONE);
                } else if (Editing.this.shadowTab == 1) {
                    Editing.this.shadowTab = 0;
                    Editing.this.shadowLayoutOne.setVisibility(View.VISIBLE);
                    Editing.this.shadowLayoutTwo.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Moves the shadow up by taking 4 from the vertical offset; from 0, one tap gives -4.
     */
    private void decreaseVerticalShadow() {
        this.topBottomShadow -= 4;
        int cc = canvasLayer.getChildCount();
        for (int i = 0; i < cc; i++) {
            View v = canvasLayer.getChildAt(i);
            if (v instanceof AutofitTextRel) {
                AutofitTextRel aTextRel = (AutofitTextRel) v;
                if (aTextRel.getBorderVisibility()) {
                    aTextRel.setTopBottomShadow(this.topBottomShadow);
                }
            }
        }
    }

    private void applyUnderline() {
        int cc = canvasLayer.getChildCount();
        for (int i = 0; i < cc; i++) {
            View v = canvasLayer.getChildAt(i);
            if (v instanceof AutofitTextRel) {
                AutofitTextRel aTextRel = (AutofitTextRel) v;
                if (aTextRel.getBorderVisibility()) {
                    aTextRel.setUnderLineFont();
                }
            }
        }
    }

    /**
     * Asks before leaving the editor: yes finishes the activity and no only closes the dialog. The
     * dialog is 90% of the visible frame width, for example 972 px on a 1080 px frame.
     */
    private void showLeaveDialog() {
        final Dialog leaveDialog = new Dialog(this, R.style.ThemeWithCorners);
        leaveDialog.setCancelable(true);
        leaveDialog.setContentView(R.layout.leave_popup);
        Rect displayRectangle = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        leaveDialog.getWindow().setLayout((int) (displayRectangle.width() * 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView titleText = (TextView) leaveDialog.findViewById(R.id.txt_free);
        Button yesButton = (Button) leaveDialog.findViewById(R.id.btn_yes);
        Button noButton = (Button) leaveDialog.findViewById(R.id.btn_no);
        FrameLayout frameLayout = (FrameLayout) leaveDialog.findViewById(R.id.frameLayout);
        ((RelativeLayout) leaveDialog.findViewById(R.id.rv_lay)).setVisibility(View.GONE);
        frameLayout.setVisibility(View.GONE);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                leaveDialog.dismiss();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaveDialog.dismiss();
            }
        });
        leaveDialog.show();
    }

    /**
     * Puts a new layers ListFragment into lay_container under the tag "fragment", removing any
     * earlier one in the same transaction so only one exists. The fragment is tracked in
     * fragmentRefs for removeFragments; a failing commit, such as one after the state is saved, is
     * printed and skipped.
     */
    private void showListFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        ListFragment prevFragment = (ListFragment) fm.findFragmentByTag("fragment");
        this.listFragment = prevFragment;
        if (prevFragment != null) {
            transaction.remove(prevFragment);
        }
        this.listFragment = new ListFragment();
        this.fragmentRefs.add(new WeakReference<Fragment>(this.listFragment));
        transaction.add(R.id.lay_container, this.listFragment, "fragment");
        transaction.addToBackStack(null);
        try {
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers gallery or camera for a picture that becomes a sticker. Gallery goes through request
     * 907 and camera through 905; both results are cropped by UCrop before handleCropResult adds
     * the sticker.
     */
    private void openFilePickerDialog() {
        final Dialog pickDialog = new Dialog(this, R.style.ThemeWithCorners);
        pickDialog.setCancelable(true);
        pickDialog.setContentView(R.layout.img_pic_dialog);
        Rect displayRectangle = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        pickDialog.getWindow().setLayout((int) (displayRectangle.width() * 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView titleText = (TextView) pickDialog.findViewById(R.id.txtTitle);
        ImageView galleryButton = (ImageView) pickDialog.findViewById(R.id.iv_gallery);
        ImageView cameraButton = (ImageView) pickDialog.findViewById(R.id.iv_camera);
        ((RelativeLayout) pickDialog.findViewById(R.id.rv_lay)).setVisibility(View.GONE);
        ((FrameLayout) pickDialog.findViewById(R.id.frameLayout)).setVisibility(View.GONE);
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editing.this.openGallery();
                pickDialog.dismiss();
            }
        });
        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editing.this.launchCamera();
                pickDialog.dismiss();
            }
        });
        pickDialog.show();
    }

    /**
     * Adds the cropped picture as a colored sticker from the path of UCrop's output, closing the
     * picker sheet first if it is showing.
     */
    private void handleCropResult(Intent result) {
        Dialog dialog = this.pickerDialog;
        if (dialog != null && dialog.isShowing()) {
            this.pickerDialog.dismiss();
        }
        Uri resultUri = UCrop.getOutput(result);
        this.stickerType = "colored";
        addSticker("", resultUri.getPath(), null);
    }

    /**
     * Opens the sticker seek bars and then scrolls the canvas so selectedView stays above them.
     * The scroll is posted so that its measurements run after the layout request just made.
     */
    private void showStickerPanel() {
        this.upDownButton.animate().setDuration(500).start();
        this.upDownButton.setBackgroundResource(R.drawable.textlib_down);
        this.seekBarContainer.setVisibility(View.VISIBLE);
        this.stickerPanel.startAnimation(this.showAnimation);
        this.stickerPanel.requestLayout();
        this.stickerPanel.postInvalidate();
        this.stickerPanel.post(new Runnable() {
            @Override
            public void run() {
                Editing.this.stickerScrollView(Editing.this.selectedView);
            }
        });
    }

    /**
     * Collapses the sticker seek bars and re-runs the scroll check on selectedView after the
     * layout pass, as showStickerPanel does.
     */
    private void hideStickerPanel() {
        this.upDownButton.animate().setDuration(500).start();
        this.upDownButton.setBackgroundResource(R.drawable.textlib_up);
        this.stickerPanel.startAnimation(this.hideAnimation);
        this.seekBarContainer.setVisibility(View.GONE);
        this.stickerPanel.requestLayout();
        this.stickerPanel.postInvalidate();
        this.stickerPanel.post(new Runnable() {
            @Override
            public void run() {
                Editing.this.stickerScrollView(Editing.this.selectedView);
            }
        });
    }

    /**
     * Opens the text edit controls and, in a posted step, scrolls the canvas so that selectedView
     * stays above textEditLayout.
     */
    private void showTextPanel() {
        this.upDownButtonTwo.animate().setDuration(500).start();
        this.upDownButtonTwo.setBackgroundResource(R.drawable.textlib_down);
        this.textEditLayout.setVisibility(View.VISIBLE);
        this.textPanel.startAnimation(this.showAnimation);
        this.textPanel.requestLayout();
        this.textPanel.postInvalidate();
        this.textPanel.post(new Runnable() {
            @Override
            public void run() {
                Editing.this.textScrollView(Editing.this.selectedView);
            }
        });
    }

    /**
     * Slides the layers list left by its own right edge over 200 ms, and after the same 200 ms
     * hides it and shows layControlsButton again. Nothing happens when the list is not visible.
     */
    private void slideOutContainer() {
        if (containerLayout.getVisibility() == View.VISIBLE) {
            containerLayout.animate().translationX(-containerLayout.getRight())
                    .setDuration(200).setInterpolator(new AccelerateInterpolator()).start();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Editing.containerLayout.setVisibility(View.GONE);
                    Editing.layControlsButton.setVisibility(View.VISIBLE);
                }
            }, 200);
        }
    }

    /**
     * Runs on every touch-down, rotate-down and scale-down of an element. It resets the shadow
     * nudge offsets, remembers the view, closes the layers list and all panels, and copies the
     * element's style into the seek bars and pickers so the controls start from its values. The
     * guidelines show while the finger is down.
     */
    private void onElementSelected(View selectedView, String elementType) {
        this.leftRightShadow = 0;
        this.topBottomShadow = 0;
        this.selectedView = selectedView;
        // Only the "hideboder" mode clears borders; the touch callbacks in this class pass
        // "viewboder".
        if (elementType.equals("hideboder")) {
            clearBorders();
        }
        slideOutContainer();
        if (selectedView instanceof StickerView) {
            this.effectsPanel.setVisibility(View.GONE);
            this.textPanel.setVisibility(View.GONE);
            this.stickerPanel.setVisibility(View.GONE);
            StickerView stk = (StickerView) selectedView;
            this.stickerColor = stk.getColor();
            this.elementColorPicker.setSelectedColor(this.stickerColor);
            this.alphaSeekBar.setProgress(stk.getAlphaProg());
            this.hueSeekBar.setProgress(stk.getHueProg());
        }
        if (selectedView instanceof AutofitTextRel) {
            showSpacingHint();
            this.effectsPanel.setVisibility(View.GONE);
            this.stickerPanel.setVisibility(View.GONE);
            this.textPanel.setVisibility(View.GONE);
            AutofitTextRel textRel = (AutofitTextRel) selectedView;
            this.selectedTextColor = textRel.getTextColor();
            this.textColorPicker.setSelectedColor(this.selectedTextColor);
            this.fontName = textRel.getFontName();
            this.textColor = textRel.getTextColor();
            this.textShadowColor = textRel.getTextShadowColor();
            this.shadowProgress = textRel.getTextShadowProg();
            this.textAlpha = textRel.getTextAlpha();
            this.bgDrawable = textRel.getBgDrawable();
            this.bgAlphaValue = textRel.getBgAlpha();
            this.rotation = selectedView.getRotation();
            this.bgColor = textRel.getBgColor();
            // A background drawable counts only when it is named and its alpha is nonzero: "btxt3"
            // selects item 3, while no drawable or alpha 0 passes 500 to textAdapter.
            if (!this.bgDrawable.equals("0") && this.bgAlphaValue != 0) {
                this.textAdapter.setSelected(Integer.parseInt(this.bgDrawable.replace("btxt", "")));
                this.textAlphaSeekBar.setProgress(this.textAlpha);
                this.shadowSeekBar.setProgress(this.shadowProgress);
                this.bgAlphaSeekBar.setProgress(this.bgAlphaValue);
            } else {
                this.textAdapter.setSelected(500);
            }
            // The bars are set after both branches. A changed value also calls onProgressChanged,
            // which applies it to whichever texts are bordered at that moment.
            this.textAlphaSeekBar.setProgress(this.textAlpha);
            this.shadowSeekBar.setProgress(this.shadowProgress);
            this.bgAlphaSeekBar.setProgress(this.bgAlphaValue);
        }
        if (this.guidelinesView.getVisibility() == View.GONE) {
            this.guidelinesView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Collapses the text edit controls and re-runs the scroll check on selectedView after the
     * layout pass.
     */
    private void hideTextPanel() {
        this.upDownButtonTwo.animate().setDuration(500).start();
        this.upDownButtonTwo.setBackgroundResource(R.drawable.textlib_up);
        this.textPanel.startAnimation(this.hideAnimation);
        this.textEditLayout.setVisibility(View.GONE);
        this.textPanel.requestLayout();
        this.textPanel.postInvalidate();
        this.textPanel.post(new Runnable() {
            @Override
            public void run() {
                Editing.this.textScrollView(Editing.this.selectedView);
            }
        });
    }

    /**
     * Runs on every move event. For a sticker it refreshes the alpha and hue bars; for a sticker
     * or a text it hides all panels and restores the scroll view, so panels stay closed while
     * dragging.
     */
    private void onElementMoved(View selectedView) {
        boolean isStickerView = selectedView instanceof StickerView;
        if (isStickerView) {
            StickerView sticker = (StickerView) selectedView;
            this.alphaSeekBar.setProgress(sticker.getAlphaProg());
            this.hueSeekBar.setProgress(sticker.getHueProg());
        } else {
            this.stickerPanel.setVisibility(View.GONE);
            this.backgroundPanel.setVisibility(View.GONE);
        }
        if (isStickerView) {
            this.effectsPanel.setVisibility(View.GONE);
            this.textPanel.setVisibility(View.GONE);
            this.stickerPanel.setVisibility(View.GONE);
            this.backgroundPanel.setVisibility(View.GONE);
            resetScrollPosition();
        }
        if (selectedView instanceof AutofitTextRel) {
            this.effectsPanel.setVisibility(View.GONE);
            this.textPanel.setVisibility(View.GONE);
            this.stickerPanel.setVisibility(View.GONE);
            this.backgroundPanel.setVisibility(View.GONE);
            resetScrollPosition();
        }
    }

    /**
     * Replaces the background chooser fragment tagged "option_expand_in" in
     * frameContainerBackground, tracks it in fragmentRefs and adds the change to the back stack;
     * category is passed as the second argument of MainBGFragmentS.newInstance.
     */
    private void showBackgroundFragment(int category, int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        MainBGFragmentS prevFragment = (MainBGFragmentS) fm.findFragmentByTag("option_expand_in");
        if (prevFragment != null) {
            transaction.remove(prevFragment);
        }
        MainBGFragmentS bgFragment = MainBGFragmentS.newInstance(1, category);
        this.fragmentRefs.add(new WeakReference<Fragment>(bgFragment));
        transaction.add(R.id.frameContainerBackground, bgFragment, "option_expand_in");
        transaction.addToBackStack(null);
        try {
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the canvas, panels, seek bars and pickers, sets the bars' ranges and start values, and
     * registers this activity as the click and seek listener. It also builds the font grid and the
     * text background strip and commits the sticker, background and layers fragments.
     * guidelinesView and scrollView are bound in onCreate only after this returns, so nothing here
     * may use them.
     */
    private void initViews() {
        AppConstants.initialize(this);
        containerLayout = (FrameLayout) findViewById(R.id.lay_container);
        this.centerLayout = (RelativeLayout) findViewById(R.id.center_rel);
        this.cameraStickerButton = (ImageView) findViewById(R.id.btnImgCameraSticker);
        this.backgroundImageButton = (ImageView) findViewById(R.id.btnImgBackground);
        this.takePictureButton = (ImageView) findViewById(R.id.btnTakePicture);
        this.colorBackgroundButton = (ImageView) findViewById(R.id.btnColorBackgroundPic);
        this.removeLayout = (RelativeLayout) findViewById(R.id.lay_remove);
        this.textPanel = (RelativeLayout) findViewById(R.id.lay_TextMain);
        this.stickerPanel = (RelativeLayout) findViewById(R.id.lay_StkrMain);
        this.upDownButton = (ImageButton) findViewById(R.id.btn_up_down);
        this.upDownButtonTwo = (ImageButton) findViewById(R.id.btn_up_down1);
        this.mainLayout = (RelativeLayout) findViewById(R.id.main_rel);
        backgroundImageView = (ImageView) findViewById(R.id.background_img);
        this.blurBackgroundView = (ImageView) findViewById(R.id.background_blur);
        canvasLayer = (RelativeLayout) findViewById(R.id.txt_stkr_rel);
        this.artworkButton = (RelativeLayout) findViewById(R.id.select_artwork);
        this.backgroundSelectButton = (RelativeLayout) findViewById(R.id.select_backgnd);
        this.addStickerButton = (RelativeLayout) findViewById(R.id.add_sticker);
        this.addTextButton = (RelativeLayout) findViewById(R.id.add_text);
        this.effectsPanel = (LinearLayout) findViewById(R.id.lay_effects);
        this.stickerMenuLayout = (LinearLayout) findViewById(R.id.lay_sticker);
        this.backgroundPanel = (LinearLayout) findViewById(R.id.lay_background);
        this.handleTailsLayout = (RelativeLayout) findViewById(R.id.lay_handletails);
        this.seekBarContainer = (LinearLayout) findViewById(R.id.seekbar_container);
        this.seekBarHandle = (LinearLayout) findViewById(R.id.seekbar_handle);
        this.shapeLayout = (RelativeLayout) findViewById(R.id.shape_rel);
        tailSeekBar = (SeekBar) findViewById(R.id.seek_tailys);
        this.alphaSeekBar = (SeekBar) findViewById(R.id.alpha_seekBar);
        this.bgAlphaSeekBar = (SeekBar) findViewById(R.id.seekBar3);
        this.shadowSeekBar = (SeekBar) findViewById(R.id.seekBar_shadow);
        this.textCurveSeekBar = (SeekBar) findViewById(R.id.seekTextCurve);
        this.hueSeekBar = (SeekBar) findViewById(R.id.hue_seekBar);
        this.shadowBlurSeekBar = (SeekBar) findViewById(R.id.seekShadowBlur);
        this.transparentImage = (ImageView) findViewById(R.id.trans_img);
        this.alphaSeekBar.setOnSeekBarChangeListener(this);
        this.bgAlphaSeekBar.setOnSeekBarChangeListener(this);
        this.shadowSeekBar.setOnSeekBarChangeListener(this);
        this.hueSeekBar.setOnSeekBarChangeListener(this);
        tailSeekBar.setOnSeekBarChangeListener(this);
        this.transparencySeekBar = (SeekBar) findViewById(R.id.seek);
        this.filterPanel = (RelativeLayout) findViewById(R.id.lay_filter);
        this.duplicateTextButton = (ImageView) findViewById(R.id.lay_dupliText);
        this.duplicateStickerButton = (LinearLayout) findViewById(R.id.lay_dupliStkr);
        this.editButton = (ImageView) findViewById(R.id.lay_edit);
        this.duplicateTextButton.setOnClickListener(this);
        this.duplicateStickerButton.setOnClickListener(this);
        this.editButton.setOnClickListener(this);
        this.blurSeekBar = (SeekBar) findViewById(R.id.seek_blur);
        this.logoLayout = (LinearLayout) findViewById(R.id.logo_ll);
        this.doneButton = (ImageView) findViewById(R.id.btn_done);
        this.pickerButton = (ImageView) findViewById(R.id.btn_picker);
        this.closeButton = (ImageView) findViewById(R.id.btn_close);
        layControlsButton = (ImageView) findViewById(R.id.btn_layControls);
        this.textEditLayout = (LinearLayout) findViewById(R.id.lay_textEdit);
        this.textAlphaSeekBar = (SeekBar) findViewById(R.id.seekBar2);
        this.textColorPicker = (LineColorPicker) findViewById(R.id.picker);
        this.elementColorPicker = (LineColorPicker) findViewById(R.id.picker1);
        this.shadowColorPicker = (LineColorPicker) findViewById(R.id.pickerShadow);
        this.bgColorPicker = (LineColorPicker) findViewById(R.id.pickerBg);
        this.colorLayout = (RelativeLayout) findViewById(R.id.lay_color);
        this.hueLayout = (RelativeLayout) findViewById(R.id.lay_hue);
        this.controlIcon = (ImageView) findViewById(R.id.imgContolIcon);
        this.colorOpacityIcon = (ImageView) findViewById(R.id.imgColorOpacityIcon);
        this.controlTabText = (TextView) findViewById(R.id.txtControlText);
        this.colorOpacityText = (TextView) findViewById(R.id.txtColorOpacity);
        this.letterSpacingSeekBar = (SeekBar) findViewById(R.id.seekLetterSpacing);
        this.lineSpacingSeekBar = (SeekBar) findViewById(R.id.seekLineSpacing);
        // transparentImage starts with the btxt0 drawable at imageAlpha 80; setImageAlpha takes
        // 0..255, matching transparencySeekBar's max of 255.
        this.transparentImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.btxt0));
        this.hueSeekBar.setProgress(1);
        this.transparencySeekBar.setMax(255);
        this.transparencySeekBar.setProgress(this.imageAlpha);
        this.blurSeekBar.setMax(255);
        this.shadowSeekBar.setProgress(0);
        this.bgAlphaSeekBar.setProgress(255);
        this.blurSeekBar.setProgress(this.blurProgress);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.transparentImage.setImageAlpha(this.imageAlpha);
        } else {
            this.transparentImage.setAlpha(this.imageAlpha);
        }
        // The tail bar covers 0..290 and starts at 90.
        tailSeekBar.setMax(290);
        tailSeekBar.setProgress(90);
        this.transparencySeekBar.setOnSeekBarChangeListener(this);
        this.blurSeekBar.setOnSeekBarChangeListener(this);
        this.doneButton.setOnClickListener(this);
        this.pickerButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        layControlsButton.setOnClickListener(this);
        this.artworkButton.setOnClickListener(this);
        this.backgroundSelectButton.setOnClickListener(this);
        this.addStickerButton.setOnClickListener(this);
        this.addTextButton.setOnClickListener(this);
        this.removeLayout.setOnClickListener(this);
        this.centerLayout.setOnClickListener(this);
        // showAnimation and hideAnimation are the two animations reused by every panel open and
        // close in this class.
        this.showAnimation = AppConstants.getShowAnimation(this);
        AppConstants.getInAnimation(this);
        this.hideAnimation = AppConstants.getHideAnimation(this);
        AppConstants.getOutAnimation(this);
        AppConstants.getFadeAnimation(this);
        this.textAlphaSeekBar.setOnSeekBarChangeListener(this);
        this.cameraStickerButton.setOnClickListener(this);
        this.backgroundImageButton.setOnClickListener(this);
        this.colorBackgroundButton.setOnClickListener(this);
        this.takePictureButton.setOnClickListener(this);
        // The sticker strip, sticker fragment, background fragment and, at the end, the layers
        // fragment are created here, each fragment tracked in fragmentRefs.
        setupStickerCategories();
        showStickerFragment(this.stickerCategory, this.stickerIndex);
        showBackgroundFragment(this.bgCategory, this.bgIndex);
        setEmptyClickListeners();
        this.letterSpacingSeekBar.setOnSeekBarChangeListener(this);
        this.lineSpacingSeekBar.setOnSeekBarChangeListener(this);
        this.textCurveSeekBar.setOnSeekBarChangeListener(this);
        this.shadowBlurSeekBar.setOnSeekBarChangeListener(this);
        this.fontsShowLayout = (LinearLayout) findViewById(R.id.fontsShow);
        this.fontsSpacingLayout = (LinearLayout) findViewById(R.id.fontsSpacing);
        this.fontsCurveLayout = (LinearLayout) findViewById(R.id.fontsCurve);
        this.colorShowLayout = (LinearLayout) findViewById(R.id.colorShow);
        this.shadowShowLayout = (LinearLayout) findViewById(R.id.sadowShow);
        this.backgroundShowLayout = (LinearLayout) findViewById(R.id.bgShow);
        this.controlsShowLayout = (LinearLayout) findViewById(R.id.controlsShow);
        // The font grid starts with item 0 selected; a tap applies that font to bordered texts and
        // moves the selection.
        this.fontAdapter = new FontAdapter(this, getResources().getStringArray(R.array.fonts_array));
        this.fontAdapter.setSelected(0);
        ((GridView) findViewById(R.id.font_gridview)).setAdapter(this.fontAdapter);
        this.fontAdapter.setItemClickCallback(new OnClickCallback<ArrayList<String>, Integer, String, Activity>() {
            @Override
            public void onResult(ArrayList<String> arrayList, Integer position, String fontPath, Activity activity) {
                Editing.this.applyFont(fontPath);
                Editing.this.fontAdapter.setSelected(position);
            }
        });
        this.textAdapter = new TextAdapter(this, AppConstants.textBackgroundIds);
        RecyclerView textRecyclerView = (RecyclerView) findViewById(R.id.txtBg_recylr);
        textRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        textRecyclerView.setHasFixedSize(true);
        textRecyclerView.setAdapter(this.textAdapter);
        // Tapping background item n applies the drawable "btxt" + n, so position 4 becomes
        // "btxt4"; onElementSelected parses that number back.
        textRecyclerView.addOnItemTouchListener(new RecyclerClickListener(this,
                new RecyclerClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                String textBg = String.valueOf(position);
                Editing.this.setTextBackground("btxt" + textBg);
            }
        }));
        this.colorOpacityLayout = (RelativeLayout) findViewById(R.id.lay_colorOpacity);
        this.stickerControlLayout = (RelativeLayout) findViewById(R.id.lay_controlStkr);
        this.colorOpacityContainer = (LinearLayout) findViewById(R.id.lay_colorOacity);
        this.stickerControlsLayout = (LinearLayout) findViewById(R.id.controlsShowStkr);
        this.colorOpacityLayout.setOnClickListener(this);
        this.stickerControlLayout.setOnClickListener(this);
        showListFragment();
    }

    /**
     * Runs when a touch, rotate or scale gesture ends. It opens the matching panel if it is
     * closed, makes the touched view the only bordered element, and hides the guidelines that
     * onElementSelected showed.
     */
    private void onElementTouchUp(final View view) {
        if (view instanceof AutofitTextRel) {
            if (this.textPanel.getVisibility() == View.GONE) {
                this.textPanel.setVisibility(View.VISIBLE);
                clearBorders();
                ((AutofitTextRel) view).setBorderVisibility(true);
                // The text panel scrolls only when lastTouchedView equals selectedView, which an
                // up/down toggle sets; otherwise the canvas stays where resetScrollPosition left
                // it.
                if (this.lastTouchedView == this.selectedView) {
                    this.textPanel.post(new Runnable() {
                        @Override
                        public void run() {
                            Editing.this.textScrollView(view);
                        }
                    });
                }
            }
            // Puts the alpha bar back to the last value the user set; 0 is skipped. A changed
            // value reaches the now-bordered text through onProgressChanged.
            int alphaProgress = this.textAlphaProgress;
            if (alphaProgress != 0) {
                this.textAlphaSeekBar.setProgress(alphaProgress);
            }
        }
        if (view instanceof StickerView) {
            StickerView sticker = (StickerView) view;
            // Concatenating with "" turns a null color type into "null", which falls into the hue
            // branch.
            if (("" + sticker.getColorType()).equals("white")) {
                this.colorLayout.setVisibility(View.VISIBLE);
                this.hueLayout.setVisibility(View.GONE);
            } else {
                this.colorLayout.setVisibility(View.GONE);
                this.hueLayout.setVisibility(View.VISIBLE);
            }
            if (this.stickerPanel.getVisibility() == View.GONE) {
                this.stickerPanel.setVisibility(View.VISIBLE);
                clearBorders();
                sticker.setBorderVisibility(true);
                this.stickerPanel.startAnimation(this.showAnimation);
                this.stickerPanel.post(new Runnable() {
                    @Override
                    public void run() {
                        Editing.this.stickerScrollView(view);
                    }
                });
            }
        }
        if (this.guidelinesView.getVisibility() == View.VISIBLE) {
            this.guidelinesView.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the sticker fragment tagged "sticker_expand_in" in frameContainerSticker with one
     * for the given category and index, tracked in fragmentRefs and added to the back stack.
     */
    private void showStickerFragment(int category, int stkrIndex) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        MainStickerFragment prevFragment = (MainStickerFragment) fm.findFragmentByTag("sticker_expand_in");
        if (prevFragment != null) {
            transaction.remove(prevFragment);
        }
        MainStickerFragment stickerFragment = MainStickerFragment.newInstance(category, stkrIndex);
        this.fragmentRefs.add(new WeakReference<Fragment>(stickerFragment));
        transaction.add(R.id.frameContainerSticker, stickerFragment, "sticker_expand_in");
        transaction.addToBackStack(null);
        try {
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens an AmbilWarna dialog starting at accentColor; OK applies the color as the background
     * of bordered texts and cancel only logs.
     */
    private void openElementBgColorPicker(boolean isAlphaSupported) {
        new AmbilWarnaDialog(this, this.accentColor, isAlphaSupported, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                Editing.this.setElementBgColor(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                Log.e("PosterActivity", "onCancel: ");
            }
        }).show();
    }

    /**
     * Makes a plain color the background. A 720 x 1280 bitmap filled with the color is resized to
     * the background view's current size, stored as AppConstants.backgroundBitmap, and set with no
     * texture and no ratio; an open picker sheet or background panel is closed first.
     */
    private void updateCanvasColor(int canvasColor) {
        Dialog dialog = this.pickerDialog;
        if (dialog != null && dialog.isShowing()) {
            this.pickerDialog.dismiss();
        }
        if (this.backgroundPanel.getVisibility() == View.VISIBLE) {
            this.backgroundPanel.startAnimation(this.hideAnimation);
            this.backgroundPanel.setVisibility(View.GONE);
        }
        Bitmap colorBitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        colorBitmap.eraseColor(canvasColor);
        Log.e("PosterActivity", "updateColor: ");
        try {
            // The canvas size is refreshed from the view here, so later backgrounds use it too;
            // resizeByHeightWidth takes height before width.
            this.canvasWidth = backgroundImageView.getWidth();
            Bitmap bmp = AppConstants.backgroundBitmap = ImageUtils.resizeByHeightWidth(colorBitmap,
                    (int) (this.canvasHeight = backgroundImageView.getHeight()), (int) this.canvasWidth);
            this.hasTexture = false;
            this.ratio = "";
            this.tempPath = "Temp_Path";
            setBackgroundBitmap(bmp, "nonCreated");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens an AmbilWarna dialog starting at accentColor; OK applies the color as the shadow of
     * bordered texts and cancel only logs.
     */
    private void openShadowColorPicker(boolean isAlphaSupported) {
        new AmbilWarnaDialog(this, this.accentColor, isAlphaSupported, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                Editing.this.setShadowColor(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                Log.e("PosterActivity", "onCancel: ");
            }
        }).show();
    }

    /**
     * Sets a solid background color, with alpha from the background alpha bar, on bordered texts
     * and sets bgDrawable to "0", so the next onElementSelected highlights no drawable.
     */
    private void setElementBgColor(int color) {
        int cc = canvasLayer.getChildCount();
        for (int i = 0; i < cc; i++) {
            View v = canvasLayer.getChildAt(i);
            if (v instanceof AutofitTextRel) {
                AutofitTextRel aTextRel = (AutofitTextRel) v;
                if (aTextRel.getBorderVisibility()) {
                    aTextRel.setBgAlpha(this.bgAlphaSeekBar.getProgress());
                    aTextRel.setBgColor(color);
                    this.bgColor = color;
                    this.bgDrawable = "0";
                }
            }
        }
    }

    /**
     * Opens an AmbilWarna dialog starting at accentColor; OK sends the color to setTextColor and
     * cancel only logs.
     */
    private void openTextColorPicker(boolean isAlphaSupported) {
        new AmbilWarnaDialog(this, this.accentColor, isAlphaSupported, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                Editing.this.setTextColor(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                Log.e("PosterActivity", "onCancel: ");
            }
        }).show();
    }

    /**
     * Serves both element kinds: bordered texts take the color as text color and bordered stickers
     * as their color, and the matching picker is moved to it. Both the text and the element line
     * pickers call this, so either one colors whatever is bordered.
     */
    private void setTextColor(int color) {
        int cc = canvasLayer.getChildCount();
        for (int i = 0; i < cc; i++) {
            View v = canvasLayer.getChildAt(i);
            if (v instanceof AutofitTextRel) {
                AutofitTextRel aTextRel = (AutofitTextRel) v;
                if (aTextRel.getBorderVisibility()) {
                    aTextRel.setTextColor(color);
                    this.textColor = color;
                    this.selectedTextColor = color;
                    this.textColorPicker.setSelectedColor(color);
                }
            }
            if (v instanceof StickerView) {
                StickerView stkr = (StickerView) v;
                if (stkr.getBorderVisibility()) {
                    stkr.setColor(color);
                    this.stickerColor = color;
                    this.elementColorPicker.setSelectedColor(color);
                }
            }
        }
    }

    /**
     * Moves every bordered element one step: "incrX" right, "decX" left, "incrY" down and "decY"
     * up; any other string does nothing. Texts use incrX, decX, incrY and decY, and stickers use
     * moveRight, moveLeft, moveDown and moveUp.
     */
    private void nudgeSelected(String nudgeMode) {
        int cc = canvasLayer.getChildCount();
        for (int i = 0; i < cc; i++) {
            View v = canvasLayer.getChildAt(i);
            if (v instanceof AutofitTextRel) {
                AutofitTextRel aTextRel = (AutofitTextRel) v;
                if (aTextRel.getBorderVisibility()) {
                    if (nudgeMode.equals("incrX")) {
                        aTextRel.incrX();
                    }
                    if (nudgeMode.equals("decX")) {
                        aTextRel.decX();
                    }
                    if (nudgeMode.equals("incrY")) {
                        aTextRel.incrY();
                    }
                    if (nudgeMode.equals("decY")) {
                        aTextRel.decY();
                    }
                }
            }
            if (v instanceof StickerView) {
                StickerView stkr = (StickerView) v;
                if (stkr.getBorderVisibility()) {
                    if (nudgeMode.equals("incrX")) {
                        stkr.moveRight();
                    }
                    if (nudgeMode.equals("decX")) {
                        stkr.moveLeft();
                    }
                    if (nudgeMode.equals("incrY")) {
                        stkr.moveDown();
                    }
                    if (nudgeMode.equals("decY")) {
                        stkr.moveUp();
                    }
                }
            }
        }
    }

    /**
     * Sets the shadow color on bordered texts and records it as the shadow color for future texts.
     */
    private void setShadowColor(int color) {
        int cc = canvasLayer.getChildCount();
        for (int i = 0; i < cc; i++) {
            View v = canvasLayer.getChildAt(i);
            if (v instanceof AutofitTextRel) {
                AutofitTextRel aTextRel = (AutofitTextRel) v;
                if (aTextRel.getBorderVisibility()) {
                    aTextRel.setTextShadowColor(color);
                    this.textShadowColor = color;
                }
            }
        }
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size, so whatever is on screen,
     * borders included, is captured; btn_done hides borders and guidelines first. A view that is
     * not laid out yet has size 0, and createBitmap then throws IllegalArgumentException.
     */
    private Bitmap captureView(View view) {
        Bitmap screenshot;
        try {
            screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                    Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(screenshot));
        } finally {
            view.destroyDrawingCache();
        }
        return screenshot;
    }

    /**
     * Ends editing after a tap on the empty canvas or the remove area: restores the scroll view,
     * hides the text panel, shows the texture tail controls when a texture is in use, slides out
     * the layers list and unselects all elements.
     */
    private void dismissEditing() {
        resetScrollPosition();
        if (this.textPanel.getVisibility() == View.VISIBLE) {
            this.textPanel.startAnimation(this.hideAnimation);
            this.textPanel.setVisibility(View.GONE);
        }
        if (this.hasTexture) {
            this.handleTailsLayout.setVisibility(View.VISIBLE);
        }
        slideOutContainer();
        clearBorders();
    }

    /**
     * Removes every fragment still alive in one transaction, then forgets all references,
     * including those already collected.
     */
    private void removeFragments() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (WeakReference<Fragment> fragmentRef : this.fragmentRefs) {
            Fragment fragment = fragmentRef.get();
            if (fragment != null) {
                ft.remove(fragment);
            }
        }
        try {
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.fragmentRefs.clear();
    }

    /**
     * Undoes what stickerScrollView and textScrollView did. Unless the scroll view's screen top
     * already equals 70 dp in pixels, it is moved to initialScrollY minus 70 dp; with
     * initialScrollY 300 and 70 dp = 210 px at 3x density, Y becomes 90.
     */
    private void resetScrollPosition() {
        int[] location = new int[2];
        this.scrollView.getLocationOnScreen(location);
        if ((float) location[1] != ImageUtils.dpToPx(this, 70)) {
            this.scrollView.setY(this.initialScrollY - ImageUtils.dpToPx(this, 70));
        }
        // MATCH_PARENT and WRAP_CONTENT clear any height set by the scroll helpers.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The new params carry only END_OF and replace the CENTER_IN_PARENT params set in
        // onCreate.
        lp.addRule(RelativeLayout.END_OF);
        this.scrollView.setLayoutParams(lp);
        this.scrollView.postInvalidate();
        this.scrollView.requestLayout();
    }

    /**
     * Writes editedBitmap to the storage folder on a worker thread behind a non-cancelable
     * progress dialog; when the dialog is dismissed, its listener shows an interstitial and then
     * opens SaveActivity with the path. The name is BirthdayWishes_ plus the current time in
     * milliseconds, ending in .png when exact is true and .jpg otherwise; btn_done passes true.
     */
    private void saveImage(final boolean exact) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.plzwait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            @SuppressLint("WrongConstant")
            public void run() {
                try {
                    File directory = new File(MainActivity.getStorageFolder());
                    // If the folder is missing and mkdirs fails, the thread stops before any file
                    // name is chosen.
                    if (!directory.exists() && !directory.mkdirs()) {
                        Editing.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Editing.this.getApplicationContext(),
                                        Editing.this.getResources().getString(R.string.create_dir_err),
                                        Toast.LENGTH_LONG).show();
                                // Nothing was saved: the dialog closes without opening the save
                                // screen.
                                progressDialog.setOnDismissListener(null);
                                progressDialog.dismiss();
                            }
                        });
                        return;
                    }
                    String saveImageName = "BirthdayWishes_" + System.currentTimeMillis();
                    String finalFile = exact ? saveImageName + ".png" : saveImageName + ".jpg";
                    Editing.this.savedImagePath = directory.getPath() + File.separator + finalFile;
                    File output = new File(Editing.this.savedImagePath);
                    try {
                        if (!output.exists()) {
                            output.createNewFile();
                        }
                        FileOutputStream fos = new FileOutputStream(output);
                        // The image is drawn over a white fill, so transparent areas come out white.
                        Bitmap outputBitmap = Bitmap.createBitmap(Editing.this.editedBitmap.getWidth(),
                                Editing.this.editedBitmap.getHeight(), Editing.this.editedBitmap.getConfig());
                        Canvas cv = new Canvas(outputBitmap);
                        cv.drawColor(Color.WHITE);
                        cv.drawBitmap(Editing.this.editedBitmap, 0.0f, 0.0f, null);
                        // PNG is lossless, so the quality argument of 100 has no effect on the
                        // output.
                        Editing.this.compressed = outputBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        // Only the white-backed copy is recycled; editedBitmap itself is kept.
                        outputBitmap.recycle();
                        fos.flush();
                        fos.close();
                        Editing.imageSaved = true;
                        // The media scan adds the new file to the media store so that gallery apps
                        // can list it.
                        MediaScannerConnection.scanFile(Editing.this, new String[]{output.getAbsolutePath()}, null,
                                new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
                        String packageName = Editing.this.getApplicationContext().getPackageName();
                        Editing.this.sendBroadcast(new Intent("android.id.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                FileProvider.getUriForFile(Editing.this, packageName + ".provider", output)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A failed write keeps the user in the editor instead of opening the save
                        // screen on a missing or empty file.
                        if (!Editing.this.compressed) {
                            progressDialog.setOnDismissListener(null);
                        }
                    }
                    // The one-second wait comes before the dismiss, and the UI thread attaches the
                    // dismiss listener right after starting this thread.
                    Thread.sleep(1000);
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                adMob.getInstance().showInterstitial(Editing.this, new adMob.MyCallback() {
                    @Override
                    public void onFinished() {
                        Intent intent = new Intent(Editing.this.getApplicationContext(), SaveActivity.class);
                        intent.putExtra("imagePath", Editing.this.savedImagePath);
                        Editing.this.startActivity(intent);
                        Editing.this.finish();
                    }
                });
            }
        });
    }

    private void checkBorderVisibility() {
        int cc = canvasLayer.getChildCount();
        for (int i = 0; i < cc; i++) {
            View v = canvasLayer.getChildAt(i);
            if (v instanceof AutofitTextRel) {
                ((AutofitTextRel) v).getBorderVisibility();
            }
        }
    }

    /**
     * Moves the shadow down by adding 4 to the vertical offset and applies it to bordered texts.
     */
    private void increaseVerticalShadow() {
        this.topBottomShadow += 4;
        int cc = canvasLayer.getChildCount();
        for (int i = 0; i < cc; i++) {
            View v = canvasLayer.getChildAt(i);
            if (v instanceof AutofitTextRel) {
                AutofitTextRel aTextRel = (AutofitTextRel) v;
                if (aTextRel.getBorderVisibility()) {
                    aTextRel.setTopBottomShadow(this.topBottomShadow);
                }
            }
        }
    }

    /**
     * Calls setCapitalFont on every bordered text.
     */
    private void capitalizeText() {
        int cc = canvasLayer.getChildCount();
        for (int i = 0; i < cc; i++) {
            View v = canvasLayer.getChildAt(i);
            if (v instanceof AutofitTextRel) {
                AutofitTextRel aTextRel = (AutofitTextRel) v;
                if (aTextRel.getBorderVisibility()) {
                    aTextRel.setCapitalFont();
                }
            }
        }
    }

    /**
     * Center-aligns every bordered text.
     */
    private void centerText() {
        int cc = canvasLayer.getChildCount();
        for (int i = 0; i < cc; i++) {
            View v = canvasLayer.getChildAt(i);
            if (v instanceof AutofitTextRel) {
                AutofitTextRel aTextRel = (AutofitTextRel) v;
                if (aTextRel.getBorderVisibility()) {
                    aTextRel.setCenterAlignment();
                }
            }
        }
    }

    /**
     * Adds a sticker from a drawable name or a file path as a 140 dp square centered on
     * mainLayout, and makes it the only bordered element. With mainLayout 1080 px wide at 3x
     * density, 70 dp is 210 px, so posX is 540 - 210 = 330. stickerType must be set before the
     * call, since it chooses the color or hue controls and becomes the sticker's color type.
     */
    private void addSticker(String name, String path, Bitmap bmp) {
        if (this.stickerPanel.getVisibility() == View.GONE) {
            this.stickerPanel.setVisibility(View.VISIBLE);
            this.stickerPanel.startAnimation(this.showAnimation);
        }
        if (this.stickerType.equals("white")) {
            this.colorLayout.setVisibility(View.VISIBLE);
            this.hueLayout.setVisibility(View.GONE);
        } else {
            this.colorLayout.setVisibility(View.GONE);
            this.hueLayout.setVisibility(View.VISIBLE);
        }
        clearBorders();
        // Borders were cleared just above, so resetting the hue bar to 1 changes no existing
        // sticker, and the new sticker records 1 as its hue.
        this.hueSeekBar.setProgress(1);
        ElementInfo elementWrapper = new ElementInfo();
        elementWrapper.setPosX(this.mainLayout.getWidth() / 2 - ImageUtils.dpToPx(this, 70));
        elementWrapper.setPosY(this.mainLayout.getHeight() / 2 - ImageUtils.dpToPx(this, 70));
        elementWrapper.setWidth(ImageUtils.dpToPx(this, 140));
        elementWrapper.setHeight(ImageUtils.dpToPx(this, 140));
        elementWrapper.setRotation(0.0f);
        elementWrapper.setBgDrawableName(name);
        elementWrapper.setBitmap(bmp);
        elementWrapper.setColorType(this.stickerType);
        elementWrapper.setType("STICKER");
        elementWrapper.setAlphaProg(255);
        elementWrapper.setColor(0);
        elementWrapper.setStrPath(path);
        elementWrapper.setHueProg(this.hueSeekBar.getProgress());
        elementWrapper.setMarginsText("0,0");
        StickerView stickerView = new StickerView(this);
        // The sticker's maximum size is the canvas size, and the main layout's size is given to it
        // separately.
        stickerView.setMaxSize(this.canvasWidth, this.canvasHeight);
        stickerView.setMainLayoutWH(this.mainLayout.getWidth(), this.mainLayout.getHeight());
        stickerView.setComponentInfo(elementWrapper);
        stickerView.setId(ViewIdGenerator.generateId());
        canvasLayer.addView(stickerView);
        stickerView.setTouchEventListener(this);
        stickerView.setBorderVisibility(true);
    }

    /**
     * Adds a drawable-resource sticker by name, showing the color controls for "white" stickers
     * and the hue controls otherwise, and closes the effects and text panels first.
     */
    private void addStickerFromResource(String type, String stkrId) {
        this.stickerType = type;
        if (type.equals("white")) {
            this.colorLayout.setVisibility(View.VISIBLE);
            this.hueLayout.setVisibility(View.GONE);
        } else {
            this.colorLayout.setVisibility(View.GONE);
            this.hueLayout.setVisibility(View.VISIBLE);
        }
        this.effectsPanel.setVisibility(View.GONE);
        this.textPanel.setVisibility(View.GONE);
        addSticker(stkrId, "", null);
    }

    /**
     * Makes bitmap the background: mainLayout is sized to it, currentBitmap and sourceBitmap point
     * at it, and a blur of it is started. Work that needs measured sizes is posted to run after
     * layout: guidelines sized to mainLayout, the scroll view's resting top, and a copy of
     * sourceBitmap resized to centerLayout.
     */
    private void setBackgroundBitmap(Bitmap bitmap, String bType) {
        this.mainLayout.getLayoutParams().width = bitmap.getWidth();
        this.mainLayout.getLayoutParams().height = bitmap.getHeight();
        this.mainLayout.postInvalidate();
        this.mainLayout.requestLayout();
        backgroundImageView.setImageBitmap(bitmap);
        currentBitmap = bitmap;
        sourceBitmap = bitmap;
        this.mainLayout.post(new Runnable() {
            @Override
            public void run() {
                Editing.this.guidelinesView.setImageBitmap(AppConstants.createGuidelines(Editing.editingInstance,
                        Editing.this.mainLayout.getWidth(), Editing.this.mainLayout.getHeight()));
                // A second post, so the scroll view's screen position is read only after
                // mainLayout's new size has been laid out; this is where initialScrollY stops
                // being -1.
                Editing.this.scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        int[] location = new int[2];
                        Editing.this.scrollView.getLocationOnScreen(location);
                        Editing.this.initialScrollY = Editing.this.scrollTop = location[1];
                    }
                });
                try {
                    float oldWidth = Editing.sourceBitmap.getWidth();
                    float oldHeight = Editing.sourceBitmap.getHeight();
                    float newHeight = (Editing.sourceBitmap = ImageUtils.resizeBitmap(Editing.sourceBitmap,
                            Editing.this.centerLayout.getWidth(), Editing.this.centerLayout.getHeight())).getHeight();
                    // For example, 720 x 1280 resized to 540 x 960 gives 0.75 for both scales.
                    Editing.this.widthScale = Editing.sourceBitmap.getWidth() / oldWidth;
                    Editing.this.heightScale = newHeight / oldHeight;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The blur layer shows only while blurProgress is nonzero. The blur task receives the
        // bitmap just set, because the posted resize of sourceBitmap has not run yet.
        if (this.blurProgress != 0) {
            this.blurBackgroundView.setVisibility(View.VISIBLE);
        } else {
            this.blurBackgroundView.setVisibility(View.GONE);
        }
        new BlurOperationAsync(this, sourceBitmap, this.blurBackgroundView).execute(new String[]{""});
    }

    /**
     * Re-textures currentBitmap with the tail bar's value; index 0 leaves the background
     * unchanged. setBackgroundImage leaves sourceBitmap and the blur layer alone.
     */
    private void applyTexture(int newTexture) {
        if (newTexture != 0) {
            setBackgroundImage(AppConstants.applyTexture(this, newTexture, currentBitmap, tailSeekBar));
        }
    }

    /**
     * Sizes mainLayout to the bitmap and shows it, updating currentBitmap only; the guidelines,
     * sourceBitmap and blur from the last setBackgroundBitmap stay as they are.
     */
    private void setBackgroundImage(Bitmap bitmap) {
        this.mainLayout.getLayoutParams().width = bitmap.getWidth();
        this.mainLayout.getLayoutParams().height = bitmap.getHeight();
        this.mainLayout.postInvalidate();
        this.mainLayout.requestLayout();
        backgroundImageView.setImageBitmap(bitmap);
        currentBitmap = bitmap;
    }

    /**
     * Crops the bitmap to ratio, resizes it to canvasWidth x canvasHeight and textures it when
     * bgPath is "Texture". Five common ratios are matched by name; any other "w:h" string is split
     * and parsed, so "2:3" works while a string without a colon or numbers throws. An empty ratio
     * keeps the bitmap's own proportions.
     */
    private void applyBackgroundRatio(String ratio, String bgPath, Bitmap bitmap, String state) {
        if (!ratio.equals("")) {
            if (ratio.equals("1:1")) {
                bitmap = cropBitmapToRatio(bitmap, 1, 1);
            } else if (ratio.equals("16:9")) {
                bitmap = cropBitmapToRatio(bitmap, 16, 9);
            } else if (ratio.equals("9:16")) {
                bitmap = cropBitmapToRatio(bitmap, 9, 16);
            } else if (ratio.equals("4:3")) {
                bitmap = cropBitmapToRatio(bitmap, 4, 3);
            } else if (ratio.equals("3:4")) {
                bitmap = cropBitmapToRatio(bitmap, 3, 4);
            } else {
                String[] ratioParts = ratio.split(":");
                bitmap = cropBitmapToRatio(bitmap, Integer.parseInt(ratioParts[0]), Integer.parseInt(ratioParts[1]));
            }
        }
        Bitmap ratioBitmap = ImageUtils.resizeBitmap(bitmap, (int) this.canvasWidth, (int) this.canvasHeight);
        if (state.equals("created")) {
            if (bgPath.equals("Texture")) {
                setBackgroundBitmap(AppConstants.applyTexture(this, this.textureIndex, ratioBitmap, tailSeekBar),
                        "created");
            } else {
                setBackgroundBitmap(ratioBitmap, "created");
            }
        } else if (bgPath.equals("Texture")) {
            setBackgroundBitmap(AppConstants.applyTexture(this, this.textureIndex, ratioBitmap, tailSeekBar),
                    "nonCreated");
        } else {
            setBackgroundBitmap(ratioBitmap, "nonCreated");
        }
    }

    /**
     * Calls setItalicFont on every bordered text.
     */
    private void italicizeText() {
        int cc = canvasLayer.getChildCount();
        for (int i = 0; i < cc; i++) {
            View v = canvasLayer.getChildAt(i);
            if (v instanceof AutofitTextRel) {
                AutofitTextRel aTextRel = (AutofitTextRel) v;
                if (aTextRel.getBorderVisibility()) {
                    aTextRel.setItalicFont();
                }
            }
        }
    }

    /**
     * Empties and hides the view-all overlay, the first thing onBackPressed checks.
     */
    private boolean hideViewAllLayout() {
        this.viewAllLayout.removeAllViews();
        this.viewAllLayout.setVisibility(View.GONE);
        return false;
    }

    /**
     * Left-aligns every bordered text.
     */
    private void alignTextLeft() {
        int cc = canvasLayer.getChildCount();
        for (int i = 0; i < cc; i++) {
            View v = canvasLayer.getChildAt(i);
            if (v instanceof AutofitTextRel) {
                AutofitTextRel aTextRel = (AutofitTextRel) v;
                if (aTextRel.getBorderVisibility()) {
                    aTextRel.setLeftAlignment();
                }
            }
        }
    }

    /**
     * Opens an AmbilWarna dialog starting at accentColor; OK turns the color into the whole
     * background through updateCanvasColor, and cancel does nothing.
     */
    private void openCanvasColorPicker(boolean isAlphaSupported) {
        new AmbilWarnaDialog(this, this.accentColor, isAlphaSupported, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                Editing.this.updateCanvasColor(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        }).show();
    }

    /**
     * Moves the shadow left by taking 4 from the horizontal offset and applies it to bordered
     * texts.
     */
    private void decreaseHorizontalShadow() {
        this.leftRightShadow -= 4;
        int cc = canvasLayer.getChildCount();
        for (int i = 0; i < cc; i++) {
            View v = canvasLayer.getChildAt(i);
            if (v instanceof AutofitTextRel) {
                AutofitTextRel aTextRel = (AutofitTextRel) v;
                if (aTextRel.getBorderVisibility()) {
                    aTextRel.setLeftRightShadow(this.leftRightShadow);
                }
            }
        }
    }

    /**
     * Applies the current letterSpacing field to bordered texts; onProgressChanged updates the
     * field first.
     */
    private void applyLetterSpacing() {
        int cc = canvasLayer.getChildCount();
        for (int i = 0; i < cc; i++) {
            View v = canvasLayer.getChildAt(i);
            if (v instanceof AutofitTextRel) {
                AutofitTextRel aTextRel = (AutofitTextRel) v;
                if (aTextRel.getBorderVisibility()) {
                    aTextRel.setLetterSpacing(this.letterSpacing);
                }
            }
        }
    }

    /**
     * Frees memory when the editor is destroyed: recycles and clears the edited, current, done and
     * spare bitmaps, removes the tracked fragments and clears Glide's caches. Glide requires
     * clearDiskCache off the main thread, so it runs on a new thread, while clearMemory runs here
     * on the main thread. A recycled bitmap must not be drawn again after this.
     */
    public void releaseResources() {
        Bitmap edited = this.editedBitmap;
        if (edited != null) {
            edited.recycle();
            this.editedBitmap = null;
        }
        Bitmap current = currentBitmap;
        if (current != null) {
            current.recycle();
            currentBitmap = null;
        }
        Bitmap done = doneBitmap;
        if (done != null) {
            done.recycle();
            doneBitmap = null;
        }
        Bitmap spare = spareBitmap;
        if (spare != null) {
            spare.recycle();
            spareBitmap = null;
        }
        removeFragments();
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Glide.get(Editing.this).clearDiskCache();
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            Glide.get(this).clearMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These only request finalization and garbage collection; the runtime decides whether to
        // run them.
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Starts the camera with its output pointed at .temp.jpg in external storage through this
     * app's FileProvider, whose authority is the package name plus ".provider"; "output" is the
     * MediaStore EXTRA_OUTPUT key. Result 905 crops that same file into a sticker.
     */
    public void launchCamera() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        this.tempFile = new File(Environment.getExternalStorageDirectory(), ".temp.jpg");
        intent.putExtra("output", FileProvider.getUriForFile(this,
                getApplicationContext().getPackageName() + ".provider", this.tempFile));
        startActivityForResult(intent, 905);
    }

    /**
     * Content chooser for any image. Result 909 decodes the pick to the background view's size and
     * makes it the background.
     */
    public void openFilePicker() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.GET_CONTENT");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture).toString()), 909);
    }

    /**
     * Pick chooser for an image. Result 907 sends it through UCrop, and the crop result adds it as
     * a sticker.
     */
    public void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.PICK");
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_picture)), 907);
    }

    /**
     * Shows the layers-button tooltip once, as tracked by a preference flag. The flag is set
     * before the tooltip is scheduled 1 s later, so later calls skip it even if the tooltip never
     * appears.
     */
    public void showLayControlsHint() {
        if (this.preferences.getInt(AppConstants.CONTROLS_TOOLTIP_SHOWN, 0) == 0) {
            this.preferences.putInt(AppConstants.CONTROLS_TOOLTIP_SHOWN, 1);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppConstants.showControlsTooltip(Editing.layControlsButton, Editing.this);
                }
            }, 1000);
        }
    }

    /**
     * Shows the spacing-tab tooltip once, on the same flag-then-delay pattern as
     * showLayControlsHint.
     */
    public void showSpacingHint() {
        if (this.preferences.getInt(AppConstants.SPACING_TOOLTIP_SHOWN, 0) == 0) {
            this.preferences.putInt(AppConstants.SPACING_TOOLTIP_SHOWN, 1);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppConstants.showSpacingTooltip(Editing.this.spacingTabLayout, Editing.this);
                }
            }, 1000);
        }
    }

    /**
     * Shows the layers tooltip once, anchored to ListFragment.hintView, a static view on the
     * fragment class.
     */
    public void showLayerListHint() {
        if (this.preferences.getInt(AppConstants.LAYERS_TOOLTIP_SHOWN, 0) == 0) {
            this.preferences.putInt(AppConstants.LAYERS_TOOLTIP_SHOWN, 1);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppConstants.showLayersTooltip(ListFragment.hintView, Editing.this);
                }
            }, 1000);
        }
    }

    /**
     * Called when an element reports its deletion: restores the scroll view, animates closed any
     * open sticker or text panel, and hides the guidelines.
     */
    @Override
    public void onDelete() {
        resetScrollPosition();
        if (this.stickerPanel.getVisibility() == View.VISIBLE) {
            this.stickerPanel.startAnimation(this.hideAnimation);
            this.stickerPanel.setVisibility(View.GONE);
        }
        if (this.textPanel.getVisibility() == View.VISIBLE) {
            this.textPanel.startAnimation(this.hideAnimation);
            this.textPanel.setVisibility(View.GONE);
        }
        this.guidelinesView.setVisibility(View.GONE);
    }

    /**
     * Handles result 4 by resizing AppConstants.backgroundBitmap to the canvas size and making it
     * the background, with no texture and no ratio.
     */
    public void applyBackgroundFromResult(Bundle bundle, Intent data) {
        Bundle extras = data.getExtras();
        this.tempPath = "no";
        if ("no".equals("no")) {
            this.hasTexture = false;
            this.ratio = "";
            this.tempPath = "Temp_Path";
            setBackgroundBitmap(ImageUtils.resizeBitmap(AppConstants.backgroundBitmap, (int) this.canvasWidth,
                    (int) this.canvasHeight), "nonCreated");
            return;
        }
        if (this.tempPath.equals("Texture")) {
            this.hasTexture = true;
            this.handleTailsLayout.setVisibility(View.VISIBLE);
        } else {
            this.hasTexture = false;
            this.handleTailsLayout.setVisibility(View.GONE);
        }
        this.ratio = extras.getString("ratio");
        String backPath = extras.getString("position");
        extras.getString("color");
        loadBackground(this.ratio, backPath, this.tempPath, "nonCreated");
    }

    /**
     * A double tap on a text opens it for editing through editSelectedText.
     */
    @Override
    public void onDoubleTap() {
        editSelectedText();
    }

    public void b1() {
        showPickerSheet();
    }

    /**
     * Bottom sheet for choosing a background: the camera row is hidden, gallery opens
     * openFilePicker (request 909) and color opens the canvas color picker. The sheet is kept in
     * pickerDialog so that result handlers can close it.
     */
    public void showPickerSheet() {
        this.pickerDialog = new BottomSheetDialog(this);
        View sheetView = getLayoutInflater().inflate(R.layout.bottomsheet, null);
        LinearLayout cameraPick = (LinearLayout) sheetView.findViewById(R.id.file_picker_camera);
        LinearLayout galleryPick = (LinearLayout) sheetView.findViewById(R.id.file_picker_gallery);
        LinearLayout colorPick = (LinearLayout) sheetView.findViewById(R.id.file_picker_color);
        cameraPick.setVisibility(View.GONE);
        cameraPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Editing.this.launchCamera();
            }
        });
        galleryPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Editing.this.openFilePicker();
            }
        });
        colorPick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Editing.this.openCanvasColorPicker(false);
            }
        });
        this.pickerDialog.setContentView(sheetView);
        this.pickerDialog.show();
    }

    /**
     * Builds the horizontal sticker category strip, passing stickerIcons as both icon arrays. A
     * tap stores the position as stickerIndex and rebuilds the sticker fragment with
     * stickerCategory unchanged.
     */
    public void setupStickerCategories() {
        int[] icons;
        this.stickerAdapter = new StickerCategoryListAdapter(this, AppConstants.stickerCategories,
                icons = AppConstants.stickerIcons, icons);
        RecyclerView stickerRecyclerView = (RecyclerView) findViewById(R.id.stickerview_recyclerview);
        stickerRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        stickerRecyclerView.setHasFixedSize(true);
        stickerRecyclerView.setAdapter(this.stickerAdapter);
        this.stickerAdapter.setItemClickCallback(new OnClickCallback<ArrayList<String>, Integer, String, Activity>() {
            @Override
            public void onResult(ArrayList<String> arrayList, Integer pos, String s, Activity activity) {
                Editing.this.stickerIndex = pos;
                Editing.this.showStickerFragment(Editing.this.stickerCategory, Editing.this.stickerIndex);
            }
        });
    }

    /**
     * Unselects every element and hides the guidelines. Since the styling loops act only on
     * bordered elements, nothing is restyled again until an element is bordered.
     */
    public void clearBorders() {
        this.guidelinesView.setVisibility(View.GONE);
        int cc = canvasLayer.getChildCount();
        for (int i = 0; i < cc; i++) {
            View v = canvasLayer.getChildAt(i);
            if (v instanceof AutofitTextRel) {
                ((AutofitTextRel) v).setBorderVisibility(false);
            }
            if (v instanceof StickerView) {
                ((StickerView) v).setBorderVisibility(false);
            }
        }
    }

    /**
     * Receives choices through GetSnapListener. It closes the text panel, sticker menu and
     * background panel, then either sets the background or adds a sticker: modification 101 uses
     * AppConstants.backgroundBitmap resized to the canvas, a nonempty uri adds that file as a
     * colored sticker, and codes 33 to 39 add a drawable named sticker_N.
     */
    @Override
    public void onSnap(int position, int modification, String uri) {
        layControlsButton.setVisibility(View.VISIBLE);
        if (this.textPanel.getVisibility() == View.VISIBLE) {
            this.textPanel.startAnimation(this.hideAnimation);
            this.textPanel.setVisibility(View.GONE);
        }
        if (this.stickerMenuLayout.getVisibility() == View.VISIBLE) {
            this.doneButton.setVisibility(View.VISIBLE);
            this.pickerButton.setVisibility(View.GONE);
            this.closeButton.setVisibility(View.GONE);
            this.stickerMenuLayout.setVisibility(View.GONE);
            this.stickerMenuLayout.startAnimation(this.hideAnimation);
        }
        if (this.backgroundPanel.getVisibility() == View.VISIBLE) {
            this.backgroundPanel.startAnimation(this.hideAnimation);
            this.backgroundPanel.setVisibility(View.GONE);
            this.doneButton.setVisibility(View.VISIBLE);
            this.pickerButton.setVisibility(View.GONE);
            this.closeButton.setVisibility(View.GONE);
        }
        if (modification == 101) {
            this.tempPath = "no";
            if ("no".equals("no")) {
                this.hasTexture = false;
                this.ratio = "";
                this.tempPath = "Temp_Path";
                setBackgroundBitmap(ImageUtils.resizeBitmap(AppConstants.backgroundBitmap, (int) this.canvasWidth,
                        (int) this.canvasHeight), "nonCreated");
            }
            return;
        }
        if (!uri.equals("")) {
            this.stickerType = "colored";
            addSticker("", uri, null);
        } else if (modification == 33) {
            // Each code shifts the position by its own offset: code 33 at position 0 gives
            // sticker_1, code 34 at position 2 gives sticker_43, and code 35 at position 0 gives
            // sticker_201.
            addStickerFromResource("colored", "sticker_" + String.valueOf(position + 1));
        } else if (modification == 34) {
            addStickerFromResource("colored", "sticker_" + String.valueOf(position + 41));
        } else if (modification == 35) {
            addStickerFromResource("colored", "sticker_" + String.valueOf(position + 201));
        } else if (modification == 36) {
            addStickerFromResource("colored", "sticker_" + String.valueOf(position + 71));
        } else if (modification == 37) {
            addStickerFromResource("colored", "sticker_" + String.valueOf(position + 101));
        } else if (modification == 38) {
            addStickerFromResource("colored", "sticker_" + String.valueOf(position + 121));
        } else if (modification == 39) {
            addStickerFromResource("colored", "sticker_" + String.valueOf(position + 151));
        } else {
            this.stickerType = "colored";
        }
    }

    /**
     * Gives one tab label the selected color and sets the others to normal; each select*Tab method
     * below does the same for its own label.
     */
    public void selectTextControlsTab() {
        this.textControlsTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        this.fontsTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.fontsStyleText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.fontsCurveText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.colorsTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.shadowTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.bgControlText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
    }

    public void selectFontsTab() {
        this.textControlsTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.fontsTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        this.fontsStyleText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.fontsSpacingText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.fontsCurveText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.colorsTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.shadowTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.bgControlText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
    }

    public void selectFontsStyleTab() {
        this.textControlsTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.fontsTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.fontsStyleText.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        this.fontsSpacingText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.fontsCurveText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.colorsTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.shadowTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.bgControlText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
    }

    public void selectFontsSpacingTab() {
        this.textControlsTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.fontsTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.fontsStyleText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.fontsSpacingText.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        this.fontsCurveText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.colorsTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.shadowTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.bgControlText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
    }

    public void selectFontsCurveTab() {
        this.textControlsTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.fontsTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.fontsStyleText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.fontsSpacingText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.fontsCurveText.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        this.colorsTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.shadowTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.bgControlText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
    }

    public void selectColorsTab() {
        this.textControlsTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.fontsTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.fontsStyleText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.fontsSpacingText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.fontsCurveText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.colorsTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        this.shadowTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.bgControlText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
    }

    public void selectShadowTab() {
        this.textControlsTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.fontsTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.fontsStyleText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.colorsTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.fontsCurveText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.fontsSpacingText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.shadowTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
        this.bgControlText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
    }

    public void selectBgTab() {
        this.textControlsTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.fontsTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.fontsStyleText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.colorsTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.fontsCurveText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.fontsSpacingText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.shadowTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
        this.bgControlText.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
    }

    /**
     * Routes results by request code: 908 adds or updates a text from extras, 907 and 905 send a
     * gallery or camera picture to UCrop, UCrop's crop code adds the sticker, 909 sets a picked
     * background, 4 sets the stored background and 10203 finishes. Only RESULT_OK results are
     * handled, except that a 908 result that is not OK clears editingExistingText.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            this.stickerPanel.setVisibility(View.GONE);
            // A camera started with an output file may return null data, so 905 passes without
            // data, as do 4 and 908; any other OK result without data shows the picUpImg alert.
            if (data != null || requestCode == 905 || requestCode == 4 || requestCode == 908) {
                Bundle bundle = null;
                if (requestCode == 908) {
                    bundle = data.getExtras();
                    // Extras missing from the bundle fall back to defaults: a 200 dp box at 0,0,
                    // text alpha 100, background alpha 255 and text color "#4149b6".
                    TextInfo textInfo = new TextInfo();
                    textInfo.setPosX(bundle.getFloat("X", 0.0f));
                    textInfo.setPosY(bundle.getFloat("Y", 0.0f));
                    textInfo.setWidth(bundle.getInt("wi", ImageUtils.dpToPx(this, 200)));
                    textInfo.setHeight(bundle.getInt("he", ImageUtils.dpToPx(this, 200)));
                    textInfo.setText(bundle.getString("text", ""));
                    textInfo.setFontName(bundle.getString("fontName", ""));
                    textInfo.setTextColor(bundle.getInt("tColor", Color.parseColor("#4149b6")));
                    textInfo.setTextAlpha(bundle.getInt("tAlpha", 100));
                    textInfo.setShadowColor(bundle.getInt("shadowColor", Color.parseColor("#7641b6")));
                    textInfo.setShadowProg(bundle.getInt("shadowProg", 5));
                    textInfo.setBgColor(bundle.getInt("bgColor", 0));
                    textInfo.setBgDrawable(bundle.getString("bgDrawable", "0"));
                    textInfo.setBgAlpha(bundle.getInt("bgAlpha", 255));
                    textInfo.setRotation(bundle.getFloat("rotation", 0.0f));
                    textInfo.setFieldTwo(bundle.getString("field_two", ""));
                    Log.e("double tab 22", bundle.getFloat("X", 0.0f) + " ," + bundle.getFloat("Y", 0.0f));
                    // The same values become the shared style fields, so the next new text
                    // inherits them.
                    this.fontName = bundle.getString("fontName", "");
                    this.textColor = bundle.getInt("tColor", Color.parseColor("#4149b6"));
                    this.textShadowColor = bundle.getInt("shadowColor", Color.parseColor("#7641b6"));
                    this.shadowProgress = bundle.getInt("shadowProg", 0);
                    this.textAlpha = bundle.getInt("tAlpha", 100);
                    this.bgDrawable = bundle.getString("bgDrawable", "0");
                    this.bgAlphaValue = bundle.getInt("bgAlpha", 255);
                    this.rotation = bundle.getFloat("rotation", 0.0f);
                    this.bgColor = bundle.getInt("bgColor", 0);
                    // The update targets the last child of canvasLayer, the text that
                    // editSelectedText opened.
                    if (this.editingExistingText) {
                        ((AutofitTextRel) canvasLayer.getChildAt(canvasLayer.getChildCount() - 1))
                                .setTextInfo(textInfo, false);
                        ((AutofitTextRel) canvasLayer.getChildAt(canvasLayer.getChildCount() - 1))
                                .setBorderVisibility(true);
                        this.editingExistingText = false;
                    } else {
                        // Resetting the bars runs onProgressChanged when a value changes, which
                        // applies 100, 0 and 255 to texts bordered at this moment; the new text is
                        // bordered only afterwards.
                        this.textAlphaSeekBar.setProgress(100);
                        this.shadowSeekBar.setProgress(0);
                        this.bgAlphaSeekBar.setProgress(255);
                        AutofitTextRel autofitTextRel = new AutofitTextRel(this);
                        canvasLayer.addView(autofitTextRel);
                        autofitTextRel.setTextInfo(textInfo, false);
                        autofitTextRel.setId(ViewIdGenerator.generateId());
                        autofitTextRel.setOnTouchCallbackListener(this);
                        autofitTextRel.setBorderVisibility(true);
                    }
                    if (this.textPanel.getVisibility() == View.GONE) {
                        this.textPanel.setVisibility(View.VISIBLE);
                        this.textPanel.startAnimation(this.showAnimation);
                    }
                }
                if (requestCode == 10203) {
                    finish();
                }
                if (requestCode == 907) {
                    try {
                        if (this.pickerDialog != null && this.pickerDialog.isShowing()) {
                            this.pickerDialog.dismiss();
                        }
                        // Each crop goes to a new cache file named SampleCropImage plus the
                        // current time in milliseconds, ending in .png.
                        long currentTimeMillis = System.currentTimeMillis();
                        Uri destination = Uri.fromFile(new File(getCacheDir(),
                                "SampleCropImage" + currentTimeMillis + ".png"));
                        Log.e("downaload", "====" + data.getData().getPath());
                        Log.e("downaload", "====" + destination.getPath());
                        UCrop.Options options = new UCrop.Options();
                        options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                        options.setFreeStyleCropEnabled(true);
                        // Free-style cropping allows any aspect ratio; UCrop reports back with
                        // UCrop.REQUEST_CROP, which this method handles below.
                        UCrop uCrop = UCrop.of(data.getData(), destination);
                        uCrop.withOptions(options);
                        uCrop.start(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (requestCode == 905) {
                    try {
                        if (this.pickerDialog != null && this.pickerDialog.isShowing()) {
                            this.pickerDialog.dismiss();
                        }
                        long currentTimeMillis = System.currentTimeMillis();
                        Uri destination = Uri.fromFile(new File(getCacheDir(),
                                "SampleCropImage" + currentTimeMillis + ".png"));
                        Log.e("downaload", "====" + destination.getPath());
                        UCrop.Options options = new UCrop.Options();
                        options.setToolbarColor(getResources().getColor(R.color.colorPrimary));
                        options.setFreeStyleCropEnabled(true);
                        // The camera file is opened again through the same FileProvider authority
                        // that launchCamera used.
                        UCrop uCrop = UCrop.of(FileProvider.getUriForFile(this,
                                getApplicationContext().getPackageName() + ".provider", this.tempFile), destination);
                        uCrop.withOptions(options);
                        uCrop.start(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (requestCode == 909) {
                    Dialog dialog = this.pickerDialog;
                    if (dialog != null && dialog.isShowing()) {
                        this.pickerDialog.dismiss();
                    }
                    try {
                        if (this.backgroundPanel.getVisibility() == View.VISIBLE) {
                            this.backgroundPanel.startAnimation(this.hideAnimation);
                            this.backgroundPanel.setVisibility(View.GONE);
                        }
                        // The canvas size is refreshed from the background view before decoding,
                        // so the picture is decoded and resized to what is on screen.
                        this.canvasWidth = backgroundImageView.getWidth();
                        this.canvasHeight = backgroundImageView.getHeight();
                        Bitmap bmp = AppConstants.backgroundBitmap = ImageUtils.resizeByHeightWidth(
                                AppConstants.decodeUri(this, data.getData(), this.canvasWidth, this.canvasHeight),
                                (int) this.canvasHeight, (int) this.canvasWidth);
                        this.hasTexture = false;
                        this.ratio = "";
                        this.tempPath = "Temp_Path";
                        setBackgroundBitmap(bmp, "nonCreated");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A successful crop arrives with UCrop.REQUEST_CROP and becomes a colored sticker.
                if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
                    handleCropResult(data);
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    UCrop.getError(data);
                }
                if (requestCode == 4) {
                    applyBackgroundFromResult(bundle, data);
                }
                return;
            }
            // Shown for an OK result with null data on a request code that needs data.
            new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Dialog)
                    .setMessage(AppConstants.getStyledText(this, Typeface.DEFAULT, R.string.picUpImg))
                    .setPositiveButton(AppConstants.getStyledText(this, Typeface.DEFAULT, R.string.ok),
                            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            }).create().show();
        } else if (requestCode == 908) {
            // Clearing the flag keeps a later text result from updating the old text.
            this.editingExistingText = false;
        }
    }

    /**
     * Closes the innermost open layer first, in this order: view-all overlay, text edit controls,
     * sticker menu, sticker seek bars, effects panel, background panel, layers list. A text or
     * sticker panel whose controls are already collapsed, or nothing open at all, brings up the
     * leave dialog instead.
     */
    @Override
    public void onBackPressed() {
        if (this.viewAllLayout.getVisibility() == View.VISIBLE) {
            hideViewAllLayout();
        } else if (this.textPanel.getVisibility() == View.VISIBLE) {
            if (this.textEditLayout.getVisibility() == View.VISIBLE) {
                hideTextPanel();
                resetScrollPosition();
                return;
            }
            showLeaveDialog();
        } else if (this.stickerMenuLayout.getVisibility() == View.VISIBLE) {
            this.stickerMenuLayout.setVisibility(View.GONE);
            this.stickerMenuLayout.startAnimation(this.hideAnimation);
            this.doneButton.setVisibility(View.VISIBLE);
            this.pickerButton.setVisibility(View.GONE);
            this.closeButton.setVisibility(View.GONE);
            this.addStickerButton.setBackgroundResource(R.drawable.trans);
            layControlsButton.setVisibility(View.VISIBLE);
        } else if (this.stickerPanel.getVisibility() == View.VISIBLE) {
            if (this.seekBarContainer.getVisibility() == View.VISIBLE) {
                hideStickerPanel();
                resetScrollPosition();
                return;
            }
            showLeaveDialog();
        } else if (this.effectsPanel.getVisibility() == View.VISIBLE) {
            this.effectsPanel.startAnimation(this.hideAnimation);
            this.effectsPanel.setVisibility(View.GONE);
        } else if (this.backgroundPanel.getVisibility() == View.VISIBLE) {
            this.backgroundPanel.setVisibility(View.GONE);
            this.backgroundPanel.startAnimation(this.hideAnimation);
            this.doneButton.setVisibility(View.VISIBLE);
            this.pickerButton.setVisibility(View.GONE);
            this.closeButton.setVisibility(View.GONE);
        } else if (containerLayout.getVisibility() == View.VISIBLE) {
            containerLayout.animate().translationX(-containerLayout.getRight())
                    .setDuration(200).setInterpolator(new AccelerateInterpolator()).start();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Editing.containerLayout.setVisibility(View.GONE);
                    Editing.layControlsButton.setVisibility(View.VISIBLE);
                }
            }, 200);
        } else {
            showLeaveDialog();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Toggles the sticker menu: opening shows the close button in place of done, and
            // closing brings done back. Either way every other panel is closed and the Sticker tab
            // label is highlighted.
            case R.id.add_sticker:
                resetScrollPosition();
                clearBorders();
                slideOutContainer();
                if (this.stickerMenuLayout.getVisibility() != View.VISIBLE) {
                    this.doneButton.setVisibility(View.GONE);
                    this.pickerButton.setVisibility(View.GONE);
                    this.closeButton.setVisibility(View.VISIBLE);
                    this.stickerMenuLayout.setVisibility(View.VISIBLE);
                    this.stickerMenuLayout.startAnimation(this.showAnimation);
                } else {
                    this.doneButton.setVisibility(View.VISIBLE);
                    this.pickerButton.setVisibility(View.GONE);
                    this.closeButton.setVisibility(View.GONE);
                    this.stickerMenuLayout.setVisibility(View.GONE);
                    this.stickerMenuLayout.startAnimation(this.hideAnimation);
                }
                this.effectsPanel.setVisibility(View.GONE);
                this.stickerPanel.setVisibility(View.GONE);
                this.backgroundPanel.setVisibility(View.GONE);
                this.textPanel.setVisibility(View.GONE);
                resetTextColors();
                this.stickerTabText.setTextColor(getResources().getColor(R.color.color_add_btn));
                return;
            // Closes every panel, brings back the done button if hidden, highlights the Text tab
            // and opens an empty text dialog.
            case R.id.add_text:
                resetScrollPosition();
                clearBorders();
                slideOutContainer();
                if (this.doneButton.getVisibility() != View.VISIBLE) {
                    this.doneButton.setVisibility(View.VISIBLE);
                    this.pickerButton.setVisibility(View.GONE);
                    this.closeButton.setVisibility(View.GONE);
                }
                this.effectsPanel.setVisibility(View.GONE);
                this.stickerPanel.setVisibility(View.GONE);
                this.backgroundPanel.setVisibility(View.GONE);
                this.textPanel.setVisibility(View.GONE);
                this.stickerMenuLayout.setVisibility(View.GONE);
                resetTextColors();
                this.textTabText.setTextColor(getResources().getColor(R.color.color_add_btn));
                showTextEditDialog(null);
                return;
            case R.id.btnAlignMentFont:
                alignTextLeft();
                return;
            case R.id.btnBoldFont:
                checkBorderVisibility();
                return;
            case R.id.btnCapitalFont:
                capitalizeText();
                return;
            case R.id.btnCenterFont:
                centerText();
                return;
            case R.id.btnColorBackgroundPic:
                openCanvasColorPicker(false);
                return;
            case R.id.btnEditControlBg:
                openElementBgColorPicker(false);
                return;
            case R.id.btnEditControlColor:
                openTextColorPicker(false);
                return;
            case R.id.btnEditControlShadowColor:
                openShadowColorPicker(false);
                return;
            case R.id.btnImgBackground:
                openFilePicker();
                return;
            case R.id.btnImgCameraSticker:
                openGallery();
                return;
            case R.id.btnItalicFont:
                italicizeText();
                return;
            case R.id.btnLayoutEffect:
                this.filterView.setVisibility(View.GONE);
                this.effectView.setVisibility(View.VISIBLE);
                this.effectTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
                this.filterTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
                return;
            case R.id.btnLayoutFilter:
                this.effectView.setVisibility(View.GONE);
                this.filterView.setVisibility(View.VISIBLE);
                this.effectTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_normal));
                this.filterTabText.setTextColor(getResources().getColor(R.color.tabtextcolor_selected));
                return;
            case R.id.btnRightFont:
                alignTextRight();
                return;
            // btnShadowBottom and btnShadowTop move the shadow by 4 on y, and btnShadowLeft and
            // btnShadowRight by 4 on x.
            case R.id.btnShadowBottom:
                increaseVerticalShadow();
                return;
            case R.id.btnShadowLeft:
                decreaseHorizontalShadow();
                return;
            case R.id.btnShadowRight:
                increaseHorizontalShadow();
                return;
            case R.id.btnShadowTop:
                decreaseVerticalShadow();
                return;
            // btnTakePicture opens the same content chooser as btnImgBackground, so its result
            // becomes the background.
            case R.id.btnTakePicture:
                openFilePicker();
                return;
            case R.id.btnUnderlineFont:
                applyUnderline();
                return;
            // Brings back the done button, then runs the normal back handling.
            case R.id.btn_bckprass:
                resetScrollPosition();
                if (this.doneButton.getVisibility() != View.VISIBLE) {
                    this.doneButton.setVisibility(View.VISIBLE);
                    this.pickerButton.setVisibility(View.GONE);
                    this.closeButton.setVisibility(View.GONE);
                }
                onBackPressed();
                return;
            case R.id.btn_close:
                if (this.stickerMenuLayout.getVisibility() == View.VISIBLE) {
                    this.doneButton.setVisibility(View.VISIBLE);
                    this.pickerButton.setVisibility(View.GONE);
                    this.closeButton.setVisibility(View.GONE);
                    this.stickerMenuLayout.setVisibility(View.GONE);
                    this.stickerMenuLayout.startAnimation(this.hideAnimation);
                }
                return;
            // Saves the card: closes all panels, unselects every element and hides the guidelines
            // so none of them is in the capture, captures mainLayout, then saves a filtered copy
            // at twice the size as PNG. A 720 x 1280 capture, for example, becomes 1440 x 2560,
            // and doneBitmap keeps the original.
            case R.id.btn_done: {
                resetScrollPosition();
                slideOutContainer();
                this.effectsPanel.setVisibility(View.GONE);
                this.stickerPanel.setVisibility(View.GONE);
                this.backgroundPanel.setVisibility(View.GONE);
                this.textPanel.setVisibility(View.GONE);
                this.stickerMenuLayout.setVisibility(View.GONE);
                clearBorders();
                if (this.textPanel.getVisibility() == View.VISIBLE) {
                    this.textPanel.startAnimation(this.hideAnimation);
                    this.textPanel.setVisibility(View.GONE);
                }
                if (this.stickerPanel.getVisibility() == View.VISIBLE) {
                    this.stickerPanel.startAnimation(this.hideAnimation);
                    this.stickerPanel.setVisibility(View.GONE);
                }
                this.guidelinesView.setVisibility(View.GONE);
                // The capture is taken before logoLayout is made visible, so the logo is not in
                // editedBitmap.
                this.editedBitmap = captureView(this.mainLayout);
                this.logoLayout.setVisibility(View.VISIBLE);
                this.logoLayout.setDrawingCacheEnabled(true);
                Bitmap.createBitmap(this.logoLayout.getDrawingCache());
                this.logoLayout.setDrawingCacheEnabled(false);
                this.logoLayout.setVisibility(View.INVISIBLE);
                Bitmap captured = this.editedBitmap;
                doneBitmap = captured;
                this.editedBitmap = Bitmap.createScaledBitmap(captured, captured.getWidth() * 2,
                        this.editedBitmap.getHeight() * 2, true);
                saveImage(true);
                return;
            }
            // Opens or closes the layers list. When it is GONE, the layers are refreshed, the list
            // is made visible and animated to a translationX equal to its left; otherwise it
            // slides off by its right edge and is hidden after 200 ms. Each press also asks for
            // the one-time layers hint.
            case R.id.btn_layControls: {
                showLayerListHint();
                resetScrollPosition();
                clearBorders();
                if (this.textPanel.getVisibility() == View.VISIBLE) {
                    this.textPanel.startAnimation(this.hideAnimation);
                    this.textPanel.setVisibility(View.GONE);
                }
                if (this.stickerPanel.getVisibility() == View.VISIBLE) {
                    this.stickerPanel.startAnimation(this.hideAnimation);
                    this.stickerPanel.setVisibility(View.GONE);
                }
                if (containerLayout.getVisibility() == View.GONE) {
                    layControlsButton.setVisibility(View.GONE);
                    this.listFragment.refreshLayers();
                    containerLayout.setVisibility(View.VISIBLE);
                    containerLayout.animate().translationX(containerLayout.getLeft()).setDuration(200)
                            .setInterpolator(new DecelerateInterpolator()).start();
                    return;
                }
                containerLayout.setVisibility(View.VISIBLE);
                containerLayout.animate().translationX(-containerLayout.getRight())
                        .setDuration(200).setInterpolator(new AccelerateInterpolator()).start();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Editing.containerLayout.setVisibility(View.GONE);
                        Editing.layControlsButton.setVisibility(View.VISIBLE);
                    }
                }, 200);
                return;
            }
            case R.id.btn_picker:
                showPickerSheet();
                return;
            // Expands or collapses the sticker seek bars; lastTouchedView is set so that the next
            // touch-up on the same element scrolls it clear of the panel.
            case R.id.btn_up_down:
                this.lastTouchedView = this.selectedView;
                resetScrollPosition();
                this.stickerPanel.requestLayout();
                this.stickerPanel.postInvalidate();
                if (this.seekBarContainer.getVisibility() == View.VISIBLE) {
                    hideStickerPanel();
                    return;
                }
                showStickerPanel();
                return;
            // Expands or collapses the text edit controls; lastTouchedView is set as for
            // btn_up_down.
            case R.id.btn_up_down1:
                this.lastTouchedView = this.selectedView;
                resetScrollPosition();
                this.textPanel.requestLayout();
                this.textPanel.postInvalidate();
                if (this.textEditLayout.getVisibility() == View.VISIBLE) {
                    hideTextPanel();
                    return;
                }
                showTextPanel();
                return;
            // A tap on the empty canvas area closes all panels and unselects every element;
            // lay_remove does the same.
            case R.id.center_rel:
                this.effectsPanel.setVisibility(View.GONE);
                this.stickerPanel.setVisibility(View.GONE);
                this.guidelinesView.setVisibility(View.GONE);
                this.stickerMenuLayout.setVisibility(View.GONE);
                this.backgroundPanel.setVisibility(View.GONE);
                dismissEditing();
                return;
            // Each text tab id shows its own content layout, hides the rest and highlights its
            // label; lay_fonts_style hides all seven content layouts.
            case R.id.lay_backgnd_control:
                this.fontsShowLayout.setVisibility(View.GONE);
                this.fontsSpacingLayout.setVisibility(View.GONE);
                this.fontsCurveLayout.setVisibility(View.GONE);
                this.colorShowLayout.setVisibility(View.GONE);
                this.shadowShowLayout.setVisibility(View.GONE);
                this.backgroundShowLayout.setVisibility(View.VISIBLE);
                this.controlsShowLayout.setVisibility(View.GONE);
                selectBgTab();
                return;
            // The two sticker tabs switch between the color and opacity controls and the sticker
            // controls.
            case R.id.lay_colorOpacity:
                this.colorOpacityContainer.setVisibility(View.VISIBLE);
                this.stickerControlsLayout.setVisibility(View.GONE);
                this.controlTabText.setTextColor(getResources().getColor(R.color.titlecolorbtn));
                this.colorOpacityText.setTextColor(getResources().getColor(R.color.crop_selected_color));
                return;
            case R.id.lay_colors_control:
                this.fontsShowLayout.setVisibility(View.GONE);
                this.fontsSpacingLayout.setVisibility(View.GONE);
                this.fontsCurveLayout.setVisibility(View.GONE);
                this.colorShowLayout.setVisibility(View.VISIBLE);
                this.shadowShowLayout.setVisibility(View.GONE);
                this.backgroundShowLayout.setVisibility(View.GONE);
                this.controlsShowLayout.setVisibility(View.GONE);
                selectColorsTab();
                return;
            case R.id.lay_controlStkr:
                this.colorOpacityContainer.setVisibility(View.GONE);
                this.stickerControlsLayout.setVisibility(View.VISIBLE);
                this.controlTabText.setTextColor(getResources().getColor(R.color.crop_selected_color));
                this.colorOpacityText.setTextColor(getResources().getColor(R.color.titlecolorbtn));
                return;
            case R.id.lay_controls_control:
                this.fontsShowLayout.setVisibility(View.GONE);
                this.fontsSpacingLayout.setVisibility(View.GONE);
                this.fontsCurveLayout.setVisibility(View.GONE);
                this.colorShowLayout.setVisibility(View.GONE);
                this.shadowShowLayout.setVisibility(View.GONE);
                this.backgroundShowLayout.setVisibility(View.GONE);
                this.controlsShowLayout.setVisibility(View.VISIBLE);
                selectTextControlsTab();
                return;
            // Duplicates each bordered sticker from its component info and selects the copy. The
            // child count is read once, so copies appended past it are not visited, and
            // clearBorders unselects the source so it is copied only once.
            case R.id.lay_dupliStkr: {
                int cc = canvasLayer.getChildCount();
                for (int i = 0; i < cc; i++) {
                    View child = canvasLayer.getChildAt(i);
                    if (child instanceof StickerView) {
                        StickerView sticker = (StickerView) child;
                        if (sticker.getBorderVisibility()) {
                            StickerView copy = new StickerView(this);
                            copy.setComponentInfo(sticker.getComponentInfo());
                            copy.setId(ViewIdGenerator.generateId());
                            copy.setMainLayoutWH(this.mainLayout.getWidth(), this.mainLayout.getHeight());
                            canvasLayer.addView(copy);
                            clearBorders();
                            copy.setTouchEventListener(this);
                            copy.setBorderVisibility(true);
                        }
                    }
                }
                return;
            }
            // Duplicates each bordered text from its TextInfo. The copy is added to canvasLayer
            // before its info is set, and the fixed child count and clearBorders keep each source
            // to one copy.
            case R.id.lay_dupliText: {
                int cc = canvasLayer.getChildCount();
                for (int i = 0; i < cc; i++) {
                    View child = canvasLayer.getChildAt(i);
                    if (child instanceof AutofitTextRel) {
                        AutofitTextRel textRel = (AutofitTextRel) child;
                        if (textRel.getBorderVisibility()) {
                            AutofitTextRel copy = new AutofitTextRel(this);
                            canvasLayer.addView(copy);
                            clearBorders();
                            copy.setTextInfo(textRel.getTextInfo(), false);
                            copy.setId(ViewIdGenerator.generateId());
                            copy.setOnTouchCallbackListener(this);
                            copy.setBorderVisibility(true);
                        }
                    }
                }
                return;
            }
            case R.id.lay_edit:
                editSelectedText();
                return;
            case R.id.lay_fonts_Curve:
                this.fontsSpacingLayout.setVisibility(View.GONE);
                this.fontsCurveLayout.setVisibility(View.VISIBLE);
                this.fontsShowLayout.setVisibility(View.GONE);
                this.colorShowLayout.setVisibility(View.GONE);
                this.shadowShowLayout.setVisibility(View.GONE);
                this.backgroundShowLayout.setVisibility(View.GONE);
                this.controlsShowLayout.setVisibility(View.GONE);
                selectFontsCurveTab();
                return;
            case R.id.lay_fonts_Spacing:
                this.fontsSpacingLayout.setVisibility(View.VISIBLE);
                this.fontsCurveLayout.setVisibility(View.GONE);
                this.fontsShowLayout.setVisibility(View.GONE);
                this.colorShowLayout.setVisibility(View.GONE);
                this.shadowShowLayout.setVisibility(View.GONE);
                this.backgroundShowLayout.setVisibility(View.GONE);
                this.controlsShowLayout.setVisibility(View.GONE);
                selectFontsSpacingTab();
                return;
            case R.id.lay_fonts_control:
                this.fontsShowLayout.setVisibility(View.VISIBLE);
                this.fontsSpacingLayout.setVisibility(View.GONE);
                this.fontsCurveLayout.setVisibility(View.GONE);
                this.colorShowLayout.setVisibility(View.GONE);
                this.shadowShowLayout.setVisibility(View.GONE);
                this.backgroundShowLayout.setVisibility(View.GONE);
                this.controlsShowLayout.setVisibility(View.GONE);
                selectFontsTab();
                return;
            case R.id.lay_fonts_style:
                this.fontsSpacingLayout.setVisibility(View.GONE);
                this.fontsCurveLayout.setVisibility(View.GONE);
                this.fontsShowLayout.setVisibility(View.GONE);
                this.colorShowLayout.setVisibility(View.GONE);
                this.shadowShowLayout.setVisibility(View.GONE);
                this.backgroundShowLayout.setVisibility(View.GONE);
                this.controlsShowLayout.setVisibility(View.GONE);
                selectFontsStyleTab();
                return;
            case R.id.lay_remove:
                this.effectsPanel.setVisibility(View.GONE);
                this.stickerPanel.setVisibility(View.GONE);
                this.guidelinesView.setVisibility(View.GONE);
                this.stickerMenuLayout.setVisibility(View.GONE);
                this.backgroundPanel.setVisibility(View.GONE);
                dismissEditing();
                return;
            case R.id.lay_shadow_control:
                this.fontsShowLayout.setVisibility(View.GONE);
                this.fontsSpacingLayout.setVisibility(View.GONE);
                this.fontsCurveLayout.setVisibility(View.GONE);
                this.colorShowLayout.setVisibility(View.GONE);
                this.shadowShowLayout.setVisibility(View.VISIBLE);
                this.backgroundShowLayout.setVisibility(View.GONE);
                this.controlsShowLayout.setVisibility(View.GONE);
                selectShadowTab();
                return;
            // Closes all panels, brings back the done button, and opens the gallery or camera
            // dialog for a picture sticker, highlighting the Image tab.
            case R.id.select_artwork:
                if (this.doneButton.getVisibility() != View.VISIBLE) {
                    this.doneButton.setVisibility(View.VISIBLE);
                    this.pickerButton.setVisibility(View.GONE);
                    this.closeButton.setVisibility(View.GONE);
                }
                resetScrollPosition();
                clearBorders();
                slideOutContainer();
                this.effectsPanel.setVisibility(View.GONE);
                this.stickerPanel.setVisibility(View.GONE);
                this.backgroundPanel.setVisibility(View.GONE);
                this.textPanel.setVisibility(View.GONE);
                this.stickerMenuLayout.setVisibility(View.GONE);
                openFilePickerDialog();
                resetTextColors();
                this.imageTabText.setTextColor(getResources().getColor(R.color.color_add_btn));
                return;
            // Toggles the background panel: opening swaps done for the picker button, and closing
            // brings done back; all other panels are closed and the Background tab is highlighted.
            case R.id.select_backgnd:
                slideOutContainer();
                if (this.backgroundPanel.getVisibility() != View.VISIBLE) {
                    this.doneButton.setVisibility(View.GONE);
                    this.pickerButton.setVisibility(View.VISIBLE);
                    this.closeButton.setVisibility(View.GONE);
                    this.backgroundPanel.setVisibility(View.VISIBLE);
                    this.backgroundPanel.startAnimation(this.showAnimation);
                } else {
                    this.doneButton.setVisibility(View.VISIBLE);
                    this.pickerButton.setVisibility(View.GONE);
                    this.closeButton.setVisibility(View.GONE);
                    this.backgroundPanel.setVisibility(View.GONE);
                    this.backgroundPanel.startAnimation(this.hideAnimation);
                }
                this.effectsPanel.setVisibility(View.GONE);
                this.stickerPanel.setVisibility(View.GONE);
                this.textPanel.setVisibility(View.GONE);
                this.stickerMenuLayout.setVisibility(View.GONE);
                resetTextColors();
                this.bgTabText.setTextColor(getResources().getColor(R.color.color_add_btn));
                return;
            default:
                return;
        }
    }

    /**
     * Sets up the editor in a fixed order: tab views, initViews, the static instance fields, the
     * canvas size, the color pickers, the scroll view, the nudge arrows, and finally the starting
     * content chosen by the "Edit" extra. The canvas size must be set before the content step,
     * since the first background and text are sized from it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_create_card);
        this.preferences = new PreferenceClass(getApplicationContext());
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < Build.VERSION_CODES.FROYO && sdk >= Build.VERSION_CODES.LOLLIPOP) {
            Explode explode = new Explode();
            explode.setDuration(400);
            getWindow().setEnterTransition(explode);
            getWindow().setExitTransition(explode);
        }
        findTabViews();
        initViews();
        activityInstance = this;
        editingInstance = this;
        this.decodeOptions.inScaled = false;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The canvas starts as the full display width and the display height minus 104 dp; 1080 x
        // 2220 at 3x density, for example, gives 1080 x 1908.
        this.canvasWidth = metrics.widthPixels;
        this.canvasHeight = metrics.heightPixels - ImageUtils.dpToPx(this, 104);
        AppConstants.initScreen(this);
        // The "Edit" extra chooses the start: 0, also the default when it is missing, loads the
        // card named in "Cards" at the ratio in "Ratio"; 1 adds the "Text" wish as text over the
        // first built-in background; any other value shows only that background.
        int builtInType = getIntent().getIntExtra("Edit", 0);
        int len = this.colorPalette.length;
        int[] colors = new int[len];
        // Each palette entry is parsed with Color.parseColor, which throws on a malformed string.
        for (int i = 0; i < len; i++) {
            colors[i] = Color.parseColor(this.colorPalette[i]);
        }
        this.textColorPicker.setColors(colors);
        this.elementColorPicker.setColors(colors);
        this.shadowColorPicker.setColors(colors);
        this.bgColorPicker.setColors(colors);
        this.textColorPicker.setSelectedColor(this.selectedTextColor);
        this.elementColorPicker.setSelectedColor(this.stickerColor);
        this.shadowColorPicker.setSelectedColor(colors[5]);
        this.bgColorPicker.setSelectedColor(colors[5]);
        int textPickerColor = this.textColorPicker.getColor();
        int elementPickerColor = this.elementColorPicker.getColor();
        int shadowPickerColor = this.shadowColorPicker.getColor();
        int bgPickerColor = this.bgColorPicker.getColor();
        setTextColor(textPickerColor);
        setTextColor(elementPickerColor);
        setShadowColor(shadowPickerColor);
        setElementBgColor(bgPickerColor);
        // The element and text line pickers both call setTextColor, which colors whichever kind of
        // element is bordered.
        this.elementColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int c) {
                Editing.this.setTextColor(c);
            }
        });
        this.textColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int c) {
                Editing.this.setTextColor(c);
            }
        });
        this.shadowColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int c) {
                Editing.this.setShadowColor(c);
            }
        });
        this.bgColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int c) {
                Editing.this.setElementBgColor(c);
            }
        });
        this.viewAllLayout = (FrameLayout) findViewById(R.id.viewall_layout);
        this.guidelinesView = (ImageView) findViewById(R.id.guidelines);
        this.rootLayout = (RelativeLayout) findViewById(R.id.rellative);
        this.scrollView = (ScrollView) findViewById(R.id.lay_scroll);
        // Consumes every touch the scroll view would handle itself, so dragging does not scroll
        // it; its position is changed only by the scroll helpers and resetScrollPosition.
        this.scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Starts centered in its parent; resetScrollPosition later replaces these params.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.scrollView.setLayoutParams(params);
        this.scrollView.postInvalidate();
        this.scrollView.requestLayout();
        // Two sets of arrows, btnLeft/Up/Right/Down and the btn*S buttons, nudge bordered elements
        // with the same modes; each RepeatListener receives guidelinesView along with its click
        // action.
        ImageView moveRightButton = (ImageView) findViewById(R.id.btnRight);
        ImageView moveUpButton = (ImageView) findViewById(R.id.btnUp);
        ImageView moveDownButton = (ImageView) findViewById(R.id.btnDown);
        ImageButton adjustLeftButton = (ImageButton) findViewById(R.id.btnLeftS);
        ImageButton adjustRightButton = (ImageButton) findViewById(R.id.btnRightS);
        ImageButton adjustUpButton = (ImageButton) findViewById(R.id.btnUpS);
        ImageButton adjustDownButton = (ImageButton) findViewById(R.id.btnDownS);
        ((ImageView) findViewById(R.id.btnLeft)).setOnTouchListener(new RepeatListener(200, 100,
                this.guidelinesView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editing.this.nudgeSelected("decX");
            }
        }));
        moveUpButton.setOnTouchListener(new RepeatListener(200, 100, this.guidelinesView,
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editing.this.nudgeSelected("decY");
            }
        }));
        moveRightButton.setOnTouchListener(new RepeatListener(200, 100, this.guidelinesView,
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editing.this.nudgeSelected("incrX");
            }
        }));
        moveDownButton.setOnTouchListener(new RepeatListener(200, 100, this.guidelinesView,
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editing.this.nudgeSelected("incrY");
            }
        }));
        adjustLeftButton.setOnTouchListener(new RepeatListener(200, 100, this.guidelinesView,
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editing.this.nudgeSelected("decX");
            }
        }));
        adjustRightButton.setOnTouchListener(new RepeatListener(200, 100, this.guidelinesView,
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editing.this.nudgeSelected("incrX");
            }
        }));
        adjustUpButton.setOnTouchListener(new RepeatListener(200, 100, this.guidelinesView,
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editing.this.nudgeSelected("decY");
            }
        }));
        adjustDownButton.setOnTouchListener(new RepeatListener(200, 100, this.guidelinesView,
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editing.this.nudgeSelected("incrY");
            }
        }));
        showLayControlsHint();
        // The ratio is stored in the ratio field as it is passed on, and assetName may be a local
        // file path or anything Glide can load.
        if (builtInType == 0) {
            String assetName = getIntent().getStringExtra("Cards");
            loadBackgroundImage(this.ratio = getIntent().getStringExtra("Ratio"), assetName, "nonCreated");
        } else if (builtInType == 1) {
            String wish = getIntent().getStringExtra("Text");
            // A blank wish adds no text, but the background is still set. Otherwise newlines
            // become spaces and the text sits in a 200 dp square centered on the canvas.
            if (wish.trim().length() > 0) {
                String text = wish.replace("\n", " ");
                TextInfo textInfo = new TextInfo();
                textInfo.setPosX(this.canvasWidth / 2.0f - ImageUtils.dpToPx(this, 100));
                textInfo.setPosY(this.canvasHeight / 2.0f - ImageUtils.dpToPx(this, 100));
                textInfo.setWidth(ImageUtils.dpToPx(this, 200));
                textInfo.setHeight(ImageUtils.dpToPx(this, 200));
                textInfo.setText(text);
                textInfo.setFontName(this.fontName);
                textInfo.setTextColor(this.textColor);
                textInfo.setTextAlpha(this.textAlpha);
                textInfo.setShadowColor(this.textShadowColor);
                textInfo.setShadowProg(this.shadowProgress);
                textInfo.setBgColor(this.bgColor);
                textInfo.setBgDrawable(this.bgDrawable);
                textInfo.setBgAlpha(this.bgAlphaValue);
                textInfo.setRotation(this.rotation);
                textInfo.setFieldTwo("");
                this.textAlphaSeekBar.setProgress(100);
                this.shadowSeekBar.setProgress(0);
                this.bgAlphaSeekBar.setProgress(255);
                AutofitTextRel autofitTextRel = new AutofitTextRel(this);
                canvasLayer.addView(autofitTextRel);
                autofitTextRel.setTextInfo(textInfo, false);
                autofitTextRel.setId(ViewIdGenerator.generateId());
                autofitTextRel.setOnTouchCallbackListener(this);
                autofitTextRel.setBorderVisibility(true);
                if (this.textPanel.getVisibility() == View.GONE) {
                    this.textPanel.setVisibility(View.VISIBLE);
                    this.textPanel.startAnimation(this.showAnimation);
                }
                showSpacingHint();
            }
            // AppConstants.backgroundBitmap must be set before onSnap(0, 101, ""), because that
            // path resizes it into the background.
            AppConstants.backgroundBitmap = ImageUtils.resizeByHeightWidth(BitmapFactory.decodeResource(getResources(),
                    AppConstants.backgroundResIds[0]), (int) this.canvasHeight, (int) this.canvasWidth);
            onSnap(0, 101, "");
        } else {
            AppConstants.backgroundBitmap = ImageUtils.resizeByHeightWidth(BitmapFactory.decodeResource(getResources(),
                    AppConstants.backgroundResIds[0]), (int) this.canvasHeight, (int) this.canvasWidth);
            onSnap(0, 101, "");
        }
    }

    /**
     * Releases bitmaps, fragments and Glide caches after the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    /**
     * One handler for every seek bar, chosen by id. Most branches apply the value to bordered
     * elements only. It also runs for setProgress calls made in code whenever the value changes,
     * so resetting a bar in code restyles the bordered element too.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();
        if (id == R.id.alpha_seekBar) {
            int cc = canvasLayer.getChildCount();
            for (int i = 0; i < cc; i++) {
                View v = canvasLayer.getChildAt(i);
                if (v instanceof StickerView) {
                    StickerView sticker = (StickerView) v;
                    if (sticker.getBorderVisibility()) {
                        sticker.setAlphaProg(progress);
                    }
                }
            }
        } else if (id == R.id.hue_seekBar) {
            int cc = canvasLayer.getChildCount();
            for (int i = 0; i < cc; i++) {
                View v = canvasLayer.getChildAt(i);
                if (v instanceof StickerView) {
                    StickerView sticker = (StickerView) v;
                    if (sticker.getBorderVisibility()) {
                        sticker.setHueProg(progress);
                    }
                }
            }
        } else if (id == R.id.seek) {
            // The transparency bar sets transparentImage's alpha, 0..255, and records it as
            // imageAlpha.
            this.imageAlpha = progress;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                this.transparentImage.setImageAlpha(progress);
            } else {
                this.transparentImage.setAlpha(progress);
            }
        } else if (id == R.id.seekBar2) {
            // The value is kept in textAlphaProgress so that onElementTouchUp can restore it.
            this.textAlphaProgress = progress;
            int cc = canvasLayer.getChildCount();
            for (int i = 0; i < cc; i++) {
                View v = canvasLayer.getChildAt(i);
                if (v instanceof AutofitTextRel) {
                    AutofitTextRel aTextRel = (AutofitTextRel) v;
                    if (aTextRel.getBorderVisibility()) {
                        aTextRel.setTextAlpha(progress);
                    }
                }
            }
        } else if (id == R.id.seekBar3) {
            int cc = canvasLayer.getChildCount();
            for (int i = 0; i < cc; i++) {
                View v = canvasLayer.getChildAt(i);
                if (v instanceof AutofitTextRel) {
                    AutofitTextRel aTextRel = (AutofitTextRel) v;
                    if (aTextRel.getBorderVisibility()) {
                        aTextRel.setBgAlpha(progress);
                        this.bgAlphaValue = progress;
                    }
                }
            }
        } else if (id == R.id.seekBar_shadow) {
            int cc = canvasLayer.getChildCount();
            for (int i = 0; i < cc; i++) {
                View v = canvasLayer.getChildAt(i);
                if (v instanceof AutofitTextRel) {
                    AutofitTextRel aTextRel = (AutofitTextRel) v;
                    if (aTextRel.getBorderVisibility()) {
                        aTextRel.setTextShadowProg(progress);
                        this.shadowProgress = progress;
                    }
                }
            }
        } else if (id == R.id.seekLetterSpacing) {
            // Integer division happens before the value is stored as a float: progress 10 gives
            // 3.0 and progress 2 gives 0.0.
            this.letterSpacing = progress / 3;
            applyLetterSpacing();
        } else if (id == R.id.seekLineSpacing) {
            // Integer division again: progress 7 gives 3.0.
            this.lineSpacing = progress / 2;
            applyLineSpacing();
        } else if (id == R.id.seekShadowBlur) {
            int cc = canvasLayer.getChildCount();
            for (int i = 0; i < cc; i++) {
                View v = canvasLayer.getChildAt(i);
                if (v instanceof AutofitTextRel) {
                    AutofitTextRel aTextRel = (AutofitTextRel) v;
                    if (aTextRel.getBorderVisibility()) {
                        aTextRel.setTextShadowBlur(progress);
                    }
                }
            }
        } else if (id == R.id.seekTextCurve) {
            // curve is progress minus 360, and values from -8 to 0 snap to -8. For example,
            // progress 355 and 360 both give -8, while 361 gives 1. textCurve is static, and only
            // the selected text views get applyTextCurve.
            int curve = seekBar.getProgress() - 360;
            textCurve = curve;
            if (curve <= 0 && curve >= -8) {
                textCurve = -8;
            }
            int cc = canvasLayer.getChildCount();
            for (int i = 0; i < cc; i++) {
                View v = canvasLayer.getChildAt(i);
                if (v instanceof AutofitTextRel) {
                    AutofitTextRel aTextRel = (AutofitTextRel) v;
                    if (aTextRel.getBorderVisibility()) {
                        aTextRel.applyTextCurve();
                    }
                }
            }
        } else if (id == R.id.seek_blur) {
            // A nonzero blur value shows the blur layer with that alpha, 0..255, and records it; 0
            // hides the layer.
            if (progress != 0) {
                this.blurBackgroundView.setVisibility(View.VISIBLE);
                this.blurProgress = progress;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    this.blurBackgroundView.setImageAlpha(progress);
                } else {
                    this.blurBackgroundView.setAlpha(progress);
                }
                return;
            }
            this.blurBackgroundView.setVisibility(View.GONE);
        } else if (id == R.id.seek_tailys) {
            // While the tail bar moves, the blur layer is hidden and the texture is rebuilt from
            // currentBitmap; onStopTrackingTouch rebuilds the blur afterwards.
            this.blurBackgroundView.setVisibility(View.GONE);
            applyTexture(this.textureIndex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Rotate, scale and touch gestures share the same three steps: down selects through
     * onElementSelected, move hides panels through onElementMoved, and up opens the panel through
     * onElementTouchUp.
     */
    @Override
    public void onRotateDown(View view) {
        onElementSelected(view, "viewboder");
    }

    @Override
    public void onRotateMove(View view) {
        onElementMoved(view);
    }

    @Override
    public void onRotateUp(View view) {
        onElementTouchUp(view);
    }

    @Override
    public void onScaleDown(View view) {
        onElementSelected(view, "viewboder");
    }

    @Override
    public void onScaleMove(View view) {
        onElementMoved(view);
    }

    @Override
    public void onScaleUp(View view) {
        onElementTouchUp(view);
    }

    /**
     * When the tail bar is released, the blur is recomputed from the textured currentBitmap, and
     * the layer shows only if blurProgress is nonzero.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getId() == R.id.seek_tailys) {
            if (this.blurProgress != 0) {
                this.blurBackgroundView.setVisibility(View.VISIBLE);
            } else {
                this.blurBackgroundView.setVisibility(View.GONE);
            }
            new BlurOperationAsync(this, currentBitmap, this.blurBackgroundView).execute(new String[]{""});
        }
    }

    @Override
    public void onTouchDown(View view) {
        onElementSelected(view, "viewboder");
    }

    @Override
    public void onTouchMove(View view) {
        onElementMoved(view);
    }

    @Override
    public void onTouchUp(View view) {
        onElementTouchUp(view);
    }

    /**
     * Sets the four bottom tab labels back to black before one of them is highlighted with
     * color_add_btn.
     */
    void resetTextColors() {
        this.textTabText.setTextColor(Color.BLACK);
        this.stickerTabText.setTextColor(Color.BLACK);
        this.imageTabText.setTextColor(Color.BLACK);
        this.bgTabText.setTextColor(Color.BLACK);
    }

    /**
     * Keeps the selected sticker visible above the sticker seek bars, using screen positions.
     * scrollTop is the scroll view's top and scrollOffset is that top minus 100 dp, and the
     * element's bottom is capped at the scroll view's bottom. If that bottom falls below the seek
     * bar top, an overlap smaller than scrollOffset moves the scroll view up by the overlap; a
     * larger one shrinks its height instead.
     */
    public void stickerScrollView(View selectedView) {
        if (selectedView != null) {
            selectedView.getWidth();
            int heightSelected = selectedView.getHeight();
            int[] location = new int[2];
            this.scrollView.getLocationOnScreen(location);
            this.scrollOffset = (this.scrollTop = location[1]) - ImageUtils.dpToPx(this, 100);
            int[] viewLocation = new int[2];
            selectedView.getLocationOnScreen(viewLocation);
            float elementBottom = viewLocation[1] + heightSelected;
            int[] seekBarLocation = new int[2];
            this.seekBarContainer.getLocationOnScreen(seekBarLocation);
            float seekBarTop = seekBarLocation[1];
            if (this.scrollTop + this.scrollView.getHeight() < elementBottom) {
                elementBottom = this.scrollTop + this.scrollView.getHeight();
            }
            // Worked case: scrollTop 400 with 100 dp = 300 px gives scrollOffset 100, and a bottom
            // of 1350 over a seek bar top of 1300 overlaps by 50, so Y becomes 400 - 300 - 50 =
            // 50. With a bottom of 1500 the overlap of 200 is not below 100, so the height drops
            // by 1500 - 100 - 1300 = 100.
            if (elementBottom > seekBarTop) {
                if ((this.scrollPosition = (int) (elementBottom - seekBarTop)) < this.scrollOffset) {
                    this.scrollView.setY(this.scrollTop - ImageUtils.dpToPx(this, 100) - this.scrollPosition);
                } else {
                    int scrollY = this.scrollView.getScrollY();
                    this.scrollView.setLayoutParams(new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                    this.scrollView.postInvalidate();
                    this.scrollView.requestLayout();
                    // The shrink amount is the part of the overlap that moving the view cannot
                    // absorb.
                    int offset = (int) (elementBottom - this.scrollOffset - seekBarTop);
                    int scrollHeight = this.scrollView.getHeight() - offset;
                    this.scrollPosition = scrollY + offset;
                    this.scrollView.getLayoutParams().height = scrollHeight;
                    this.scrollView.postInvalidate();
                    this.scrollView.requestLayout();
                }
                this.scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }
    }

    /**
     * Works like stickerScrollView but measures against textEditLayout and uses 70 dp instead of
     * 100 dp. With scrollTop 400 and 70 dp = 210 px, scrollOffset is 190, so overlaps under 190 px
     * move the view and larger ones shrink it; resetScrollPosition undoes either.
     */
    public void textScrollView(View selectedView) {
        if (selectedView != null) {
            selectedView.getWidth();
            int heightSelected = selectedView.getHeight();
            int[] location = new int[2];
            this.scrollView.getLocationOnScreen(location);
            this.scrollOffset = (this.scrollTop = location[1]) - ImageUtils.dpToPx(this, 70);
            int[] viewLocation = new int[2];
            selectedView.getLocationOnScreen(viewLocation);
            float elementBottom = viewLocation[1] + heightSelected;
            int[] editLocation = new int[2];
            this.textEditLayout.getLocationOnScreen(editLocation);
            float seekBarTop = editLocation[1];
            if (this.scrollTop + this.scrollView.getHeight() < elementBottom) {
                elementBottom = this.scrollTop + this.scrollView.getHeight();
            }
            if (elementBottom > seekBarTop) {
                if ((this.scrollPosition = (int) (elementBottom - seekBarTop)) < this.scrollOffset) {
                    this.scrollView.setY(this.scrollTop - ImageUtils.dpToPx(this, 70) - this.scrollPosition);
                } else {
                    this.scrollView.getHeight();
                    int scrollY = this.scrollView.getScrollY();
                    this.scrollView.setLayoutParams(new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                    this.scrollView.postInvalidate();
                    this.scrollView.requestLayout();
                    int offset = (int) (elementBottom - this.scrollOffset - seekBarTop);
                    int scrollHeight = this.scrollView.getHeight() - offset;
                    this.scrollPosition = scrollY + offset;
                    this.scrollView.getLayoutParams().height = scrollHeight;
                    this.scrollView.postInvalidate();
                    this.scrollView.requestLayout();
                }
                this.scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        }
    }

    /**
     * Non-cancelable dialog for typing text; inInfo prefills it and null starts empty. Add builds
     * a TextInfo from the shared style fields and either updates the last child of canvasLayer,
     * keeping inInfo's box when editingExistingText is set, or adds a new bordered text centered
     * on canvasLayer. Blank input shows a toast and leaves the dialog open.
     */
    public void showTextEditDialog(final TextInfo inInfo) {
        final Dialog textDialog = new Dialog(this, R.style.ThemeWithCorners);
        textDialog.setContentView(R.layout.add_text_popup);
        textDialog.setCancelable(false);
        TextView titleTxt = (TextView) textDialog.findViewById(R.id.txtTitle);
        final FitEditText textEditText = (FitEditText) textDialog.findViewById(R.id.auto_fit_edit_text);
        Button cancelButton = (Button) textDialog.findViewById(R.id.btnCancelDialog);
        Button textAdd = (Button) textDialog.findViewById(R.id.btnAddTextSDialog);
        if (inInfo != null) {
            textEditText.setText(inInfo.getText());
        } else {
            textEditText.setText("");
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textDialog.dismiss();
            }
        });
        textAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textEditText.getText().toString().trim().length() > 0) {
                    String addedText = textEditText.getText().toString().replace("\n", " ");
                    TextInfo textInfo = new TextInfo();
                    if (Editing.this.editingExistingText) {
                        // On this path inInfo comes from editSelectedText, which passes the edited
                        // view's TextInfo.
                        textInfo.setPosX(inInfo.getPosX());
                        textInfo.setPosY(inInfo.getPosY());
                        textInfo.setWidth(inInfo.getWidth());
                        textInfo.setHeight(inInfo.getHeight());
                    } else {
                        // Centers a 200 dp box: canvasLayer 1080 px wide at 3x density gives posX
                        // 540 - 300 = 240.
                        textInfo.setPosX(Editing.canvasLayer.getWidth() / 2 - ImageUtils.dpToPx(Editing.this, 100));
                        textInfo.setPosY(Editing.canvasLayer.getHeight() / 2 - ImageUtils.dpToPx(Editing.this, 100));
                        textInfo.setWidth(ImageUtils.dpToPx(Editing.this, 200));
                        textInfo.setHeight(ImageUtils.dpToPx(Editing.this, 200));
                    }
                    textInfo.setText(addedText);
                    textInfo.setFontName(Editing.this.fontName);
                    textInfo.setTextColor(Editing.this.textColor);
                    textInfo.setTextAlpha(Editing.this.textAlpha);
                    textInfo.setShadowColor(Editing.this.textShadowColor);
                    textInfo.setShadowProg(Editing.this.shadowProgress);
                    textInfo.setBgColor(Editing.this.bgColor);
                    textInfo.setBgDrawable(Editing.this.bgDrawable);
                    textInfo.setBgAlpha(Editing.this.bgAlphaValue);
                    textInfo.setRotation(Editing.this.rotation);
                    textInfo.setFieldTwo("");
                    if (Editing.this.editingExistingText) {
                        ((AutofitTextRel) Editing.canvasLayer.getChildAt(Editing.canvasLayer.getChildCount() - 1))
                                .setTextInfo(textInfo, false);
                        ((AutofitTextRel) Editing.canvasLayer.getChildAt(Editing.canvasLayer.getChildCount() - 1))
                                .setBorderVisibility(true);
                        Editing.this.editingExistingText = false;
                    } else {
                        Editing.this.textAlphaSeekBar.setProgress(100);
                        Editing.this.shadowSeekBar.setProgress(0);
                        Editing.this.bgAlphaSeekBar.setProgress(255);
                        AutofitTextRel autofitTextRel = new AutofitTextRel(Editing.this);
                        Editing.canvasLayer.addView(autofitTextRel);
                        autofitTextRel.setTextInfo(textInfo, false);
                        autofitTextRel.setId(ViewIdGenerator.generateId());
                        autofitTextRel.setOnTouchCallbackListener(Editing.this);
                        autofitTextRel.setBorderVisibility(true);
                    }
                    if (Editing.this.textPanel.getVisibility() == View.GONE) {
                        Editing.this.textPanel.setVisibility(View.VISIBLE);
                        Editing.this.textPanel.startAnimation(Editing.this.showAnimation);
                    }
                    textDialog.dismiss();
                    Editing.this.showSpacingHint();
                    return;
                }
                Toast.makeText(Editing.this, "Please enter text here.", Toast.LENGTH_SHORT).show();
            }
        });
        textDialog.show();
    }

    /**
     * Center-crops to widthRatio:heightRatio, trimming only the side that is too long. targetWidth
     * is the width matching the current height and targetHeight the height matching the current
     * width; a smaller targetWidth crops left and right, a smaller targetHeight crops top and
     * bottom, and an exact match returns the input itself. At 1:1, a 1000 x 500 bitmap gives
     * targetWidth 500, so a 500 x 500 crop starting at x 250 is returned.
     */
    public Bitmap cropBitmapToRatio(Bitmap bitmap, int widthRatio, int heightRatio) {
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        float targetHeight = scaledHeight(widthRatio, heightRatio, bitmapWidth, bitmapHeight);
        float targetWidth = scaledWidth(widthRatio, heightRatio, bitmapWidth, bitmapHeight);
        Bitmap widthCropped = !(targetWidth > bitmapWidth) && !(targetWidth >= bitmapWidth)
                ? Bitmap.createBitmap(bitmap, (int) ((bitmapWidth - targetWidth) / 2.0f), 0, (int) targetWidth,
                (int) bitmapHeight) : null;
        Bitmap croppedBitmap = targetHeight <= bitmapHeight && targetHeight < bitmapHeight
                ? Bitmap.createBitmap(bitmap, 0, (int) ((bitmapHeight - targetHeight) / 2.0f), (int) bitmapWidth,
                (int) targetHeight) : widthCropped;
        // Float targets are cut to int: 16:9 on 1080 x 1920 gives a target height of 607.5,
        // cropped from y 656 with height 607.
        return targetWidth != bitmapWidth || targetHeight != bitmapHeight ? croppedBitmap : bitmap;
    }

    // Intentionally empty.
    private void onBackgroundFileMissing() {
    }

    /**
     * Height that matches the ratio at the given width; 16:9 at width 1080 gives 9 * 1080 / 16 =
     * 607.5.
     */
    private float scaledHeight(int widthRatio, int heightRatio, float bitmapWidth, float bitmapHeight) {
        return heightRatio * bitmapWidth / widthRatio;
    }

    /**
     * Width that matches the ratio at the given height; 16:9 at height 1920 gives 16 * 1920 / 9,
     * about 3413.3.
     */
    private float scaledWidth(int widthRatio, int heightRatio, float bitmapWidth, float bitmapHeight) {
        return widthRatio * bitmapHeight / heightRatio;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Copies a drawable resource to the file at backgroundUri on a background thread, then, on the
     * UI thread, crops and applies it as the background and empties canvasLayer. Parameters come
     * in this order: resource name, ratio, bgPath, state.
     */
    private class SavebackgrundAsync extends AsyncTask<String, String, Boolean> {
        private String state;
        private String bgPath;
        private String ratio;

        @Override
        protected Boolean doInBackground(String... params) {
            String resName = params[0];
            this.ratio = params[1];
            this.bgPath = params[2];
            this.state = params[3];
            try {
                Bitmap imageResource = BitmapFactory.decodeResource(Editing.this.getResources(),
                        Editing.this.getResources().getIdentifier(resName, "drawable", Editing.this.getPackageName()));
                if (params != null) {
                    return AppConstants.saveBitmap(Editing.this, imageResource, Editing.this.backgroundUri);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return Boolean.FALSE;
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            super.onPostExecute(saved);
            // Runs on the UI thread; if saving fails, the background and the canvas elements stay
            // unchanged.
            if (saved) {
                try {
                    Editing.this.applyBackgroundRatio(this.ratio, this.bgPath,
                            ImageUtils.decodeScaledUri(Uri.parse(Editing.this.backgroundUri), Editing.this,
                            (int) (Editing.this.canvasWidth > Editing.this.canvasHeight
                                    ? Editing.this.canvasWidth : Editing.this.canvasHeight)), this.state);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // All texts and stickers are removed once the new background has been applied,
                // even if decoding it threw.
                Editing.canvasLayer.removeAllViews();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
