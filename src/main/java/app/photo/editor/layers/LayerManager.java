/*
 * Holds a journal's layer list, page count and optional paper template, and maps between layer
 * space and view pixels. Drawing walks the layers from bottom to top. Each touch goes to one
 * layer, picked at touch-down and kept in touchTarget until the next touch-down. Work the layers
 * ask for through getChildren runs on a worker thread, and draw restarts it while changeListener
 * is set and no load is running. save and load round-trip pageCount, the template names and each
 * layer's JSON through one file per uuid.
 */
package app.photo.editor.layers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import app.editor.core.layer.TemplateLayer;
import background.Background;
import background.ColorBackground;
import background.ImageBackground;
import handwriting.HandwritingLayer;
import handwriting.Stroke;
import image.content.ImageContent;
import image.source.ImageSource;
import image.source.RenderState;
import kit.editor.content.text.TextContent;
import kit.editor.content.text.TextLayerData;
import serialization.SerializeContext;
import serialization.ViewContext;
import sticker.StickerLayer;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.qixinginc.module.editview.EditView;
import com.welmevan.data.model.db.AccountsTable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layers of one journal (index 0 the background), its pages and paper template. Layer space is
 * one page width wide; y runs down over the pages.
 */
public class LayerManager {
    // Page height, in page widths, when no template gives the paper.
    public static final float PAGE_HEIGHT = 4 / 3f;
    /**
     * Pixel width of the saved preview, whose height follows the aspect of the bounds.
     */
    public static final int PREVIEW_WIDTH = 480;

    public interface OnChangeListener {
        void onChanged(boolean changed);
    }

    public interface Listener {
        void onLayerAction(StickerLayer layer);
    }

    /**
     * A copy-on-write list, so walks for drawing or touch are not broken by adds or sets made
     * meanwhile. load swaps in a whole new list.
     */
    public List<BaseLayer> layers = new CopyOnWriteArrayList<>();
    public int pageCount = 1;
    public TemplateLayer backgroundImage;
    // Content height over width, as last loaded.
    public float scale;
    public Listener listener;
    // The listener of the last init; draw calls it when it loaded more.
    public OnChangeListener changeListener;
    /**
     * True from the start of a load until its result is posted back, and draw starts no other load
     * meanwhile.
     */
    public boolean loading;
    // The layer that took the current touch.
    public BaseLayer touchTarget;
    /**
     * Brings load results back to the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Runs what the layers ask for (getChildren) off the main thread, then calls l on the main thread.
     */
    public void init(LayerState state, OnChangeListener l) {
        changeListener = l;
        loadChildren(state, l, true);
    }

    public final List<LayerListener> getChildren() {
        List<LayerListener> children = new ArrayList<>();
        for (BaseLayer layer : layers) {
            children.addAll(layer.getChildren());
        }
        return children;
    }

    // Without always, l hears only when the load left less to do, so a failing image does not loop.
    public final void loadChildren(LayerState state, OnChangeListener l, boolean always) {
        List<LayerListener> children = getChildren();
        // No thread is started when nothing is asked for, except on init, which must always answer
        // its listener.
        if (!always && children.isEmpty()) {
            return;
        }
        loading = true;
        // The requests are gathered on the caller's thread before the worker starts, and the
        // worker only calls load on each.
        new Thread(() -> {
            for (LayerListener child : children) {
                child.load(state.getContext());
            }
            handler.post(() -> {
                loading = false;
                // Example: 3 requests went out and 1 is asked again afterwards; 1 < 3, so the
                // listener hears. If all 3 are asked again it stays silent. onChanged gets true
                // when there was anything to load.
                if (always || getChildren().size() < children.size()) {
                    l.onChanged(!children.isEmpty());
                }
            });
        }).start();
    }

