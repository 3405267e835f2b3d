/*
 * Records freehand strokes drawn by dragging on the layer and paints them as smoothed curves. Each
 * drag point is mapped through the inverse of the manager's matrix and stored in layer
 * coordinates. draw() applies that matrix again, so strokes stay attached to the layer when the
 * matrix changes. A stroke grows in currentStroke during a drag and is pushed onto strokes on
 * touch up. Only finished strokes are written by toJson.
 */
package handwriting;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;

import app.photo.editor.layers.BaseLayer;
import app.photo.editor.layers.LayerManager;
import app.photo.editor.layers.LayerState;
import image.source.RenderState;
import serialization.SerializeContext;

import java.util.Locale;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HandwritingLayer extends BaseLayer {
	public int mode = 1;
	/**
	 * Width is in the same coordinates as the stored points, and drawing scales the canvas by the
	 * manager's matrix, so the on-screen width scales with it.
	 */
	public float brushSize = 0.01f;
	public int brushColor = Color.RED;
	/**
	 * The stroke being dragged right now, or null between gestures; it is drawn above the finished
	 * strokes but never saved.
	 */
	public Stroke currentStroke = null;
	/**
	 * Stack iteration runs from the oldest entry, so later strokes paint on top and are saved
	 * last.
	 */
	public final Stack<Stroke> strokes = new Stack<>();
	public final Stack<Stroke> redoStack = new Stack<>();

	public final Paint paint;

	{
		// drawStroke sets color and width again for every stroke, so this red is only a starting
		// value.
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(Color.RED);
	}

	@Override
	public void onTouchUp(LayerManager mgr, LayerState state) {
		// Only a drag creates a stroke, so a touch without movement adds nothing.
		if (currentStroke != null) {
			strokes.push(currentStroke);
		}
		currentStroke = null;
	}

	@Override
	public boolean onDrag(MotionEvent e1, MotionEvent e2, float dx, float dy, LayerManager mgr, LayerState state) {
		float[] values;
		Matrix matrix = mgr.getMatrix(state);
		// The first drag event of a gesture also records the start point from e1, so every stroke
		// holds at least two points. Brush size and color are copied here, so later changes affect
		// only new strokes.
		if (currentStroke == null) {
			currentStroke = new Stroke(brushSize, brushColor);
			PointF pt = new PointF();
			values = new float[2];
			Matrix inverse = new Matrix();
			// If the matrix cannot be inverted, invert leaves the fresh Matrix as identity, and
			// the point is then kept in screen coordinates.
			matrix.invert(inverse);
			inverse.mapPoints(values, new float[]{e1.getX(), e1.getY()});
			pt.x = values[0];
			pt.y = values[1];
			currentStroke.points.add(pt);
		}

		PointF pt = new PointF();
		values = new float[2];
		Matrix inverse = new Matrix();
		matrix.invert(inverse);
		inverse.mapPoints(values, new float[]{e2.getX(), e2.getY()});
		pt.x = values[0];
		pt.y = values[1];
		currentStroke.points.add(pt);
		return true;
	}

	@Override
	public void toJson(JSONObject json, SerializeContext ctx) throws JSONException {
		json.put("type", "HandwritingLayer");

		// Neither currentStroke nor redoStack is written.
		JSONArray paths = new JSONArray();
		for (Stroke stroke : strokes) {
			JSONObject strokeJson = new JSONObject();
			strokeJson.put("brushSize", stroke.width);
			strokeJson.put("brushColor", stroke.color);
			JSONArray points = new JSONArray();
			for (PointF pt : stroke.points) {
				// Each point is saved as one "x,y" string with six decimals and a decimal point.
				points.put(String.format(Locale.US, "%f,%f", pt.x, pt.y));
			}
			strokeJson.put("points", points);
			paths.put(strokeJson);
		}
		json.put("paths", paths);
	}

	@Override
	public void draw(Canvas canvas, LayerManager mgr, LayerState state, RenderState renderState) {
		canvas.save();
		// After this concat, the stored layer-coordinate points land at their screen positions.
		canvas.concat(mgr.getMatrix(state));
		for (Stroke stroke : strokes) {
			drawStroke(canvas, stroke);
		}
		if (currentStroke != null) {
			drawStroke(canvas, currentStroke);
		}
		canvas.restore();
	}

	@Override
	public boolean isInteractive() {
		return mode == 1;
	}

	@Override
	public boolean onTouchDown(float x, float y, LayerManager layerManager, LayerState state) {
		// Any new touch drops the redo history before a drag can add a stroke.
		redoStack.clear();
		return true;
	}

	/**
	 * Scratch objects shared by every drawStroke call; path is reset at the start of each call,
	 * and lastPoint ends up referencing the stroke's last point, not a copy.
	 */
	public final Path path = new Path();
	public PointF lastPoint = new PointF();

	public final void drawStroke(Canvas canvas, Stroke stroke) {
		PointF pt;
		path.reset();

		// Each point after the first adds a quadratic curve with the previous point as control and
		// the midpoint as its end. Example: (0,0),(10,0),(10,10) gives moveTo(0,0),
		// quadTo(0,0,5,0), quadTo(10,0,10,5). The path ends at the last midpoint, not at the final
		// point.
		for (int i = 0; i < stroke.points.size(); i++) {
			pt = stroke.points.get(i);
			if (i == 0) {
				path.moveTo(pt.x, pt.y);
			} else {
				float prevX = lastPoint.x;
				float prevY = lastPoint.y;
				float midX = (pt.x + prevX) / 2.0f;
				float midY = (pt.y + prevY) / 2.0f;
				path.quadTo(prevX, prevY, midX, midY);
			}
			lastPoint = pt;
		}

		paint.setColor(stroke.color);
		paint.setStrokeWidth(stroke.width);
		canvas.drawPath(path, paint);
	}
}
