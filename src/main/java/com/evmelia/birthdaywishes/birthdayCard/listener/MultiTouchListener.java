/*
 * Lets the user drag a view with one finger and, when rotation is enabled, turn it with two. Each
 * event goes first to the custom ScaleGestureDetector, whose ScaleGestureListener turns the change
 * in two-finger span direction into rotation, then to an optional GestureDetector. Unless enabled
 * is false, it then reaches the drag logic, which moves the view through its translation,
 * following one active pointer. On lift the rotation snaps to 0, ±90 or ±180 when within 5
 * degrees, and down, move and up are reported to an optional TouchCallbackListener.
 */
package com.evmelia.birthdaywishes.birthdayCard.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.evmelia.birthdaywishes.birthdayCard.textcontoller.AutofitTextRel;

// I handle touch events for my texts
public class MultiTouchListener implements View.OnTouchListener {

    /**
     * Left null here; when set, it sees every event, before the enabled check.
     */
    GestureDetector gestureDetector = null;
    public boolean angleEnabled = true;
    /**
     * Off by default, so two-finger turns change nothing until setRotationEnabled(true) is called.
     */
    public boolean rotationEnabled = false;
    /**
     * When false, dragging and callbacks stop while events are still consumed, but both detectors
     * keep receiving them.
     */
    public boolean enabled = true;
    private TouchCallbackListener touchCallbackListener = null;

    public MultiTouchListener setRotationEnabled(boolean enable) {
        rotationEnabled = enable;
        return this;
    }

    /**
     * Id of the pointer that drives dragging; INVALID_POINTER_ID after up or cancel.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * lastTouchX and lastTouchY hold the drag anchor in the view's own coordinates; they are set
     * on down and on pointer hand-off, not on each move.
     */
    private float lastTouchX;
    private float lastTouchY;
    private ScaleGestureDetector scaleDetector = new ScaleGestureDetector(new ScaleGestureListener());