    /**
     * Draws every layer and the selected layer's controls, then loads what the drawing asked for.
     */
    public void draw(Canvas canvas, LayerState state) {
        RenderState renderState = new RenderState();
        for (BaseLayer layer : layers) {
            layer.draw(canvas, this, state, renderState);
        }
        BaseLayer selected = getSelectedLayer();
        if (selected != null) {
            selected.drawControls(canvas, this, state, renderState);
        }
        // Each draw may start another load, but none starts while one is running.
        if (!loading && changeListener != null) {
            loadChildren(state, changeListener, false);
        }
    }

    /**
     * Picks the layer for a new touch: one that takes every touch, else a handle of the selected
     * layer, else the topmost layer under the finger.
     */
    public boolean onTouchDown(float x, float y, LayerState state) {
        touchTarget = null;
        // Walks from the top layer down, so the layer drawn last wins.
        for (int i = layers.size() - 1; i >= 0; i--) {
            BaseLayer layer = layers.get(i);
            if (layer.enabled && layer.isInteractive()) {
                touchTarget = layer;
                return layer.onTouchDown(x, y, this, state);
            }
        }
        BaseLayer selected = getSelectedLayer();
        // The selected layer's own onTouchDown decides whether the point is on its controls, and a
        // false leaves the touch to the hit test below.
        if (selected != null && selected.enabled && selected.onTouchDown(x, y, this, state)) {
            touchTarget = selected;
            return true;
        }
        for (int i = layers.size() - 1; i >= 0; i--) {
            BaseLayer layer = layers.get(i);
            if (layer.enabled && layer.hitTest(x, y, this, state)) {
                touchTarget = layer;
                return true;
            }
        }
        // With no target, a later tap clears the selection and drags return false.
        return false;
    }

    public void onTap(LayerState state) {
        if (touchTarget != null) {
            touchTarget.onTap(this, state);
        } else {
            // A tap on empty space deselects every layer.
            select(null);
        }
    }

    public boolean onDrag(MotionEvent e1, MotionEvent e2, float dx, float dy, LayerState state) {
        return touchTarget != null && touchTarget.onDrag(e1, e2, dx, dy, this, state);
    }

    public void onGestureStart(LayerState state) {
        if (touchTarget != null) {
            touchTarget.onGestureStart(this, state);
        }
    }

    public void onScale(float x, float y, float scale, LayerState state) {
        if (touchTarget != null) {
            touchTarget.onScale(x, y, scale, this, state);
        }
    }

    public void onRotate(float x, float y, float angle, LayerState state) {
        if (touchTarget != null) {
            touchTarget.onRotate(x, y, angle, this, state);
        }
    }

    public void onTouchUp(LayerState state) {
        if (touchTarget != null) {
            // Both hooks run on the same target, up first, and touchTarget keeps its value
            // afterwards.
            touchTarget.onTouchUp(this, state);
            touchTarget.onTouchEnd(this, state);
        }
    }

    public void setTemplate(TemplateLayer template) {
        backgroundImage = template;
        setBackground(new ImageBackground(template));
    }

    public void reloadBackground() {
        // Wraps the same template in a new ImageBackground at index 0.
        setTemplate(backgroundImage);
    }

    public void setBackground(Background background) {
        // Index 0 is kept for the background: an existing one is replaced, otherwise the new one
        // is inserted below everything.
        if (!layers.isEmpty() && layers.get(0) instanceof Background) {
            layers.set(0, background);
        } else {
            layers.add(0, background);
        }
    }

    public void addPage() {
        pageCount++;
    }

    public void reducePage() {
        pageCount--;
    }

    public boolean hasMultiplePages() {
        return pageCount > 1;
    }

    public RectF getBounds() {
        // The width is always 1. With a template, the height is its pixel height over its pixel
        // width; without one it is 4/3 per page, so 3 pages give 4.
        return new RectF(0, 0, 1, backgroundImage != null
                ? (float) backgroundImage.getHeight() / backgroundImage.getWidth() : PAGE_HEIGHT * pageCount);
    }

