/*
 * startDrag, called from a holder's grab view, records the row view and its adapter position, then
 * fades and lifts the row. From then on, onInterceptTouchEvent sends every event to onTouchEvent.
 * That method moves the row under the finger, asks moveIfCrossed whether another row was passed,
 * and ends the drag on up or cancel. dragView doubles as the flag that a drag is running, and
 * dragPosition follows the item's index as the adapter moves it. Crossings are tested only on the
 * vertical axis.
 */
package com.evmelia.birthdaywishes.birthdayCard.draglistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose rows can be dragged to a new place. The dragged row follows the finger (up
 * and down, and sideways only if allowed) and swaps places with each row whose middle it crosses;
 * the listener hears where the drag began and where it ended.
 */
public class DragListView extends FrameLayout {

    public interface DragListListener {
        void onItemDragStarted(int position);

        void onItemDragging(int itemPosition, float x, float y);

        void onItemDragEnded(int fromPosition, int toPosition);
    }

    public static abstract class DragListListenerAdapter implements DragListListener {
        @Override
        public void onItemDragStarted(int position) {
        }

        @Override
        public void onItemDragging(int itemPosition, float x, float y) {
        }

        @Override
        public void onItemDragEnded(int fromPosition, int toPosition) {
        }
    }

    private final RecyclerView recyclerView;
    private DragItemAdapter<?, ?> adapter;
    private DragListListener dragListListener;
    private boolean canDragHorizontally = true;
    /**
     * Non-null exactly while a drag runs. startDrag refuses a second drag until endDrag clears
     * this.
     */
    private View dragView;
    private int dragStartPosition = RecyclerView.NO_POSITION;
    private int dragPosition = RecyclerView.NO_POSITION;
    /**
     * The finger's place relative to the row's top-left corner at the first move, so the row keeps
     * the same spot under the finger instead of jumping.
     */
    private float grabOffsetX;
    private float grabOffsetY;
    private boolean grabOffsetSet;

    public DragListView(Context context) {
        this(context, null);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setVerticalScrollBarEnabled(true);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * The callback is set before the adapter is attached, so the first rows bound already have it.
     */
    public void setAdapter(DragItemAdapter<?, ?> adapter, boolean hasFixedItemSize) {
        this.adapter = adapter;
        recyclerView.setHasFixedSize(hasFixedItemSize);
        adapter.setDragStartCallback(this::startDrag);
        recyclerView.setAdapter(adapter);
    }

    public void setCanDragHorizontally(boolean canDragHorizontally) {
        this.canDragHorizontally = canDragHorizontally;
    }

    public void setDragListListener(DragListListener listener) {
        this.dragListListener = listener;
    }

    private boolean startDrag(View itemView) {
        int position = recyclerView.getChildAdapterPosition(itemView);
        // Also refuses a view that has no adapter position, such as a row being removed.
        if (dragView != null || position == RecyclerView.NO_POSITION) {
            return false;
        }
        dragView = itemView;
        dragStartPosition = dragPosition = position;
        grabOffsetSet = false;
        dragView.setAlpha(0.6f);
        dragView.setTranslationZ(8f);
        if (dragListListener != null) {
            dragListListener.onItemDragStarted(position);
        }
        return true;
    }

    /** Once a row's grab view has started a drag, the rest of the gesture is the list's (from this event on). */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (dragView == null) {
            return super.onInterceptTouchEvent(event);
        }
        // The event is forwarded by hand because, once this returns true, only later events reach
        // onTouchEvent, and the current move would be lost.
        onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragView == null) {
            return super.onTouchEvent(event);
        }
        // Event coordinates are in this frame; subtracting the RecyclerView's offset puts them in
        // the same space as the child rows' bounds.
        float x = event.getX() - recyclerView.getLeft();
        float y = event.getY() - recyclerView.getTop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The offset is taken at the first move because startDrag receives no touch
                // coordinates.
                if (!grabOffsetSet) {
                    grabOffsetX = x - dragView.getLeft();
                    grabOffsetY = y - dragView.getTop();
                    grabOffsetSet = true;
                }
                moveIfCrossed(x, y);
                // Translation is relative to the row's layout place, which changes after each
                // adapter move, so it is recomputed from getTop every time. With finger y 300,
                // offset 20 and row top 250, translationY becomes 30.
                dragView.setTranslationY(y - grabOffsetY - dragView.getTop());
                if (canDragHorizontally) {
                    dragView.setTranslationX(x - grabOffsetX - dragView.getLeft());
                }
                if (dragListListener != null) {
                    dragListListener.onItemDragging(dragPosition, x, y);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                return true;
            default:
                return true;
        }
    }

    /** Moves the dragged item onto the row under the finger once the finger is past that row's middle. */
    private void moveIfCrossed(float x, float y) {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (child == dragView) {
                continue;
            }
            float top = child.getTop() + child.getTranslationY();
            float bottom = child.getBottom() + child.getTranslationY();
            // Rows are tested by their drawn, translated bounds. Only the row containing y counts,
            // and the loop stops there whether or not a move happens.
            if (y < top || y >= bottom) {
                continue;
            }
            int target = recyclerView.getChildAdapterPosition(child);
            float middle = (top + bottom) / 2f;
            // The swap waits until the finger passes the target's middle, in the direction of
            // travel. With dragPosition 2 and row 3 spanning 200..300, y 240 does nothing and y
            // 260 moves the item to 3.
            if (target != RecyclerView.NO_POSITION
                    && ((target > dragPosition && y > middle) || (target < dragPosition && y < middle))) {
                adapter.changeItemPosition(dragPosition, target);
                dragPosition = target;
            }
            return;
        }
    }

    private void endDrag() {
        // dragView is cleared first, so later events go back to normal handling. Zeroing the
        // translations lets the row settle at whatever index the adapter now gives it.
        View view = dragView;
        dragView = null;
        view.setAlpha(1f);
        view.setTranslationX(0f);
        view.setTranslationY(0f);
        view.setTranslationZ(0f);
        if (dragListListener != null) {
            // Reports where the drag began and where it ended; the two are equal if the row
            // crossed no other row.
            dragListListener.onItemDragEnded(dragStartPosition, dragPosition);
        }
    }
}
