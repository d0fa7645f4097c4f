/*
 * Turns touches on a RecyclerView into item clicks. Each event passed to the intercept hook goes
 * to a GestureDetector. When the detector reports a finished single tap over a child row, the
 * listener gets that row view and its position. The listener never intercepts, so the list's
 * scrolling and the rows' own touch handling go on as usual.
 */
package com.evmelia.birthdaywishes.birthdayCard.adapters;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerClickListener implements RecyclerView.OnItemTouchListener {


    private OnItemClickListener listener;
    GestureDetector gestureDetector;


    public interface OnItemClickListener {

        void onItemClick(View view, int position);

    }

    public RecyclerClickListener(Context context, final OnItemClickListener listener) {

        this.listener = listener;


        // Only single taps are reported as clicks
        gestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {


            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // This is the only callback that returns true, so the detector's onTouchEvent
                // returns true just for the up event that ends a tap.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });

    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {

        View childView = view.findChildViewUnder(e.getX(), e.getY());

        // The detector is consulted only when a row lies under the touch and a listener exists, so
        // it never sees events that fall outside rows.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {

            listener.onItemClick(childView, view.getChildPosition(childView));

        }

        // Returning false leaves the gesture to the RecyclerView and its children.
        return false;

    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

}
