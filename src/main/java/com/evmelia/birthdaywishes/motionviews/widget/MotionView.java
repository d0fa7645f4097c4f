/*
 * Keeps an ordered list of entities and draws them back to front, with a frame around the selected
 * one. Every touch goes to a GestureDetector. onDown hit-tests from the top, raises the entity it
 * hits to the top and selects it. A scroll moves the selection, and a double tap reports it for
 * editing. The selection changes only through selectEntity, which keeps the selected flag in step
 * with selectedEntity and tells the callback.
 */
package com.evmelia.birthdaywishes.motionviews.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.evmelia.birthdaywishes.motionviews.widget.entity.MotionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its entities, later ones on top. A touch on an entity selects it and a drag moves it; a
 * double tap on it asks for an edit. A touch on no entity clears the selection and is left to the
 * views below.
 */
public class MotionView extends View {

    public interface MotionViewCallback {
        void onEntitySelected(MotionEntity entity);

        void onEntityEdit(MotionEntity entity);
    }

    /**
     * Drawing order; the last entity is on top and is hit-tested first.
     */
    private final List<MotionEntity> entities = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MotionEntity selectedEntity;
    private MotionViewCallback motionViewCallback;
    private final GestureDetector gestureDetector;

    public MotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        // 3dp converted to px, so the frame has the same visual width at every screen density.
        borderPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        borderPaint.setColor(Color.WHITE);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                MotionEntity found = null;
                // Walks from the top down and stops at the first hit, so where entities overlap
                // the one drawn last wins.
                for (int i = entities.size() - 1; i >= 0 && found == null; i--) {
                    if (entities.get(i).pointInLayerRect(e.getX(), e.getY())) {
                        found = entities.get(i);
                    }
                }
                if (found != null) {
                    // Moving the hit to the end raises it above the others, both for drawing and
                    // for later hit tests.
                    entities.remove(found);
                    entities.add(found);
                }
                // Touching the already-selected entity doesn't notify the callback again; a miss
                // with nothing selected changes nothing.
                if (found != selectedEntity) {
                    selectEntity(found);
                }
                // False on a miss leaves the whole gesture unhandled, so the views below get it
                // and no scroll or double tap follows here.
                return found != null;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (selectedEntity != null) {
                    // distanceX and distanceY are the previous position minus the new one, so they
                    // are negated; e.g. a 10px drag right gives distanceX -10 and a move of +10.
                    selectedEntity.moveBy(-distanceX, -distanceY);
                    invalidate();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The second tap's onDown has already selected whatever lies under it.
                if (selectedEntity != null && motionViewCallback != null) {
                    motionViewCallback.onEntityEdit(selectedEntity);
                }
                return true;
            }
        });
    }

    public void setMotionViewCallback(MotionViewCallback callback) {
        this.motionViewCallback = callback;
    }

    /** Adds the entity on top and selects it. */
    public void addEntity(MotionEntity entity) {
        entities.add(entity);
        selectEntity(entity);
    }

    public MotionEntity getSelectedEntity() {
        return selectedEntity;
    }

    public void unselectEntity() {
        if (selectedEntity != null) {
            selectEntity(null);
        }
    }

    private void selectEntity(MotionEntity entity) {
        if (selectedEntity != null) {
            // The old flag is cleared first so at most one entity is framed.
            selectedEntity.setIsSelected(false);
        }
        if (entity != null) {
            entity.setIsSelected(true);
        }
        selectedEntity = entity;
        invalidate();
        if (motionViewCallback != null) {
            // Also called with null when the selection is cleared.
            motionViewCallback.onEntitySelected(entity);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (MotionEntity entity : entities) {
            entity.draw(canvas, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
