/*
 * Background layer that fills the whole canvas with one colour and saves that colour as JSON.
 */
package background;

import android.graphics.Canvas;
import android.graphics.Color;

import image.source.RenderState;
import app.photo.editor.layers.LayerManager;
import app.photo.editor.layers.LayerState;
import serialization.SerializeContext;

import org.json.JSONException;
import org.json.JSONObject;

public class ColorBackground extends Background {
    public int color;
    public ColorBackground(){

    }
    public ColorBackground(int color) {
        this.color = color;
    }

    @Override
    public void draw(Canvas canvas, LayerManager layerManager, LayerState layerState,RenderState renderState) {
        // The alpha channel of color is dropped and replaced with 255, so the fill is always
        // opaque. For example, a half-transparent red becomes solid red.
        canvas.drawColor(Color.argb(255, Color.red(color),
                Color.green(color), Color.blue(color)));
    }

    @Override
    public void toJson(JSONObject o, SerializeContext c) throws JSONException {
        o.put("type", "ColorBackground");
        o.put("color", color);
    }
}