    public MultiTouchListener setTouchCallbackListener(TouchCallbackListener listener) {
        touchCallbackListener = listener;
        return this;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // The detector is fed every event, even when disabled, so its pointer tracking stays in
        // step with the stream.
        scaleDetector.onTouchEvent(view, event);

        // The parent must be a RelativeLayout or null, or this cast throws ClassCastException.
        RelativeLayout parent = ((RelativeLayout) view.getParent());
        if (gestureDetector != null)
            gestureDetector.onTouchEvent(event);

        if (!enabled) return true;

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {

                if (parent != null) {
                    // Stops the parent from intercepting later events, so a scrolling container
                    // does not take over the drag.
                    parent.requestDisallowInterceptTouchEvent(true);
                }

                if (touchCallbackListener != null)
                    touchCallbackListener.onTouchDown(view);

                view.bringToFront();

                if (view instanceof AutofitTextRel)
                    ((AutofitTextRel) view).setBorderVisibility(true);

                final float x = event.getX();
                final float y = event.getY();

                lastTouchX = x;
                lastTouchY = y;
                activePointerId = event.getPointerId(0);
                break;
            }

            case MotionEvent.ACTION_MOVE: {

                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }

                if (touchCallbackListener != null)
                    touchCallbackListener.onTouchMove(view);

                // findPointerIndex gives -1 once the active pointer is missing from the event, and
                // the move is then skipped.
                int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex != -1) {
                    float x = event.getX(pointerIndex);
                    float y = event.getY(pointerIndex);
                    // No drag is applied while a two-finger gesture is in progress.
                    if (!scaleDetector.isInProgress()) {
                        // Event coordinates are relative to the view, which moves under the
                        // finger, so the delta from the fixed anchor is the movement since the
                        // last move; e.g. anchor (50, 20) and a move at (53, 20) shift the view 3
                        // pixels, putting the finger back at (50, 20) in view coordinates.
                        float deltaX = x - lastTouchX;
                        float deltaY = y - lastTouchY;
                        moveView(view, deltaX, deltaY);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                activePointerId = MotionEvent.INVALID_POINTER_ID;

                if (touchCallbackListener != null)
                    touchCallbackListener.onTouchUp(view);

                float rotation = view.getRotation();

                // snap to the nearest right angle when within 5 degrees of it
                if (Math.abs(90 - Math.abs(rotation)) <= 5) {
                    if (rotation > 0)
                        rotation = 90;
                    else
                        rotation = -90;
                }

                // Trace: -3 fails the 90 test (|90 - 3| is 87) and passes this one, becoming -0.0;
                // 87 already became 90 in the first test.
                if (Math.abs(0 - Math.abs(rotation)) <= 5) {
                    if (rotation > 0)
                        rotation = 0;
                    else
                        rotation = -0.0f;
                }

                // For example -177 becomes -180 and 176 becomes 180.
                if (Math.abs(180 - Math.abs(rotation)) <= 5) {
                    if (rotation > 0)
                        rotation = 180;
                    else
                        rotation = -180;
                }

                view.setRotation(rotation);
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                // Extracts the index of the lifting pointer from the action bits.
                int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // Dragging passes to the other of the first two pointers and is re-anchored at
                    // its position so the view does not jump: if index 0 lifted, index 1 takes
                    // over, otherwise index 0.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    lastTouchX = event.getX(newPointerIndex);
                    lastTouchY = event.getY(newPointerIndex);
                    activePointerId = event.getPointerId(newPointerIndex);
                }
                break;
            }
        }
        return true;
    }

    private static void moveView(View view, float deltaX, float deltaY) {
        float[] deltaVector = {deltaX, deltaY};

        // mapVectors applies the view's rotation and scale but not its translation, turning a
        // delta along the view's own axes into parent axes; e.g. with the view rotated 90 degrees
        // a local delta of (10, 0) becomes (0, 10).
        view.getMatrix().mapVectors(deltaVector);
        view.setTranslationX(view.getTranslationX() + deltaVector[0]);
        view.setTranslationY(view.getTranslationY() + deltaVector[1]);
    }

    /**
     * Wraps once into -180..180 by adding or subtracting 360: 190 becomes -170 and -200 becomes
     * 160.
     */
    private static float normalizeAngle(float angle) {
        if (angle > 180.0f) {
            angle -= 360.0f;
        } else if (angle < -180.0f) {
            angle += 360.0f;
        }

        return angle;
    }

    private void applyRotation(View view, TransformInfo info) {
        if (rotationEnabled) {
            // The angle from each onScale call is added to the view's current rotation.
            float rotation = normalizeAngle(view.getRotation() + info.angle);
            view.setRotation(rotation);
        }

    }

    private class TransformInfo {
        public float angle;
    }

    private class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        private float px;
        private float py;
        /**
         * Span direction captured at gesture start; onScale measures the angle from it.
         */
        private Vector2D lastVector = new Vector2D();

        @Override
        public boolean onScaleBegin(View view, ScaleGestureDetector detector) {
            px = detector.getFocusX();
            py = detector.getFocusY();
            lastVector.set(detector.getSpanVector());
            return true;
        }

        @Override
        public boolean onScale(View view, ScaleGestureDetector scaleGestureDetector) {
            TransformInfo info = new TransformInfo();
            // With angleEnabled false the angle is 0, so the rotation stays as it is.
            info.angle = angleEnabled ? Vector2D.angleBetween(lastVector, scaleGestureDetector.getSpanVector()) : 0;
            if (enabled) {
                scaleGestureDetector.getFocusX();
            }
            if (enabled) {
                scaleGestureDetector.getFocusY();
            }

            float minimumScale = minScale;
            float maximumScale = maxScale;


            applyRotation(view, info);
            // Returning false tells the detector to keep its previous event rather than advance it
            // to this one.
            return false;
        }
    }

    /**
     * Called with the touched view on down, each move while enabled, and up.
     */
    public interface TouchCallbackListener {
        void onTouchDown(View view);

        void onTouchMove(View view);

        void onTouchUp(View view);
    }

    /**
     * maxScale and minScale are public and are read by onScale.
     */
    public float maxScale = 8.0f;
    public float minScale = 0.5f;

}
