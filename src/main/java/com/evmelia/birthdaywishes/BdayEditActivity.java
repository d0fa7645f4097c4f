/*
 * Greeting-card edit screen: a RelativeLayout canvas shows either a background image or a
 * two-colour gradient, and holds movable sticker views and a MotionView of text entities; on save
 * the canvas is captured as a JPEG. onCreate binds the views, wires the buttons and the
 * text-option controls, fills a 60-item sticker grid, and after a 500 ms delay adds a default text
 * entity whose text comes from the "data" intent extra. Sticker selection is tracked in
 * selectedView and shown by borders on MyAppStickerView children of mainView. Text controls act
 * only on the MotionView's currently selected TextEntity.
 */
package com.evmelia.birthdaywishes;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evmelia.birthdaywishes.birthdayCard.utility.ImageUtils;
import com.evmelia.birthdaywishes.motionviews.ui.TextEditorDialogFragment;
import com.evmelia.birthdaywishes.motionviews.ui.adapter.FontsAdapter;
import com.evmelia.birthdaywishes.motionviews.utils.FontProvider;
import com.evmelia.birthdaywishes.motionviews.viewmodel.Font;
import com.evmelia.birthdaywishes.motionviews.viewmodel.TextLayer;
import com.evmelia.birthdaywishes.motionviews.widget.MotionView;
import com.evmelia.birthdaywishes.motionviews.widget.entity.MotionEntity;
import com.evmelia.birthdaywishes.motionviews.widget.entity.TextEntity;
import com.evmelia.birthdaywishes.other.ShapedDraweeView;
import com.evmelia.birthdaywishes.other.ZoomTextView;
import com.evmelia.birthdaywishes.stickers.MyAppComponentmodel;
import com.evmelia.birthdaywishes.stickers.MyAppStickerView;
import com.bumptech.glide.Glide;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.colindodd.gradientlayout.GradientLinearLayout;

public class BdayEditActivity extends AppCompatActivity implements TextEditorDialogFragment.OnTextLayerCallback, MyAppStickerView.TouchEventListener {

    /**
     * Position in backgroundImages of the image shown; the change-image handler advances it and
     * wraps to 0 after the last entry.
     */
    int backgroundIndex = 0;
    /**
     * Shared index into both gradient arrays. It starts at 0, but the first colour click moves it
     * to 1, so pair 0 is shown again only after a wrap.
     */
    int colorIndex = 0;
    ArrayList<Integer> backgroundImages;
    GradientLinearLayout gradientBackground;
    /**
     * Parsed with Color.parseColor when selected. It must stay the same length as
     * gradientEndColors, because the wrap check uses gradientEndColors.length to index both arrays
     * (21 entries each).
     */
    String[] gradientStartColors = new String[]{"#FFE67C", "#DF678C", "#F96167", "#FF512F", "#005AA7", "#DA4453", "#e1eec3", "#ff9966", "#642B73", "#3A1C71", "#2C3E50", "#BA5370", "#ED4264", "#2c3e50", "#1D2B64", "#F09819", "#FBD3E9", "#c2e59c", "#cc2b5e", "#00d2ff", "#833ab4"};
    String[] gradientEndColors = new String[]{"#295F2D", "#3D155f", "#FCE77D", "#DD2476", "#FFFDE4", "#89216B", "#f05053", "#ff5e62", "#C6426E", "#D76D77", "#4CA1AF", "#F4E2D8", "#FFEDBC", "#3498db", "#F8CDDA", "#EDDE5D", "#BB377D", "#64b3f4", "#753a88", "#3a7bd5", "#fcb045"};
    RelativeLayout mainView;

    ImageView backgroundImage;
    TextView titleView;
    ZoomTextView messageView;
    ShapedDraweeView shapedImageView;
    RelativeLayout bottomView;

    ImageView bottomUpButton;

    ImageView bottomDownButton;
    ImageView changeBgColorButton;
    ImageView changeBgImageButton;

    ImageView backButton;
    ImageView saveButton;
    ImageView selectPicButton;

    ArrayList<Integer> stickerIds;

