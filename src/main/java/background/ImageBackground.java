/*
 * Background layer that draws a Content image scaled to cover the layer manager's bounds and
 * centred in them. Drawing first applies the layer's matrix, then a crop matrix, then lets the
 * content draw itself with the layer's paint. Its children are whatever listeners the image
 * reports, such as loaders for bitmaps still to be decoded.
 */
package background;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import image.source.RenderState;
import app.photo.editor.layers.Content;
import app.photo.editor.layers.LayerListener;
import app.photo.editor.layers.LayerManager;
import app.photo.editor.layers.LayerState;
import serialization.SerializeContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageBackground extends Background {
    public int scaleMode = 1;
    public Content image;
    public ImageBackground(Content image) {
        this.image = image;
    }

    @Override
    public List<LayerListener> getChildren() {
        // Returns a new list, so callers can change it without touching the content's own list.
        return new ArrayList<>(image.getChildren());
    }

    @Override
    public void draw(Canvas canvas, LayerManager layerManager, LayerState layerState, RenderState renderState) {
        canvas.save();
        canvas.concat(layerManager.getMatrix(layerState));

        Matrix crop = new Matrix();
        RectF renderBounds = layerManager.getBounds();
        // The larger of the two ratios makes the image cover the bounds, with overflow cropped.
        // For example, bounds of 1000x500 and an image of 400x400 give max(2.5, 1.25) = 2.5, so
        // the image becomes 1000x1000.
        float factor=Math.max((float) renderBounds.width() /image.getWidth(),(float) renderBounds.height() /image.getHeight());

        //计算缩放
        crop.postScale(factor,factor);
        // Half the leftover space centres the image, and the offset is negative when the image
        // overflows. In the example above, x gets 0 and y gets (500 - 1000) / 2 = -250.
        float translateDistanceX = (renderBounds.width() - (image.getWidth() * factor)) / 2.0f;
        float translateDistanceY = (renderBounds.height() - (image.getHeight() * factor)) / 2.0f;
        crop.postTranslate(translateDistanceX, translateDistanceY);
        // The translate is applied after centring because the bounds may not start at the origin.
        crop.postTranslate(renderBounds.left, renderBounds.top);
        canvas.concat(crop);

        // state flag 8 lets the content decode a larger bitmap (content flag 2)
        int flag = layerState.hasFlag(8)
                ? 2
                : 0;

        Paint paint = layerState.paint;
        // Alpha is forced to 255 before and after drawing, so the shared paint is always left
        // fully opaque.
        paint.setAlpha(255);
        image.draw(canvas, paint, flag, layerState.getContext());
        paint.setAlpha(255);
        canvas.restore();
    }

    @Override
    public void toJson(JSONObject o, SerializeContext c) throws JSONException {
        o.put("type", "ImageBackground");
    }
}
