/*
 * Binds each entry of a reorderable list of card layers to a row that shows a preview and a lock
 * toggle. Each entry pairs a Long id with the layer's live View. A sticker layer is previewed by
 * drawing its image child into a bitmap and cropping it to the area the image covers. A text layer
 * copies its text, typeface and colours into an auto-fitting text view and shows its background
 * colour or drawable as the thumbnail. The lock icon reads and flips the layer's touchEnabled
 * flag, so the rows act directly on the views placed on the card.
 */
package com.evmelia.birthdaywishes.birthdayCard.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.evmelia.birthdaywishes.R;
import com.evmelia.birthdaywishes.birthdayCard.draglistview.DragItemAdapter;
import com.evmelia.birthdaywishes.birthdayCard.textcontoller.AutofitTextRel;
import com.evmelia.birthdaywishes.birthdayCard.utility.ImageUtils;
import com.evmelia.birthdaywishes.birthdayCard.view.ResizeTextView;
import com.evmelia.birthdaywishes.birthdayCard.view.StickerView;

import java.util.ArrayList;

public class LayerControlAdapter  extends DragItemAdapter<Pair<Long, View>, LayerControlAdapter.ViewHolder> {

    private int layoutId;
    /**
     * The grab handle id and the long-press mode are kept only so they can be handed to each
     * ViewHolder's DragItemAdapter.ViewHolder constructor.
     */
    private int handleId;
    private boolean dragOnLongPress;
    /**
     * Used to look up text background drawables by name and to decode them.
     */
    Activity activity;
    public LayerControlAdapter(Activity activity, ArrayList<Pair<Long, View>> list, int layoutId, int grabHandleId, boolean dragOnLongPress) {
        this.layoutId = layoutId;
        this.handleId = grabHandleId;
        this.activity = activity;
        this.dragOnLongPress = dragOnLongPress;
        // The pairs hold the live layer views, so each bind reads their current state.
        setItemList(list);
    }

