/*
 * Abstract layer base driven by LayerManager, where draw and toJson are required and the rest are
 * hooks. The selected flag makes LayerManager draw the layer's controls and offer it a touch
 * before any hit test. A false enabled flag takes the layer out of touch routing. getChildren
 * gives a fresh empty list, meaning nothing to load.
 */
package app.photo.editor.layers;

import android.graphics.Canvas;
import android.view.MotionEvent;

import image.source.RenderState;
import serialization.SerializeContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One layer of a journal. The touch hooks do nothing unless a layer overrides them.
 */
public abstract class BaseLayer {
    public boolean selected;
    public boolean enabled = true;

    public abstract void draw(Canvas canvas, LayerManager mgr, LayerState state, RenderState renderState);

    public abstract void toJson(JSONObject json, SerializeContext ctx) throws JSONException;

    public List<LayerListener> getChildren() {
        return new ArrayList<>();
    }

    public void drawControls(Canvas canvas, LayerManager mgr, LayerState state, RenderState renderState) {
    }

    // True when the layer takes every touch (a handwriting layer while drawing).
    public boolean isInteractive() {
        return false;
    }

    public boolean hitTest(float x, float y, LayerManager mgr, LayerState state) {
        return false;
    }

    /**
     * Returning true claims the touch for the selected layer before any hit test on the others,
     * for example on one of its handles.
     */
    public boolean onTouchDown(float x, float y, LayerManager mgr, LayerState state) {
        return false;
    }

    public void onGestureStart(LayerManager mgr, LayerState state) {
    }

    public void onTap(LayerManager mgr, LayerState state) {
    }

    /**
     * The result becomes LayerManager.onDrag's answer on whether the drag was handled.
     */
    public boolean onDrag(MotionEvent e1, MotionEvent e2, float dx, float dy, LayerManager mgr, LayerState state) {
        return false;
    }

    public void onScale(float x, float y, float scale, LayerManager mgr, LayerState state) {
    }

    public void onRotate(float x, float y, float angle, LayerManager mgr, LayerState state) {
    }

    /**
     * LayerManager calls this and then onTouchEnd on the same target.
     */
    public void onTouchUp(LayerManager mgr, LayerState state) {
    }

    public void onTouchEnd(LayerManager mgr, LayerState state) {
    }
}