    // View pixels per layer unit: the page width fills the view at zoom 0.
    public float getScale(LayerState state) {
        // Example: a 1080-pixel view at zoom 0.5 gives 1080 × 1.5 / 1 = 1620 pixels per unit.
        return state.width * (1 + state.zoom) / getBounds().width();
    }

    public float getContentHeight(LayerState state) {
        return getBounds().height() * getScale(state);
    }

    // Layer space to view pixels, scrolled by the state's offset.
    public Matrix getMatrix(LayerState state) {
        Matrix matrix = new Matrix();
        matrix.postScale(getScale(state), getScale(state));
        // The translate comes after the scale, so the offset is counted in view pixels.
        matrix.postTranslate(0, -state.offset);
        return matrix;
    }

    public void select(BaseLayer layer) {
        for (BaseLayer l : layers) {
            // Passing null, or a layer not in the list, clears every selection.
            l.selected = l == layer;
        }
    }

    public BaseLayer getSelectedLayer() {
        for (BaseLayer l : layers) {
            if (l.selected) {
                return l;
            }
        }
        return null;
    }

    public StickerLayer createImageLayer(Context ctx, Uri uri, EditView view) {
        StickerLayer layer = new StickerLayer(new ImageContent(new ImageSource(ctx, uri)));
        layer.setBounds(0, 0, 1, 0.3f);
        return place(layer, view);
    }

    public StickerLayer createTextLayer(TextContent text, EditView view) {
        StickerLayer layer = new StickerLayer(new TextLayerData(text));
        // Keeps the size the text had in the dialog, centred across the page.
        float unit = viewToLayer(view).mapRadius(1);
        layer.setBounds(0, 0, 1, text.height * unit);
        return place(layer, view);
    }

    public final Matrix viewToLayer(EditView view) {
        Matrix inverse = new Matrix();
        // Inverting the view matrix maps view points back into layer space.
        getMatrix(view.getTargetContext()).invert(inverse);
        return inverse;
    }

    // Puts a new layer a little below the top of what the view shows, and into the layers.
    public final StickerLayer place(StickerLayer layer, EditView view) {
        float[] top = new float[2];
        // Mapping view point (0, 0) gives the layer y of the view's top edge. Example: offset 810
        // at 1080 pixels per unit gives 0.75, so the layer moves to 0.85.
        viewToLayer(view).mapPoints(top);
        layer.translateY(top[1] + 0.1f);
        // The layer is added last, so it draws on top and wins the hit test.
        layers.add(layer);
        return layer;
    }

    // The new layer (already in layers) becomes the selected one.
    public void addLayer(BaseLayer layer) {
        select(layer);
    }

    public void updateTextLayer(StickerLayer layer, TextContent text) {
        layer.content = new TextLayerData(text);
    }

    public Bitmap createBitmap(Context ctx, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        LayerState state = new LayerState(ctx);
        // getScale reads this width, so the layers are laid out to the bitmap's width.
        state.width = w;
        state.flags = 8 | 16;
        RenderState renderState = new RenderState();
        for (BaseLayer layer : layers) {
            layer.draw(canvas, this, state, renderState);
        }
        // Unlike draw, this leaves out the selected layer's controls.
        return bitmap;
    }

