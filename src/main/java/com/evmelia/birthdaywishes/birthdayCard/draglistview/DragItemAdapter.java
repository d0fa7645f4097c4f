/*
 * DragListView installs its startDrag method here through setDragStartCallback. onBindViewHolder
 * copies that callback into each holder, and the holder's grab view calls it on touch down or long
 * press. While a drag runs, the list calls changeItemPosition for each row crossed, which reorders
 * the backing list and notifies a move. A subclass that overrides onBindViewHolder must call
 * super, or its holders never get the callback and cannot start a drag.
 */
package com.evmelia.birthdaywishes.birthdayCard.draglistview;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * Adapter of a DragListView. It holds the caller's own list (not a copy), so a drag reorders the
 * caller's list too. Subclasses bind rows and give each item a stable id.
 */
public abstract class DragItemAdapter<T, VH extends DragItemAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {

    /** Started by a row's grab view; implemented by DragListView. */
    interface DragStartCallback {
        boolean startDrag(View itemView);
    }

    protected List<T> itemList;
    private DragStartCallback dragStartCallback;

    public DragItemAdapter() {
        // Item ids come from getUniqueItemId, so each id must be unique and must stay with its
        // item as the item moves.
        setHasStableIds(true);
    }

    public abstract long getUniqueItemId(int position);

    /**
     * Stores the given list itself and redraws everything. A null list counts as empty in
     * getItemCount.
     */
    public void setItemList(List<T> itemList) {
        this.itemList = itemList;
        notifyDataSetChanged();
    }

    public List<T> getItemList() {
        return itemList;
    }

    void setDragStartCallback(DragStartCallback callback) {
        this.dragStartCallback = callback;
    }

    /** Moves the item at fromPosition to toPosition, shifting the items between. */
    public void changeItemPosition(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }
        // Rotating only the span between the two positions keeps every other item in order. In
        // [A,B,C,D,E], moving 1 to 3 rotates [B,C,D] left to [C,D,B], giving [A,C,D,B,E]. Moving 3
        // to 1 rotates it right to [D,B,C].
        if (fromPosition < toPosition) {
            Collections.rotate(itemList.subList(fromPosition, toPosition + 1), -1);
        } else {
            Collections.rotate(itemList.subList(toPosition, fromPosition + 1), 1);
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public long getItemId(int position) {
        return getUniqueItemId(position);
    }

    @Override
    public int getItemCount() {
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The callback is copied on every bind because a holder can be created before setAdapter
        // installs it.
        holder.dragStartCallback = dragStartCallback;
    }

    /**
     * A row with a grab view: a touch on it (or a long press, with dragOnLongPress) starts a drag.
     * Taps and long presses on the row go to onItemClicked and onItemLongClicked.
     */
    public static abstract class ViewHolder extends RecyclerView.ViewHolder {
        public View grabView;
        DragStartCallback dragStartCallback;

        public ViewHolder(final View itemView, int handleResId, boolean dragOnLongPress) {
            super(itemView);
            grabView = itemView.findViewById(handleResId);
            if (grabView == null) {
                grabView = itemView;
            }
            // In touch mode the drag starts on ACTION_DOWN. The listener returns true only if the
            // list accepted the drag, so refused touches fall through to normal handling.
            if (dragOnLongPress) {
                grabView.setOnLongClickListener(v -> startDrag());
            } else {
                grabView.setOnTouchListener((v, event) -> {
                    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        return startDrag();
                    }
                    return false;
                });
            }
            // When the whole row is the grab view, dragging owns its listeners. Row click and
            // long-press callbacks are attached only when a separate handle exists.
            if (grabView != itemView) {
                itemView.setOnClickListener(this::onItemClicked);
                itemView.setOnLongClickListener(this::onItemLongClicked);
            }
        }

        private boolean startDrag() {
            return dragStartCallback != null && dragStartCallback.startDrag(itemView);
        }

        public void onItemClicked(View view) {
        }

        public boolean onItemLongClicked(View view) {
            return false;
        }
    }
}
