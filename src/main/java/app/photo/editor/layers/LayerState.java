package app.photo.editor.layers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;

import com.welmevan.R;

/**
 * The view side of an editor: view size, zoom (0 fits the page width to the view), scroll offset,
 * paints, handle icons, flags (8 export, 16 untouchable) and controls (4 outline, 2 handles).
 */
public class LayerState {
    public Context context;
    public int width;
    public int height;
    public float zoom;
    public float offset;
    public int flags;
    public int controls = 6;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Bitmap topLeftBitmap;
    public Bitmap topRightBitmap;
    public Bitmap bottomLeftBitmap;
    public Bitmap bottomRightBitmap;
    public Bitmap flippedBottomLeftBitmap;

    public LayerState(Context ctx) {
        context = ctx;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(ctx.getResources().getDisplayMetrics().density);
        topLeftBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.layer_delete);
        topRightBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.layer_copy);
        // Drawn at the (width, height) corner: scale and rotate.
        bottomRightBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.layer_scale);
        // Drawn at the (0, height) corner: edit a text, flip an image.
        bottomLeftBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.layer_edit);
        flippedBottomLeftBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.layer_flip);
    }

    public Context getContext() {
        return context;
    }

    public boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }
}