    /**
     * Writes the layers as JSON to accounts_data/uuid and a preview image to the journal's preview file.
     */
    public void save(Context ctx, String uuid) throws JSONException {
        SerializeContext sc = new SerializeContext(ctx);
        JSONObject json = new JSONObject();
        json.put("pageCount", pageCount);
        if (backgroundImage != null) {
            JSONObject template = new JSONObject();
            // Only the template's four names are written, and load rebuilds the bitmaps from them.
            backgroundImage.toJson(template, sc);
            json.put("template", template);
        }
        JSONArray array = new JSONArray();
        for (BaseLayer layer : layers) {
            JSONObject o = new JSONObject();
            layer.toJson(o, sc);
            array.put(o);
        }
        json.put("layers", array);
        FileIOUtils.writeFileFromString(new File(ctx.getExternalFilesDir("accounts_data"), uuid), json.toString());
        AccountsTable table = new AccountsTable();
        table.setUUID(uuid);
        RectF bounds = getBounds();
        // Example: bounds of 1 × 4 give a 480 × 1920 JPEG preview.
        ImageUtils.save(createBitmap(ctx, PREVIEW_WIDTH, (int) (PREVIEW_WIDTH * bounds.height() / bounds.width())),
                table.getPreview(), Bitmap.CompressFormat.JPEG);
    }

    public void load(Context ctx, String uuid) throws JSONException {
        JSONObject json = new JSONObject(FileIOUtils.readFile2String(new File(ctx.getExternalFilesDir("accounts_data"), uuid)));
        pageCount = json.getInt("pageCount");
        JSONObject template = json.optJSONObject("template");
        // The template is rebuilt before the layers are read, so an ImageBackground entry in
        // readLayer can wrap it.
        backgroundImage = template == null ? null : new TemplateLayer(ctx, this, template.getString("head"),
                template.getString("head2"), template.getString("foot"), template.getString("repeat"));
        ViewContext vc = new ViewContext(ctx);
        List<BaseLayer> loaded = new CopyOnWriteArrayList<>();
        JSONArray array = json.getJSONArray("layers");
        for (int i = 0; i < array.length(); i++) {
            loaded.add(readLayer(array.getJSONObject(i), vc));
        }
        // The new list replaces the old one whole, so no layer of the previous journal remains.
        layers = loaded;
        RectF bounds = getBounds();
        // Example: a 1080 × 3240 template gives bounds of 1 × 3, so scale is 3.
        scale = bounds.height() / bounds.width();
    }

    public final BaseLayer readLayer(JSONObject o, ViewContext vc) throws JSONException {
        switch (o.getString("type")) {
            case "ImageBackground":
                // Uses backgroundImage as load has just set it.
                return new ImageBackground(backgroundImage);
            case "ColorBackground":
                return new ColorBackground(o.getInt("color"));
            case "HandwritingLayer":
                HandwritingLayer handwriting = new HandwritingLayer();
                // A loaded handwriting layer does not draw until it is picked again.
                handwriting.mode = 2;
                JSONArray paths = o.getJSONArray("paths");
                for (int i = 0; i < paths.length(); i++) {
                    JSONObject path = paths.getJSONObject(i);
                    Stroke stroke = new Stroke((float) path.getDouble("brushSize"), path.getInt("brushColor"));
                    JSONArray points = path.getJSONArray("points");
                    for (int j = 0; j < points.length(); j++) {
                        // Each point is stored as an "x,y" string, so "0.25,1.5" becomes (0.25,
                        // 1.5). A string without a comma or a number throws.
                        String[] xy = points.getString(j).split(",");
                        stroke.points.add(new PointF(Float.parseFloat(xy[0]), Float.parseFloat(xy[1])));
                    }
                    handwriting.strokes.push(stroke);
                }
                return handwriting;
            // Every type not named above is read as a sticker, with its content and userMatrix.
            default:
                JSONObject c = o.getJSONObject("content");
                // Any content type other than TextLayerData is read as an image.
                Content content = "TextLayerData".equals(c.getString("type")) ? new TextLayerData() : new ImageContent();
                content.fromJson(c, vc);
                StickerLayer sticker = new StickerLayer(content);
                JSONArray m = o.getJSONArray("userMatrix");
                float[] values = new float[9];
                // The nine values fill the 3 × 3 matrix row by row, as Matrix.setValues expects.
                for (int i = 0; i < 9; i++) {
                    values[i] = (float) m.getDouble(i);
                }
                sticker.userMatrix.setValues(values);
                return sticker;
        }
    }
}
