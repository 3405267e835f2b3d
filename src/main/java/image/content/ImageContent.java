/*
 * Draws an image from an ImageSource onto a canvas, optionally mirrored, and saves or restores it
 * as JSON by URI. Each draw measures how large the image appears after its own matrix and the
 * canvas matrix. It then raises the source's requested size to match, capped at the source size. A
 * fresh decode runs only when the caller passes flag 2 and the source needs a reload; otherwise
 * the source's cached scaled bitmap is used. The returned bits tell the caller whether nothing was
 * drawn or the bitmap was smaller than requested.
 */
package image.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;

import image.source.ImageSource;
import app.photo.editor.layers.Content;
import app.photo.editor.layers.LayerListener;
import lifecycle.ResourceLoader;
import serialization.SerializeContext;
import serialization.ViewContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageContent extends Content {

    public boolean flipped = false; // True if the X Axis of the image is flipped.

    public ImageSource source;

    @Override
    public int getWidth() {
        return source.width;
    }

    @Override
    public int getHeight() {
        return source.height;
    }


    @Override
    public Content copy() {
        // The copy shares the same ImageSource object, so requested sizes and cached bitmaps are
        // shared with the original.
        ImageContent content = new ImageContent(source);
        content.flipped = flipped;
        return content;
    }

    @Override
    public Object clone() {
        ImageContent content = new ImageContent(source);
        content.flipped = flipped;
        return content;
    }

    @Override
    public void fromJson(JSONObject o, ViewContext c) throws JSONException {
        String uri = o.getString("image_uri");
        source = new ImageSource(c.context, Uri.parse(uri));
        flipped = o.getBoolean("flipped");
    }

    @Override
    public void toJson(JSONObject o, SerializeContext c) throws JSONException {
        o.put("type", "ImageContent");
        String uri;
        // Sources built from an in-memory bitmap have no URI, so an empty string is stored for
        // them.
        if (source.uri != null) {
            uri = source.uri.toString();
            Log.d("图片uri",uri);
        } else {
            uri = "";
        }
        o.put("image_uri", uri);
        o.put("flipped", flipped);
    }

    public ImageContent() {

    }

    public ImageContent(ImageSource source) {
        this.source = source;
    }

    @Override
    public List<LayerListener> getChildren() {
        List<LayerListener> res = new ArrayList<>();
        // A ResourceLoader child is offered only while the cached scaled bitmap is smaller than
        // the requested size.
        if (source.needsReload()){
            res.add(new ResourceLoader(source));
        }
        return res;
    }

    @Override
    public int draw(Canvas canvas, Paint paint, int flags, Context context) {

        Matrix matrix = new Matrix();
        // Mirroring scales x by -1, then shifts the result back by the width. With width 100, x =
        // 0 maps to 100 and x = 100 maps to 0.
        if (flipped) {
            matrix.postScale(-1, 1);
            matrix.postTranslate(source.width, 0);
        }
        double sourceWidth = source.width;
        // 将源宽经过matrix后，用来判断需要缩放到的大小
        float values[] = new float[9];
        matrix.getValues(values);  // 获取矩阵数据
        float mx = values[0];
        float my = values[3];
        // values[0] and values[3] form the matrix's first column, and its length is the horizontal
        // scale even under rotation. For the flip matrix this is 1.
        double scaledSourceWidth = Math.sqrt(mx * mx + my * my) * sourceWidth;
        Matrix canvasMatrix = canvas.getMatrix();
        values = new float[9];  // 新建一个数据组来存放matrix
        canvasMatrix.getValues(values); // 将matix存放到矩阵数据组
        mx = values[0];
        my = values[3];
        // The canvas matrix's x scale is measured the same way. A 4000-pixel-wide source drawn at
        // canvas scale 0.25 gives 1000.
        double scaleX = Math.sqrt(mx * mx + my * my);
        scaledSourceWidth = scaledSourceWidth * scaleX; // scaledSourceWidth是最终的大小
        // The request only grows, never shrinks, and is capped at the full width. In the example
        // above, a request of 600 becomes 1000, while a request of 1200 is left alone.
        if ((int) scaledSourceWidth > source.requestedWidth) {
            source.requestedWidth = Math.min((int) scaledSourceWidth, source.width); //渲染大小比原图大时，用原图大小
        }

        double sourceHeight = source.height;
        // 将源高经过matrix后，用来判断需要缩放到的大小
        values = new float[9];
        matrix.getValues(values); //values[4]表示y轴缩放比例
        // values[4] and values[1] form the second column, so this mirrors the width logic for the
        // vertical scale.
        float scaleYSquared = values[4] * values[4];
        scaleYSquared += values[1] * values[1];
        double scaledSourceHeight = Math.sqrt(scaleYSquared) * sourceHeight;
        canvasMatrix = canvas.getMatrix();
        values = new float[9]; //values[4]表示y轴缩放比例
        canvasMatrix.getValues(values);
        double scaleY = values[4] * values[4] + values[1] * values[1];
        scaleY = Math.sqrt(scaleY);
        scaledSourceHeight = scaledSourceHeight * scaleY;
        if ((int) scaledSourceHeight > source.requestedHeight) {
            source.requestedHeight = Math.min((int) scaledSourceHeight, source.height); //渲染大小比原图大时，用原图大小
        }

        Bitmap bitmap;
        //确定bitmap是否需要初始化
        if ((flags & 2) != 0 && source.needsReload()) {
            bitmap = source.decode(context);
        }else {
            bitmap = source.scaledBitmap;
        }

        int result = 0;
        if(bitmap == null){
            result |= 2; // no bitmap to draw
        }else {
            Matrix bitmapMatrix = new Matrix();
            // Stretches the bitmap back to the source's full size, so the image matrix works in
            // source units. A 1000-wide bitmap of a 4000-wide source is scaled by 4.
            bitmapMatrix.postScale((float) source.width / bitmap.getWidth(), (float) source.height / bitmap.getHeight());
            bitmapMatrix.postConcat(matrix);
            canvas.drawBitmap(bitmap, bitmapMatrix, paint);

            // Bit 1 tells the caller that a sharper bitmap could be loaded.
            if (bitmap.getWidth() < source.requestedWidth || bitmap.getHeight() < source.requestedHeight) {
                result |= 1; // drawn bitmap is smaller than requested
            }
        }
        return result;
    }

}