    @Override
    public long getUniqueItemId(int position) {
        // The Long kept as the pair's first element serves as the row's id, so it needs to differ
        // between entries.
        return this.itemList.get(position).first.longValue();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final View layer = this.itemList.get(position).second;
        // An exception while building the preview is caught and printed. The holder then keeps
        // whatever thumbnail and text it showed before, and the lock icon below is still set.
        try {


            if (layer instanceof StickerView) {
                // Child 1 of a sticker is cast to ImageView below. Its size fixes the bitmap the
                // whole child is drawn into, and a zero width or height makes createBitmap throw.
                View img = ((StickerView) layer).getChildAt(1);

                Bitmap bmp = Bitmap.createBitmap(img.getWidth(),img.getHeight(),Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmp);
                img.draw(canvas);
                float[] matrixValues = new float[9];
                ((ImageView) img).getImageMatrix().getValues(matrixValues);

                // Only the scale terms of the image matrix are read, so the crop is always taken
                // around the centre of the view.
                final float scaleX = matrixValues[Matrix.MSCALE_X];
                final float scaleY = matrixValues[Matrix.MSCALE_Y];
                final Drawable drawable = ((ImageView) img).getDrawable();
                final int origW = drawable.getIntrinsicWidth();
                final int origH = drawable.getIntrinsicHeight();

                // This is the displayed size of the drawable. For example, a 100x50 drawable at
                // scale 2 gives 200x100, and in a 300x300 view the crop then starts at (50, 100).
                int actW = Math.round(origW * scaleX);
                int actH = Math.round(origH * scaleY);
                // Crop the rendered view to the centred area the scaled drawable covers
                Bitmap croppedBitmap = Bitmap.createBitmap(bmp, (bmp.getWidth() - actW )/2, (bmp.getHeight()-  actH)/2, actW, actH);
                holder.thumbnail.setImageBitmap(croppedBitmap);
                // Copies the sticker's horizontal flip, so a mirrored sticker is previewed
                // mirrored.
                holder.thumbnail.setRotationY(img.getRotationY());
                holder.thumbnail.setTag(this.itemList.get(position));
                holder.thumbnail.setAlpha(1f);
                // A single space replaces any text left in the holder from an earlier binding.
                holder.autoFitEditText.setText(" ");

            }
            if (layer instanceof AutofitTextRel){
                // Child 2 of a text layer is cast to ResizeTextView, and its text, typeface and
                // colour list are copied.
                holder.autoFitEditText.setText(((ResizeTextView)((AutofitTextRel)layer).getChildAt(2)).getText());
                holder.autoFitEditText.setTypeface(((ResizeTextView)((AutofitTextRel)layer).getChildAt(2)).getTypeface());
                holder.autoFitEditText.setTextColor(((ResizeTextView)((AutofitTextRel)layer).getChildAt(2)).getTextColors());
                holder.autoFitEditText.setGravity(Gravity.CENTER);
                holder.autoFitEditText.setMinTextSize(10f);
                // A holder last bound to a mirrored sticker row is shown unmirrored again.
                holder.thumbnail.setRotationY(0f);

                // A background colour of 0 means no colour, and the drawable-name branch is used
                // instead.
                if (((AutofitTextRel) layer).getTextInfo().getBgColor()!=0){
                    // A plain 150x150 bitmap filled with the colour serves as the swatch.
                    Bitmap swatch = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
                    Canvas swatchCanvas = new Canvas(swatch);
                    swatchCanvas.drawColor(((AutofitTextRel) layer).getTextInfo().getBgColor());
                    holder.thumbnail.setImageBitmap(swatch);
                    // The cast applies before the division, so an alpha of 128 gives about 0.50
                    // instead of integer 0.
                    holder.thumbnail.setAlpha((float) ((AutofitTextRel) layer).getTextInfo().getBgAlpha() /255);
                }else {
                    // The string "0" marks a text layer with no background drawable.
                    if (((AutofitTextRel) layer).getTextInfo().getBgDrawable().equals("0")){

                        holder.thumbnail.setAlpha(1f);
                        holder.thumbnail.setImageResource(R.drawable.trans);
                    }else {
                        // Looks the drawable up by resource name in this app's package.
                        // getIdentifier returns 0 when no such name exists.
                        int resId= activity.getResources().getIdentifier(((AutofitTextRel) layer).getTextInfo().getBgDrawable(), "drawable", activity.getPackageName());

                        holder.thumbnail.setImageBitmap(ImageUtils.decodeSampledBitmap(activity, resId, 150, 150));
                        holder.thumbnail.setAlpha((float) ((AutofitTextRel) layer).getTextInfo().getBgAlpha() /255);
                    }


                }
            }

        }
        catch (Exception e){e.printStackTrace();}
        // The lock state is set outside the try, so it shows even when the preview failed. The
        // unlock icon means touchEnabled is true.
        if (layer instanceof StickerView) {
            if (((StickerView) layer).touchEnabled){
                holder.lockIcon.setImageResource(R.drawable.ic_unlock);
            }else {
                holder.lockIcon.setImageResource(R.drawable.ic_lock);
            }
        }

        if (layer instanceof AutofitTextRel) {
            if (((AutofitTextRel) layer).touchEnabled){
                holder.lockIcon.setImageResource(R.drawable.ic_unlock);
            }else {
                holder.lockIcon.setImageResource(R.drawable.ic_lock);
            }
        }


        // A new listener is set on every bind, replacing the one for the layer the holder showed
        // before. It closes over this bind's layer.
        holder.lockIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (layer instanceof StickerView) {
                    // The field takes whatever setTouchEnabled returns. The icon is swapped
                    // directly instead of by rebinding the row.
                    if (((StickerView) layer).touchEnabled) {
                        ((StickerView) layer).touchEnabled = ((StickerView) layer).setTouchEnabled(false);
                        holder.lockIcon.setImageResource(R.drawable.ic_lock);
                    } else {
                        ((StickerView) layer).touchEnabled = ((StickerView) layer).setTouchEnabled(true);
                        holder.lockIcon.setImageResource(R.drawable.ic_unlock);
                    }
                }
                if (layer instanceof AutofitTextRel) {
                    // This is the same toggle for text layers. A view of neither type gets no icon
                    // change.
                    if (((AutofitTextRel) layer).touchEnabled) {
                        ((AutofitTextRel) layer).touchEnabled = ((AutofitTextRel) layer).setTouchEnabled(false);
                        holder.lockIcon.setImageResource(R.drawable.ic_lock);
                    } else {
                        ((AutofitTextRel) layer).touchEnabled = ((AutofitTextRel) layer).setTouchEnabled(true);
                        holder.lockIcon.setImageResource(R.drawable.ic_unlock);
                    }
                }


            }
        });



    }

    @Override
    public LayerControlAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, since RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(this.layoutId, parent, false);
        return new ViewHolder(view);
    }

    /**
     * An inner, non-static class so its constructor can read the adapter's handle id and
     * long-press flag.
     */
    class ViewHolder extends DragItemAdapter.ViewHolder {

        TextView textView;
        ImageView thumbnail,lockIcon;
        ResizeTextView autoFitEditText;

        ViewHolder(final View itemView) {
            super(itemView, LayerControlAdapter.this.handleId,LayerControlAdapter.this.dragOnLongPress);
            this.textView = itemView.findViewById(R.id.text);
            this.thumbnail = itemView.findViewById(R.id.image1);
            this.lockIcon = itemView.findViewById(R.id.img_lock);
            this.autoFitEditText = itemView.findViewById(R.id.auto_fit_edit_text);
        }

        /**
         * A tap on the row itself does nothing.
         */
        @Override
        public void onItemClicked(View view) {

        }

        @Override
        public boolean onItemLongClicked(View view) {
            // Returns true to report the long click as handled.
            return true;
        }
    }






}