    StickersAdapter stickersAdapter;
    /**
     * Request code passed with the image chooser; onActivityResult matches on it to recognise the
     * background-image pick.
     */
    private int pickImageRequestCode = 1;

    /**
     * Last view reported by a sticker touch or status callback. onTouchDown compares against it to
     * detect a change of selection, and updateStickerState reads it.
     */
    private View selectedView;
    /**
     * Text for the default text entity, read from the "data" intent extra in onCreate.
     */
    String dataString;

    ImageView stickerButton;
    RelativeLayout stickerPanel;

    ImageView backStickerButton;

    RecyclerView stickerList;
    protected MotionView motionView;
    LinearLayout textOptionsLayout;
    private FontProvider fontProvider;

    /**
     * Connects MotionView events to this screen: editing an entity opens the text editor, and
     * selection controls whether the text options bar is visible.
     */
    private final MotionView.MotionViewCallback motionViewCallback = new MotionView.MotionViewCallback() {

        @Override
        public void onEntityEdit(MotionEntity entity) {
            openTextEditor();
        }

        @Override
        public void onEntitySelected(MotionEntity entity) {
            // The text options (size, colour, font, edit) are shown only for a TextEntity; any
            // other entity hides the bar.
            if (entity instanceof TextEntity){
                textOptionsLayout.setVisibility(View.VISIBLE);
            }else{
                textOptionsLayout.setVisibility(View.GONE);
            }
        }

    };

    public void initBackgroundList() {
        // Must run before setupClickListeners, which calls isEmpty and get on this list. It is
        // created empty, so with no entries the change-image handler only swaps visibility and
        // returns.
        backgroundImages = new ArrayList();
    }

