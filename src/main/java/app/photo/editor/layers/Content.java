package app.photo.editor.layers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import serialization.SerializeContext;
import serialization.ViewContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a layer shows, in its own pixel size. draw returns flags: 1 drawn smaller than asked, 2 nothing to draw.
 */
public abstract class Content {
    public abstract int getWidth();

    public abstract int getHeight();

    public abstract Content copy();

    public abstract int draw(Canvas canvas, Paint paint, int flags, Context context);

    public abstract void toJson(JSONObject o, SerializeContext c) throws JSONException;

    public abstract void fromJson(JSONObject o, ViewContext c) throws JSONException;

    public List<LayerListener> getChildren() {
        return new ArrayList<>();
    }
}
