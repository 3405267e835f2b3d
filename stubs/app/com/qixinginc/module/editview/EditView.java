// Stand-in for the maker's editing view module (com.qixinginc.module.editview): a View over a LayerManager.
package com.qixinginc.module.editview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import app.photo.editor.layers.LayerManager;
import app.photo.editor.layers.LayerState;

/**
 * Draws the manager's layers and hands touches to them: tap, drag, pinch to scale, two fingers to
 * rotate. A drag no layer takes scrolls the pages.
 */
public class EditView extends View {
    public LayerManager manager;
    public final LayerState state;
    public final GestureDetector gestureDetector;
    public final ScaleGestureDetector scaleDetector;
    // Angle of the two fingers when the rotation started, in degrees.
    public float startAngle;

    public EditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        state = new LayerState(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                manager.onTap(state);
                invalidate();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (e2.getPointerCount() > 1) {
                    return false;
                }
                if (!manager.onDrag(e1, e2, -distanceX, -distanceY, state)) {
                    scrollPages(distanceY);
                }
                invalidate();
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                manager.onScale(detector.getFocusX(), detector.getFocusY(), detector.getScaleFactor(), state);
                invalidate();
                return true;
            }
        });
    }

    public LayerState getTargetContext() {
        return state;
    }

    public void setEditInfo(LayerManager manager) {
        this.manager = manager;
        invalidate();
    }

    // Redraws after layers changed; the draw also starts loading what new layers need.
    public void refreshContent() {
        invalidate();
    }

    public void onLayerAdded() {
        refreshContent();
    }

    public void clearSelection() {
        manager.select(null);
        invalidate();
    }

    // Removes the last page.
    public void refreshPages() {
        manager.reducePage();
        clearSelection();
    }

    // Moves the pages by dy view px, kept between the top and the end of the content.
    public void scrollPages(float dy) {
        float max = Math.max(0, manager.getContentHeight(state) - state.height);
        state.offset = Math.min(Math.max(state.offset + dy, 0), max);
    }

    public float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        state.width = w;
        state.height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (manager == null) {
            return;
        }
        // The content may have become shorter (a page removed).
        scrollPages(0);
        manager.draw(canvas, state);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (manager == null) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            manager.onTouchDown(event.getX(), event.getY(), state);
            invalidate();
        } else if (action == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() == 2) {
            manager.onGestureStart(state);
            startAngle = angle(event);
        } else if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() > 1) {
            // Screen angles grow clockwise; layers take the angle counter-clockwise.
            manager.onRotate((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2,
                    startAngle - angle(event), state);
            invalidate();
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // After the detectors, so a tap still reaches the layer that took the touch.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            manager.onTouchUp(state);
            invalidate();
        }
        return true;
    }
}
