/*
 * Builds a sticker from an image inset by half a handle and a square red "X" handle in the
 * top-left corner. A touch down brings the view to the front, reports onTouchDown, and shows the
 * dashed border and the handle. Each move shifts the view by the raw finger delta. Up or cancel
 * reports onTouchUp but leaves the border on, so the caller hides it through
 * setBorderVisibility(false). Listener calls are skipped while no listener is set.
 */
package com.evmelia.birthdaywishes.stickers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A sticker image placed from a MyAppComponentmodel. A drag moves it (reported as onTouchDown and
 * onTouchUp) and shows its border; while the border shows, an "X" corner removes the sticker
 * (reported as onStickerAction, then onStatusChanged with "gone").
 */
public class MyAppStickerView extends RelativeLayout {

    /**
     * Callbacks for the host. Each one is optional, since every call first checks for a null
     * listener.
     */
    public interface TouchEventListener {
        void onStatusChanged(View view, String status);

        void onStickerAction();

        void onTouchDown(View view);

        void onTouchUp(View view);
    }

    private final ImageView imageView;
    private final TextView deleteView;
    private TouchEventListener touchEventListener;
    private String colorType;
    /**
     * The finger's last raw screen position, updated on every move so each move applies only its
     * own delta.
     */
    private float lastRawX;
    private float lastRawY;

    public MyAppStickerView(Context context) {
        super(context);
        // Handle side of 24 dp in pixels, for example 72 at density 3. The image keeps half of
        // that, 36 px, as a margin on each side.
        int handle = (int) (24 * getResources().getDisplayMetrics().density);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LayoutParams imageParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageParams.setMargins(handle / 2, handle / 2, handle / 2, handle / 2);
        addView(imageView, imageParams);
        deleteView = new TextView(context);
        deleteView.setText("X");
        deleteView.setTextColor(Color.WHITE);
        deleteView.setGravity(Gravity.CENTER);
        deleteView.setBackgroundColor(Color.RED);
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read before removal, because getParent returns null once the view is removed.
                ViewGroup parent = (ViewGroup) getParent();
                if (touchEventListener != null) {
                    // Runs while the sticker is still attached; onStatusChanged with "gone" comes
                    // only after removal.
                    touchEventListener.onStickerAction();
                }
                if (parent != null) {
                    parent.removeView(MyAppStickerView.this);
                }
                if (touchEventListener != null) {
                    touchEventListener.onStatusChanged(MyAppStickerView.this, "gone");
                }
            }
        });
        addView(deleteView, new LayoutParams(handle, handle));
        setBorderVisibility(false);
    }

    public void setComponentInfo(MyAppComponentmodel model) {
        // Replaces any earlier layout params with the model's width and height in pixels.
        setLayoutParams(new RelativeLayout.LayoutParams(model.getWidth(), model.getHeight()));
        setX(model.getPosX());
        setY(model.getPosY());
        setRotation(model.getRotation());
        imageView.setImageResource(model.getDrawableId());
        // Only stored here, to be read back through getColorType; nothing in this view tints the
        // image with it.
        colorType = model.getColorType();
    }

    public void setTouchEventListener(TouchEventListener listener) {
        this.touchEventListener = listener;
    }

    public void setBorderVisibility(boolean visible) {
        if (visible) {
            GradientDrawable border = new GradientDrawable();
            border.setStroke((int) (2 * getResources().getDisplayMetrics().density), Color.WHITE, 12f, 8f);
            setBackground(border);
        } else {
            setBackground(null);
        }
        deleteView.setVisibility(visible ? VISIBLE : GONE);
    }

    public String getColorType() {
        return colorType;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                bringToFront();
                if (touchEventListener != null) {
                    touchEventListener.onTouchDown(this);
                }
                setBorderVisibility(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Uses raw coordinates because event.getX would shift as the view itself moves and
                // rotates.
                setX(getX() + event.getRawX() - lastRawX);
                setY(getY() + event.getRawY() - lastRawY);
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchEventListener != null) {
                    touchEventListener.onTouchUp(this);
                }
                return true;
            default:
                // Every other action, such as a second finger, is consumed too, so the gesture
                // stays with this view.
                return true;
        }
    }
}
