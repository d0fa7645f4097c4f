/*
 * Tracks two pointers of a touch stream, primary and secondary, and reports a two-finger gesture
 * to an OnScaleGestureListener through onScaleBegin, onScale and onScaleEnd, passing the touched
 * view along. For each event it computes the span vector from primary to secondary, their midpoint
 * as focus, and their summed pressure, comparing against a saved previous event. A pointer joining
 * mid-gesture, or a tracked pointer lifting while a replacement exists, restarts the gesture with
 * a new pair; otherwise the gesture ends and the remaining pointer becomes primary. Saved events
 * are obtained copies recycled on reset, and every ACTION_DOWN starts from a reset state.
 */
package com.evmelia.birthdaywishes.birthdayCard.listener;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class ScaleGestureDetector {

    /**
     * Default listener: begin accepts the gesture, scale asks the detector to keep its previous
     * event, and end does nothing.
     */
    public static class SimpleOnScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        public boolean onScale(View view, ScaleGestureDetector scaleGestureDetector) {
            return false;
        }

        public boolean onScaleBegin(View view, ScaleGestureDetector scaleGestureDetector) {
            return true;
        }

        public void onScaleEnd(View view, ScaleGestureDetector scaleGestureDetector) {
        }
    }

    public interface OnScaleGestureListener {
        public boolean onScale(View view, ScaleGestureDetector detector);

        public boolean onScaleBegin(View view, ScaleGestureDetector detector);

        public void onScaleEnd(View view, ScaleGestureDetector detector);
    }

    /**
     * Summed pressure of the two tracked pointers in the current event; previousPressure holds the
     * same sum for previousEvent.
     */
    private float currentPressure;
    private MotionEvent currentEvent;
    /**
     * Chooses which old pointer survives when a new one joins mid-gesture: true keeps the primary,
     * false keeps the secondary.
     */
    private boolean primaryIsFirst;
    private boolean inProgress;
    private int primaryPointerId;
    private int secondaryPointerId;
    /**
     * Set when a tracked pointer is missing from an event; from then on every event is ignored and
     * onTouchEvent returns false until the next ACTION_DOWN.
     */
    private boolean invalidStream;
    private MotionEvent previousEvent;
    private float previousPressure;
    private float focusX;
    private float focusY;
    private Vector2D spanVector = new Vector2D();
    private final OnScaleGestureListener listener;

    public ScaleGestureDetector(OnScaleGestureListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the first index that is neither ignoredIndex nor the index of bannedPointerId, or -1
     * if none; e.g. with three pointers, the banned one at index 1 and ignoredIndex 0, it returns
     * 2. Passing -1 for ignoredIndex excludes only the banned pointer.
     */
    private int findThirdPointerIndex(MotionEvent event, int bannedPointerId, int ignoredIndex) {
        int pointerCount = event.getPointerCount();
        int firstPointerIndex = event.findPointerIndex(bannedPointerId);
        for (int i = 0; i < pointerCount; i++) {
            if (i != ignoredIndex && i != firstPointerIndex) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Recycles and drops both saved events and clears pointer ids and flags; primaryIsFirst, focus
     * and span keep their values.
     */
    private void reset() {
        if (previousEvent != null) {
            previousEvent.recycle();
            previousEvent = null;
        }

        if (currentEvent != null) {
            currentEvent.recycle();
            currentEvent = null;
        }

        inProgress = false;
        primaryPointerId = MotionEvent.INVALID_POINTER_ID;
        secondaryPointerId = MotionEvent.INVALID_POINTER_ID;
        invalidStream = false;
    }

    /**
     * Requires previousEvent to be set; reads positions and pressures of both tracked pointers
     * from previousEvent and from the new event.
     */
    private void updateStateByEvent(View view, MotionEvent event) {
        if (currentEvent != null) {
            currentEvent.recycle();
        }
        currentEvent = MotionEvent.obtain(event);
        // Span is zeroed first, so an invalid event leaves it at (0, 0).
        spanVector.set(0, 0);
        MotionEvent previousEvent = this.previousEvent;

        final int prevFirstIndex = previousEvent.findPointerIndex(primaryPointerId);
        final int prevSecondIndex = previousEvent.findPointerIndex(secondaryPointerId);
        final int currFirstIndex = event.findPointerIndex(primaryPointerId);
        final int currSecondIndex = event.findPointerIndex(secondaryPointerId);
        // Each tracked pointer must appear in both events; if one is missing the stream is marked
        // invalid and a running gesture is ended.
        if (prevFirstIndex < 0 || prevSecondIndex < 0 || currFirstIndex < 0 || currSecondIndex < 0) {
            invalidStream = true;
            Log.e("ScaleGestureDetector", "Invalid MotionEvent stream detected.", new Throwable());
            if (inProgress) {
                listener.onScaleEnd(view, this);
            }
        } else {
            final float px0 = previousEvent.getX(prevFirstIndex);
            final float py0 = previousEvent.getY(prevFirstIndex);
            final float px1 = previousEvent.getX(prevSecondIndex);
            final float py1 = previousEvent.getY(prevSecondIndex);
            final float cx0 = event.getX(currFirstIndex);
            final float cy0 = event.getY(currFirstIndex);
            final float cx1 = event.getX(currSecondIndex);
            final float cy1 = event.getY(currSecondIndex);
            final float pvx = px1 - px0;
            final float pvy = py1 - py0;
            final float cvx = cx1 - cx0;
            final float cvy = cy1 - cy0;
            // E.g. primary at (100, 200) and secondary at (300, 200) give span (200, 0) and focus
            // (200, 200).
            spanVector.set(cvx, cvy);
            focusX = cx0 + cvx * 0.5f;
            focusY = cy0 + cvy * 0.5f;
            final float timeDelta = event.getEventTime() - previousEvent.getEventTime();
            currentPressure = event.getPressure(currFirstIndex) + event.getPressure(currSecondIndex);
            previousPressure = previousEvent.getPressure(prevFirstIndex) + previousEvent.getPressure(prevSecondIndex);
        }
    }

    /**
     * Returns the internal vector itself, so a caller that changes it changes the detector's
     * state.
     */
    public Vector2D getSpanVector() {
        return spanVector;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        final int action = event.getActionMasked();

        // Reset runs before the invalidStream check, so each new touch sequence clears an invalid
        // stream.
        if (action == MotionEvent.ACTION_DOWN) {
            reset();
        }

        boolean handled = false;
        if (!invalidStream) {
            if (inProgress) {
                switch (action) {
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        // End the running gesture and start a new one with the added pointer
                        listener.onScaleEnd(view, this);
                        final int oldPrimary = primaryPointerId;
                        final int oldSecondary = secondaryPointerId;
                        reset();

                        previousEvent = MotionEvent.obtain(event);
                        // The new pointer becomes secondary and primaryIsFirst is cleared, so the
                        // pair follows the latest pointers; e.g. with A down then B added, C
                        // joining makes the pair B and C.
                        primaryPointerId = primaryIsFirst ? oldPrimary : oldSecondary;
                        secondaryPointerId = event.getPointerId(event.getActionIndex());
                        primaryIsFirst = false;

                        // Falls back to another pointer when the kept one is no longer in the
                        // event or is the new pointer itself.
                        if (event.findPointerIndex(primaryPointerId) < 0 || primaryPointerId == secondaryPointerId) {
                            final int index0 = findThirdPointerIndex(event, secondaryPointerId, -1);
                            primaryPointerId = event.getPointerId(index0);
                        }

                        // previousEvent is a copy of this same event, so the restarted gesture
                        // begins with equal previous and current span and pressure.
                        updateStateByEvent(view, event);
                        // If onScaleBegin returns false the gesture is not in progress, and moves
                        // are ignored until a later pointer-down begins one.
                        inProgress = listener.onScaleBegin(view, this);
                        break;
                    }
                    case MotionEvent.ACTION_POINTER_UP: {
                        // Remove the pointer
                        final int count = event.getPointerCount();
                        final int removedIndex = event.getActionIndex();
                        final int removedId = event.getPointerId(removedIndex);

                        boolean reset = false;
                        // With more than two pointers, lifting a tracked pointer restarts the
                        // gesture with a replacement that is neither the other tracked pointer nor
                        // the lifted one; lifting an untracked pointer keeps the pair.
                        if (count > 2) {
                            if (removedId == primaryPointerId) {
                                final int newIndex = findThirdPointerIndex(event, secondaryPointerId, removedIndex);
                                if (newIndex >= 0) {
                                    listener.onScaleEnd(view, this);
                                    primaryPointerId = event.getPointerId(newIndex);
                                    primaryIsFirst = true;
                                    previousEvent.recycle();
                                    previousEvent = MotionEvent.obtain(event);
                                    updateStateByEvent(view, event);
                                    inProgress = listener.onScaleBegin(view, this);
                                } else {
                                    reset = true;
                                }
                            } else if (removedId == secondaryPointerId) {
                                final int newIndex = findThirdPointerIndex(event, primaryPointerId, removedIndex);
                                if (newIndex >= 0) {
                                    listener.onScaleEnd(view, this);
                                    secondaryPointerId = event.getPointerId(newIndex);
                                    primaryIsFirst = false;
                                    previousEvent.recycle();
                                    previousEvent = MotionEvent.obtain(event);
                                    updateStateByEvent(view, event);
                                    inProgress = listener.onScaleBegin(view, this);
                                } else {
                                    reset = true;
                                }
                            }
                            // Runs in every branch with more than two pointers, so the next move
                            // compares against this event.
                            previousEvent.recycle();
                            previousEvent = MotionEvent.obtain(event);
                            updateStateByEvent(view, event);
                        } else {
                            reset = true;
                        }

                        if (reset) {
                            // Keep the focal point at the remaining pointer and end the gesture
                            updateStateByEvent(view, event);

                            // The lifted pointer is still present in this event, so the other
                            // tracked pointer's position is read here; e.g. lifting the primary
                            // puts the focus on the secondary, which then becomes primary.
                            final int id = (removedId == primaryPointerId) ?
                                    secondaryPointerId : primaryPointerId;
                            final int index = event.findPointerIndex(id);
                            focusX = event.getX(index);
                            focusY = event.getY(index);

                            listener.onScaleEnd(view, this);
                            // reset clears the pointer ids, so the remaining id is restored
                            // afterwards with primaryIsFirst true, ready for the next
                            // pointer-down.
                            reset();
                            primaryPointerId = id;
                            primaryIsFirst = true;
                        }
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL:
                        listener.onScaleEnd(view, this);
                        reset();
                        break;
                    case MotionEvent.ACTION_UP:
                        reset();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // After this update, the move reaches onScale only if the pressure ratio
                        // passes; e.g. previous sum 1.0 and current 0.6 give 0.6, and the move is
                        // skipped. previousEvent advances only when onScale returns true,
                        // otherwise later moves keep measuring from the older event.
                        updateStateByEvent(view, event);

                        // Only accept the event if our relative pressure is within
                        // a certain limit - this can help filter shaky data as a
                        // finger is lifted.
                        if (currentPressure / previousPressure > 0.67f) {
                            final boolean updatePrevious = listener.onScale(view, this);
                            if (updatePrevious) {
                                previousEvent.recycle();
                                previousEvent = MotionEvent.obtain(event);
                            }
                        }
                        break;
                }
            } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
                if (previousEvent != null) {
                    previousEvent.recycle();
                }
                previousEvent = MotionEvent.obtain(event);

                final int secondIndex = event.getActionIndex();
                // primaryPointerId was set on ACTION_DOWN; if it is missing or is the new pointer
                // itself, another pointer is chosen.
                final int first = event.findPointerIndex(primaryPointerId);

                secondaryPointerId = event.getPointerId(secondIndex);
                if (first < 0 || first == secondIndex) {
                    final int index0 = findThirdPointerIndex(event, secondaryPointerId, -1);
                    primaryPointerId = event.getPointerId(index0);
                }

                primaryIsFirst = false;
                updateStateByEvent(view, event);
                inProgress = listener.onScaleBegin(view, this);
            } else if (action == MotionEvent.ACTION_DOWN) {
                primaryPointerId = event.getPointerId(0);
                primaryIsFirst = true;
            } else if (action == MotionEvent.ACTION_UP) {
                reset();
            }
            // Every event of a valid stream counts as handled, whether or not its action is used.
            handled = true;
        }

        return handled;
    }
}
