/*
 * Paper background content built from four bitmaps decoded by file name. head and head2 are
 * stacked on top, one repeat strip follows for each page after the first, and foot goes at the
 * bottom. Every part is scaled to the head's width, so the total height grows with the manager's
 * pageCount. Only the four names go to JSON, and the bitmaps are decoded again on construction,
 * copy and fromJson.
 */
package app.editor.core.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.common.helper.CommonUtils;
import app.photo.editor.layers.Content;
import app.photo.editor.layers.LayerManager;
import serialization.SerializeContext;
import serialization.ViewContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The paper, from images under assets/bg: head and head2 make the first page, repeat each further
 * page of the manager, and foot closes the last. Sizes are in pixels at the head's width.
 */
public class TemplateLayer extends Content {
    public Context context;
    public LayerManager manager;
    public String head;
    public String head2;
    public String foot;
    public String repeat;
    public Bitmap headBitmap;
    public Bitmap head2Bitmap;
    public Bitmap footBitmap;
    public Bitmap repeatBitmap;

    public TemplateLayer(Context ctx, LayerManager manager, String head, String head2, String foot, String repeat) {
        this.context = ctx;
        this.manager = manager;
        this.head = head;
        this.head2 = head2;
        this.foot = foot;
        this.repeat = repeat;
        // Decoding at once means width and height are known as soon as the layer exists.
        // BitmapFactory.decodeFile gives null for a file it cannot decode.
        decodeAll();
    }

    public final void decodeAll() {
        headBitmap = decode(head);
        head2Bitmap = decode(head2);
        footBitmap = decode(foot);
        repeatBitmap = decode(repeat);
    }

    public final Bitmap decode(String name) {
        return BitmapFactory.decodeFile(CommonUtils.getBgFile(context, name).getAbsolutePath());
    }

    // Height of a bitmap drawn at the head's width.
    public final float heightOf(Bitmap bitmap) {
        // The height is cast to float before the multiply, so the division does not round.
        // Example: with a 1080-wide head, a 540 × 200 strip draws 1080 wide and 200 × 1080 / 540 =
        // 400 tall.
        return (float) bitmap.getHeight() * headBitmap.getWidth() / bitmap.getWidth();
    }

    @Override
    public int getWidth() {
        return headBitmap.getWidth();
    }

    @Override
    public int getHeight() {
        // Example: with parts 300, 100, 400 and 150 tall at head width and pageCount 3, the height
        // is 300 + 100 + 2 × 400 + 150 = 1350, truncated to int.
        return (int) (heightOf(headBitmap) + heightOf(head2Bitmap)
                + (manager.pageCount - 1) * heightOf(repeatBitmap) + heightOf(footBitmap));
    }

    @Override
    public Content copy() {
        // The copy decodes its own bitmaps from the same names rather than sharing these ones.
        return new TemplateLayer(context, manager, head, head2, foot, repeat);
    }

    @Override
    public int draw(Canvas canvas, Paint paint, int flags, Context context) {
        float top = drawPart(canvas, headBitmap, 0, paint);
        top = drawPart(canvas, head2Bitmap, top, paint);
        // The loop starts at 1 because head and head2 already make the first page, which matches
        // pageCount - 1 in getHeight.
        for (int i = 1; i < manager.pageCount; i++) {
            top = drawPart(canvas, repeatBitmap, top, paint);
        }
        drawPart(canvas, footBitmap, top, paint);
        // Returns 0, setting neither Content flag, so the paper counts as drawn whole at full
        // size.
        return 0;
    }

    public final float drawPart(Canvas canvas, Bitmap bitmap, float top, Paint paint) {
        float bottom = top + heightOf(bitmap);
        // A null source rect stretches the whole bitmap into the strip. Each part's bottom becomes
        // the next part's top.
        canvas.drawBitmap(bitmap, null, new RectF(0, top, getWidth(), bottom), paint);
        return bottom;
    }

    @Override
    public void toJson(JSONObject o, SerializeContext c) throws JSONException {
        o.put("head", head);
        o.put("head2", head2);
        o.put("foot", foot);
        o.put("repeat", repeat);
    }

    @Override
    public void fromJson(JSONObject o, ViewContext c) throws JSONException {
        context = c.context;
        head = o.getString("head");
        head2 = o.getString("head2");
        foot = o.getString("foot");
        repeat = o.getString("repeat");
        decodeAll();
    }
}
