/*
 * Wraps a TextContent as an editor layer. Its size is the measured width and height, and draw
 * paints a background rectangle, then each line below the one before. copy and toJson both
 * serialize the content with the shared Gson instance, and fromJson replaces the content with a
 * newly parsed one.
 */
package kit.editor.content.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.common.storage.StorageHub;
import app.photo.editor.layers.Content;
import serialization.SerializeContext;
import serialization.ViewContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Draws the measured lines of a TextContent on its background colour.
 */
public class TextLayerData extends Content {
    public TextContent content;

    public TextLayerData() {
    }

    public TextLayerData(TextContent content) {
        this.content = content;
    }

    @Override
    public int getWidth() {
        return content.width;
    }

    @Override
    public int getHeight() {
        return content.height;
    }

    @Override
    public Content copy() {
        // The Gson round trip builds a new TextContent with its own line list, so editing the copy
        // leaves the original layer unchanged.
        return new TextLayerData(StorageHub.getGson().fromJson(StorageHub.getGson().toJson(content), TextContent.class));
    }

    @Override
    public int draw(Canvas canvas, Paint paint, int flags, Context context) {
        // Drawing with a copy leaves the caller's paint colour and text size unchanged.
        Paint textPaint = new Paint(paint);
        textPaint.setColor(content.backgroundColor);
        canvas.drawRect(0, 0, content.width, content.height, textPaint);
        textPaint.setColor(content.textColor);
        textPaint.setTextSize(content.textSize);
        float top = 0;
        for (TextLine line : content.lines) {
            // Each line is drawn at its running top plus its own baseline; for example, two lines
            // of height 40 with baseline 30 are drawn at y 30 and y 70.
            canvas.drawText(line.text, 0, top + line.baseline, textPaint);
            top += line.height;
        }
        return 0;
    }

    @Override
    public void toJson(JSONObject o, SerializeContext c) throws JSONException {
        o.put("type", "TextLayerData");
        // The content is stored as a nested JSON object, which fromJson reads back with
        // getJSONObject.
        o.put("content", new JSONObject(StorageHub.getGson().toJson(content)));
    }

    @Override
    public void fromJson(JSONObject o, ViewContext c) throws JSONException {
        content = StorageHub.getGson().fromJson(o.getJSONObject("content").toString(), TextContent.class);
    }
}