    /**
     * Must run after stickerList is found in onCreate. Adapter positions map one-to-one onto
     * stickerIds, so a clicked position is also the index addSticker reads.
     */
    public void initStickers() {
        stickerIds = new ArrayList<>();
        stickerIds.add(R.drawable.sticker_1);
        stickerIds.add(R.drawable.sticker_2);
        stickerIds.add(R.drawable.sticker_3);
        stickerIds.add(R.drawable.sticker_4);
        stickerIds.add(R.drawable.sticker_5);
        stickerIds.add(R.drawable.sticker_6);
        stickerIds.add(R.drawable.sticker_7);
        stickerIds.add(R.drawable.sticker_8);
        stickerIds.add(R.drawable.sticker_9);
        stickerIds.add(R.drawable.sticker_10);
        stickerIds.add(R.drawable.sticker_11);
        stickerIds.add(R.drawable.sticker_12);
        stickerIds.add(R.drawable.sticker_13);
        stickerIds.add(R.drawable.sticker_14);
        stickerIds.add(R.drawable.sticker_15);
        stickerIds.add(R.drawable.sticker_16);
        stickerIds.add(R.drawable.sticker_17);
        stickerIds.add(R.drawable.sticker_18);
        stickerIds.add(R.drawable.sticker_19);
        stickerIds.add(R.drawable.sticker_20);
        stickerIds.add(R.drawable.sticker_21);
        stickerIds.add(R.drawable.sticker_22);
        stickerIds.add(R.drawable.sticker_23);
        stickerIds.add(R.drawable.sticker_24);
        stickerIds.add(R.drawable.sticker_25);
        stickerIds.add(R.drawable.sticker_26);
        stickerIds.add(R.drawable.sticker_27);
        stickerIds.add(R.drawable.sticker_28);
        stickerIds.add(R.drawable.sticker_29);
        stickerIds.add(R.drawable.sticker_30);
        stickerIds.add(R.drawable.sticker_31);
        stickerIds.add(R.drawable.sticker_32);
        stickerIds.add(R.drawable.sticker_33);
        stickerIds.add(R.drawable.sticker_34);
        stickerIds.add(R.drawable.sticker_35);
        stickerIds.add(R.drawable.sticker_36);
        stickerIds.add(R.drawable.sticker_37);
        stickerIds.add(R.drawable.sticker_38);
        stickerIds.add(R.drawable.sticker_39);
        stickerIds.add(R.drawable.sticker_40);
        stickerIds.add(R.drawable.sticker_41);
        stickerIds.add(R.drawable.sticker_42);
        stickerIds.add(R.drawable.sticker_43);
        stickerIds.add(R.drawable.sticker_44);
        stickerIds.add(R.drawable.sticker_45);
        stickerIds.add(R.drawable.sticker_46);
        stickerIds.add(R.drawable.sticker_47);
        stickerIds.add(R.drawable.sticker_48);
        stickerIds.add(R.drawable.sticker_49);
        stickerIds.add(R.drawable.sticker_50);
        stickerIds.add(R.drawable.sticker_51);
        stickerIds.add(R.drawable.sticker_52);
        stickerIds.add(R.drawable.sticker_53);
        stickerIds.add(R.drawable.sticker_54);
        stickerIds.add(R.drawable.sticker_55);
        stickerIds.add(R.drawable.sticker_56);
        stickerIds.add(R.drawable.sticker_57);
        stickerIds.add(R.drawable.sticker_58);
        stickerIds.add(R.drawable.sticker_59);
        stickerIds.add(R.drawable.sticker_60);
        // The adapter gets the same list that addSticker indexes, so adding or reordering ids here
        // keeps grid positions and drawables aligned.
        stickersAdapter = new StickersAdapter(stickerIds, this);
        stickerList.setAdapter(stickersAdapter);
        stickersAdapter.setOnItemClickListener(new StickersAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                addSticker(position);
            }
        });

    }

    /**
     * Closes the sticker panel and adds a new sticker view, 140 dp square, centred in mainView.
     * Example at density 3.0 with mainView 1080 px wide: posX = 540 - 210 = 330 px and width = 420
     * px.
     */
    private void addSticker(int position) {
        stickerPanel.setVisibility(View.GONE);
        int drawableId = stickerIds.get(position);
        MyAppComponentmodel componentmodel = new MyAppComponentmodel();
        componentmodel.setPosX((mainView.getWidth() / 2) - dpToPx(getApplicationContext(), 70));
        componentmodel.setPosY((mainView.getHeight() / 2) - dpToPx(getApplicationContext(), 70));
        componentmodel.setWidth(dpToPx(getApplicationContext(), 140));
        componentmodel.setHeight(dpToPx(getApplicationContext(), 140));
        componentmodel.setRotation(0.0f);
        componentmodel.setDrawableId(drawableId);
        // New stickers start with colour type "white"; updateStickerState branches on this value
        // later.
        componentmodel.setColorType("white");
        componentmodel.setType("STICKER");
        MyAppStickerView stickerView = new MyAppStickerView(getApplicationContext());
        stickerView.setComponentInfo(componentmodel);
        mainView.addView(stickerView);
        // The listener is registered on each new sticker, so touches on it reach onTouchDown,
        // onTouchUp and onStatusChanged here.
        stickerView.setTouchEventListener(this);
        // The new sticker starts with its border shown, marking it as the one being edited.
        stickerView.setBorderVisibility(true);
    }

    /**
     * Registers a saved file with MediaStore under its absolute path and a JPEG MIME type, so
     * gallery apps can list it.
     */
    private void addImageToGallery(String filePath) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, filePath);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    public void setupClickListeners() {
        // Shows the first background only if the list has entries; get(0) on an empty list would
        // throw.
        if (!backgroundImages.isEmpty()) {
            Glide.with(getApplicationContext()).load(backgroundImages.get(backgroundIndex)).into(backgroundImage);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // bottomUpButton and bottomView are toggled as a pair: exactly one of them is visible
        // after either handler runs.
        bottomUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomUpButton.setVisibility(View.GONE);
                bottomView.setVisibility(View.VISIBLE);
            }
        });
        bottomDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomUpButton.setVisibility(View.VISIBLE);
                bottomView.setVisibility(View.GONE);
            }
        });
    
        // Switches the canvas to image mode first, so the gradient is hidden even when there are
        // no images to cycle through.
        changeBgImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backgroundImage.setVisibility(View.VISIBLE);
                gradientBackground.setVisibility(View.GONE);
                if (backgroundImages.isEmpty()) {
                    return;
                }
                // Cycles forward through backgroundImages. With 3 images, index 2 wraps to 0,
                // otherwise it goes up by one.
                if (backgroundIndex == backgroundImages.size() - 1) {
                    backgroundIndex = 0;
                    Glide.with(getApplicationContext()).load(backgroundImages.get(backgroundIndex)).into(backgroundImage);
                } else {
                    backgroundIndex++;
                    Glide.with(getApplicationContext()).load(backgroundImages.get(backgroundIndex)).into(backgroundImage);
                }
            }
        });
        // Switches to gradient mode and moves to the next start/end colour pair. Example: at index
        // 20 (the last) it wraps to 0; at index 4 it moves to 5 and applies the pair at that
        // index.
        changeBgColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backgroundImage.setVisibility(View.GONE);
                gradientBackground.setVisibility(View.VISIBLE);
                if (colorIndex == gradientEndColors.length - 1) {
                    colorIndex = 0;
                    gradientBackground.removeAllViews();
                    gradientBackground.setStartColor(Color.parseColor(gradientStartColors[colorIndex]));
                    gradientBackground.setEndColor(Color.parseColor(gradientEndColors[colorIndex]));
                } else {
                    colorIndex++;
                    gradientBackground.removeAllViews();
                    gradientBackground.setStartColor(Color.parseColor(gradientStartColors[colorIndex]));
                    gradientBackground.setEndColor(Color.parseColor(gradientEndColors[colorIndex]));
                }
            }
        });
        selectPicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Options are matched by comparing label text in the click handler, so any label
                // changed here must also be changed in those equals checks.
                final CharSequence[] items = {"Select Image", "Remove Image", "Cancel"};
                AlertDialog.Builder builder = new AlertDialog.Builder(BdayEditActivity.this);
                builder.setTitle("Background Image");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (items[which].equals("Select Image")) {
                            pickImageFromGallery();
                        } else if (items[which].equals("Remove Image")) {
                            // Removing the image reuses the change-image handler: it shows the
                            // image view and hides the gradient, and advances the cycle when the
                            // list has entries.
                            changeBgImageButton.performClick();
                        } else if (items[which].equals("Cancel")) {

                        }
                        // Runs for every choice, including Cancel, which has no other effect.
                        dialogInterface.dismiss();
                    }
                });
                builder.show();

            }
        });
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the borders on all stickers before the picker opens, so no sticker stays
                // marked as selected.
                clearStickerBorders();
                stickerPanel.setVisibility(View.VISIBLE);
            }
        });
        backStickerButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View view) {
                stickerPanel.setVisibility(View.GONE);
            }
        });
        // Touching either background clears every sticker border. Returning true consumes the
        // touch stream, so later move and up events also reach this listener.
        backgroundImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                clearStickerBorders();
                return true;
            }
        });
        gradientBackground.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                clearStickerBorders();
                return true;
            }
        });
        // Saves the canvas as an image. It deselects the text entity and hides sticker borders,
        // captures mainView's drawing cache, writes it as JPEG at quality 100 into the storage
        // folder, registers it with MediaStore, and opens SaveActivity with the file path.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Deselection and border clearing must come before getDrawingCache, otherwise
                    // the selection state would be captured as it is at that moment.
                    motionView.unselectEntity();
                    clearStickerBorders();
                    mainView.setDrawingCacheEnabled(true);
                    mainView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                    Bitmap screenShotBMP = mainView.getDrawingCache();
                    // The file name is the yyyyMMdd date followed by the current epoch
                    // milliseconds, so two saves on the same day still get different names.
                    String textImageName = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.valueOf(System.currentTimeMillis()) + ".jpg";
                    File mainFolder = new File(MainActivity.getStorageFolder());
                    // Creates the storage folder and any missing parents before the file is
                    // created in it.
                    if (!mainFolder.exists()) {
                        mainFolder.mkdirs();
                    }
                    try {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        // The bitmap is compressed into memory first, then written to the file in
                        // one call.
                        screenShotBMP.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                        File f =
                                new File(
                                        mainFolder.getAbsolutePath()
                                                + File.separator
                                                + textImageName);
                        f.createNewFile();
                        FileOutputStream fo = new FileOutputStream(f);
                        fo.write(bytes.toByteArray());
                        fo.flush();
                        fo.close();
                        String imagePath = mainFolder.getAbsolutePath() + File.separator + textImageName;
                        addImageToGallery(imagePath);
                        // Turns the drawing cache off again after the file is written, so the next
                        // save starts from a fresh capture.
                        mainView.setDrawingCacheEnabled(false);
                        // Sends a media-scanner broadcast for the new file, in addition to the
                        // MediaStore insert above.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(f)));
                        Intent saveIntent = new Intent(getApplicationContext(), SaveActivity.class);
                        // SaveActivity receives the absolute path under the "imagePath" extra.
                        saveIntent.putExtra("imagePath", imagePath);
                        startActivity(saveIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Opens a chooser for any app that can return an image. The result arrives in onActivityResult
     * with pickImageRequestCode.
     */
    private void pickImageFromGallery() {
        Intent mediaIntent = new Intent();
        mediaIntent.setType("image/*");
        mediaIntent.setAction("android.intent.action.GET_CONTENT");
        startActivityForResult(Intent.createChooser(mediaIntent, "Select File"), pickImageRequestCode);
    }

    /**
     * Shows the picked image scaled with fitCenter and switches the canvas out of gradient mode.
     * It relies on the result intent carrying a content Uri in getData.
     */
    private void loadBackgroundImage(Intent intent) {
        backgroundImage.setVisibility(View.VISIBLE);
        gradientBackground.setVisibility(View.GONE);
        Uri uri = intent.getData();
        Glide.with(getApplicationContext()).load(uri).fitCenter().into(backgroundImage);
    }


    /**
     * A "gone" status records the reporting view as the current selection; any other status
     * re-evaluates the selected sticker through updateStickerState.
     */
    @Override
    public void onStatusChanged(View view, String status) {
        if (status.equals("gone")) {
            if (view != selectedView){
                selectedView = view;
                if (selectedView instanceof MyAppStickerView) {
                } else {
                }
            }
            boolean stickerView = selectedView instanceof MyAppStickerView;
        } else {
            updateStickerState();
        }
    }

    /**
     * Scans only the direct children of mainView. Stickers are added there by addSticker, so each
     * one gets its border hidden.
     */
    public void clearStickerBorders() {
        int childCount = mainView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mainView.getChildAt(i);
            if (child instanceof MyAppStickerView) {
                ((MyAppStickerView) child).setBorderVisibility(false);
            }
        }
    }

    /**
     * Converts dp to whole pixels using the system display density; the cast truncates. Example:
     * 70 dp at density 1.5 gives 105 px, and 140 dp at density 2.0 gives 280 px.
     */
    public static int dpToPx(Context context, int value) {
        context.getResources();
        return (int) (value * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Acts only when the last touched view is a sticker, branching on the colour type it was given
     * in addSticker.
     */
    private void updateStickerState() {
        View view = selectedView;
        if (view instanceof MyAppStickerView){
            MyAppStickerView v = (MyAppStickerView) view;
            if (v.getColorType().equals("white")){

            }else{

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (resultCode == RESULT_OK && requestCode == pickImageRequestCode) {
            // Loads the picked image; data is non-null here for a successful GET_CONTENT result.
            loadBackgroundImage(data);
        }
    }

    @Override
    public void onBackPressed(){
        // Back closes the sticker panel first; only when the panel is hidden does it leave the
        // screen.
        if (stickerPanel.getVisibility() == View.VISIBLE){
            stickerPanel.setVisibility(View.GONE);
        }else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bday_edit);
        // permitAll lifts StrictMode's thread checks, so the save handler's file writes and
        // compression on the main thread are not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ImageUtils.init(this, 104);
        // Read before addDefaultTextEntity runs, because createDefaultTextLayer uses this string
        // as the initial text.
        dataString = getIntent().getStringExtra("data");
        fontProvider = new FontProvider(getResources());
        // Must come before setupClickListeners, which reads backgroundImages.
        initBackgroundList();
        textOptionsLayout = findViewById(R.id.llTextView);
        titleView = findViewById(R.id.tvTitle);
        backButton = findViewById(R.id.img_Back);
        saveButton = findViewById(R.id.imgRight);
        mainView = findViewById(R.id.llMainView);
        backgroundImage = findViewById(R.id.imgBG);
        messageView = findViewById(R.id.txtMessage);
        shapedImageView = findViewById(R.id.shapedDraweeView);
        bottomUpButton = findViewById(R.id.imgBottomUp);
        bottomView = findViewById(R.id.llBottomView);
        bottomDownButton = findViewById(R.id.imgDown);
        changeBgImageButton = findViewById(R.id.imgChangeBGImage);
        changeBgColorButton = findViewById(R.id.imgChangeBGColor);
        selectPicButton = findViewById(R.id.imgSelectPic);
        stickerButton = findViewById(R.id.imgSticker);
        gradientBackground = findViewById(R.id.gradientBG);
        motionView = findViewById(R.id.main_motion_view);
        // Registers the callback before any entity is added, so selecting the default text entity
        // already shows or hides the text options.
        motionView.setMotionViewCallback(motionViewCallback);
        stickerPanel = findViewById(R.id.rlStickerView);
        backStickerButton = findViewById(R.id.imgBackSticker);
        stickerList = findViewById(R.id.rlStickers);
        // Three columns, vertical, not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        stickerList.setLayoutManager(layoutManager);
        new ArrayList<>();
        // Listeners are set only after every findViewById above, because the handlers and the
        // initial Glide load use those fields.
        setupClickListeners();
        initStickers();
        setTextEditListeners();
        // Adding the default text is delayed 500 ms because TextEntity is sized from motionView's
        // width and height, which stay 0 until layout has run.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                addDefaultTextEntity();
            }
        },500);

    }

    /**
     * Binds the five text-option buttons. Each action works on the selected TextEntity and does
     * nothing to text when none is selected.
     */
    private void setTextEditListeners(){
        findViewById(R.id.text_entity_font_size_increase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                increaseFontSize();
            }
        });
        findViewById(R.id.text_entity_font_size_decrease).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decreaseFontSize();
            }
        });
        findViewById(R.id.text_entity_color_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTextColorPicker();
            }
        });
        findViewById(R.id.text_entity_font_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFontPicker();
            }
        });
        findViewById(R.id.text_entity_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTextEditor();
            }
        });
    }

    @Override
    public void onStickerAction() {

    }

    @Override
    public void onTouchDown(View view) {
        // A touch on a different view clears every sticker border and records that view as the new
        // selection. Repeated touches on the same view leave the borders as they are.
        if (view != this.selectedView) {
            clearStickerBorders();
            this.selectedView = view;
            if (view instanceof MyAppStickerView) {

            } else {

            }
        }
    }

    @Override
    public void onTouchUp(View view) {
        // After each touch ends, the selected sticker's state is re-checked.
        updateStickerState();
    }
    /**
     * Builds the default text layer, adds it as an entity sized to motionView, and halves the
     * centre's y, lifting the text into the upper half. Example: centre y 800 px becomes 400 px.
     * The editor opens only if the view then reports a selected TextEntity.
     */
    protected void addDefaultTextEntity() {
        TextLayer textLayer = createDefaultTextLayer();
        MotionEntity entity = new TextEntity(textLayer, motionView.getWidth(), motionView.getHeight(), fontProvider);

        motionView.addEntity(entity);
        PointF center = entity.getCenter();
        center.y = center.y * 0.5F;

        entity.moveCenterTo(center);
        motionView.invalidate();
        openTextEditor();
    }
    /**
     * The dialog opens even with nothing selected; a choice then changes nothing. The index
     * `which` is looked up in the same fonts list given to the adapter, so rows and names line up.
     */
    private void showFontPicker() {
        final List<String> fonts = fontProvider.getFontNames();
        FontsAdapter fontsAdapter = new FontsAdapter(this, fonts, fontProvider);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.select_font);
        builder.setAdapter(fontsAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TextEntity textEntity = getSelectedTextEntity();
                if (textEntity != null) {
                    // The font is stored by name; updateEntity rebuilds the entity from its layer,
                    // and invalidate redraws it.
                    textEntity.getLayer().getFont().setTypeface(fonts.get(which));
                    textEntity.updateEntity();
                    motionView.invalidate();
                }
            }
        });
        builder.show();
    }

    /**
     * Returns early with no dialog when no text entity is selected. The wheel starts at the app's
     * primary colour.
     */
    private void showTextColorPicker() {
        TextEntity textEntity = getSelectedTextEntity();
        if (null == textEntity) {
            return;
        }
        Font font = textEntity.getLayer().getFont();
        int color = font.getColor();
        ColorPickerDialogBuilder colorPickerDialogBuilder = ColorPickerDialogBuilder.with(this);
        colorPickerDialogBuilder.setTitle(R.string.select_color);
        colorPickerDialogBuilder.initialColor(getResources().getColor(R.color.colorPrimary));
        colorPickerDialogBuilder.wheelType(ColorPickerView.WHEEL_TYPE.FLOWER);
        colorPickerDialogBuilder.density(8);
        colorPickerDialogBuilder.setPositiveButton("OK", new ColorPickerClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                // The selection is read again when OK is pressed, and the colour is applied only
                // if a text entity is still selected then.
                TextEntity textEntity = getSelectedTextEntity();
                if (textEntity != null) {
                    Font font = textEntity.getLayer().getFont();
                    font.setColor(selectedColor);
                    textEntity.updateEntity();
                    motionView.invalidate();
                }
            }
        });
        colorPickerDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        colorPickerDialogBuilder.build().show();
    }

    /**
     * Applies edited text to the selected entity, skipping the rebuild and redraw when the text is
     * unchanged or no text entity is selected.
     */
    @Override
    public void onTextChanged(String text) {
        TextEntity textEntity = getSelectedTextEntity();
        if (textEntity != null) {
            TextLayer textLayer = textEntity.getLayer();
            if (!text.equals(textLayer.getText())) {
                textLayer.setText(text);
                textEntity.updateEntity();
                motionView.invalidate();
            }
        }
    }
    /**
     * Default text starts black, in the default font, with size 0.075; the size buttons change it
     * in steps of 0.008 on the same scale.
     */
    private TextLayer createDefaultTextLayer() {
        TextLayer textLayer = new TextLayer();
        Font font = new Font();
        font.setColor(Color.BLACK);
        font.setSize(0.075f);
        font.setTypeface(fontProvider.getDefaultFontName());
        textLayer.setFont(font);
        textLayer.setText(dataString);
        return textLayer;
    }

    /**
     * Returns the MotionView's selected entity only when it is a TextEntity, and null otherwise.
     * Every caller checks for null before using it.
     */
    private TextEntity getSelectedTextEntity() {
        if (motionView!= null && motionView.getSelectedEntity() instanceof TextEntity) {
            return (TextEntity) motionView.getSelectedEntity();
        }
        return null;
    }

    /**
     * The dialog is created with the selected entity's current text and shown through the
     * framework fragment manager, tagged with the fragment's class name.
     */
    private void openTextEditor() {
        TextEntity textEntity = getSelectedTextEntity();
        if (textEntity != null) {
            TextLayer textLayer = textEntity.getLayer();
            TextEditorDialogFragment fragment =
                    TextEditorDialogFragment.newInstance(textLayer.getText());
            fragment.show(getFragmentManager(), TextEditorDialogFragment.class.getName());
        }
    }

    /**
     * Shrinks the selected text by one 0.008 step, then rebuilds and redraws it. It does nothing
     * without a selected text entity.
     */
    private void decreaseFontSize() {
        TextEntity textEntity = getSelectedTextEntity();
        if (textEntity != null) {
            Font font = textEntity.getLayer().getFont();
            font.decreaseSize(0.008f);
            textEntity.updateEntity();
            motionView.invalidate();
        }
    }

    /**
     * Grows the selected text by one 0.008 step, the mirror of decreaseFontSize, followed by the
     * same rebuild and redraw.
     */
    private void increaseFontSize() {
        TextEntity textEntity = getSelectedTextEntity();
        if (textEntity != null) {
            Font font = textEntity.getLayer().getFont();
            font.increaseSize(0.008f);
            textEntity.updateEntity();
            motionView.invalidate();
        }
    }
}
