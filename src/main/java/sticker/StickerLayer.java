/*
 * Shows one Content item as an editable overlay placed by userMatrix, which maps content
 * coordinates into layer coordinates; the manager's matrix then maps those to the screen. Touch
 * handling runs in two steps. First, hitTest or onTouchDown records what was hit: the body or one
 * of four corner handles. Later, onTap, onDrag, onScale and onRotate branch on that value to
 * select, remove, duplicate, flip, move, scale or rotate the sticker. draw paints the content
 * through both matrices, while drawControls and onTouchDown compute the same four screen-space
 * corners.
 */
package sticker;

import support.util.enums.TouchMode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.MotionEvent;

import app.photo.editor.layers.BaseLayer;
import app.photo.editor.layers.Content;
import app.photo.editor.layers.LayerListener;
import app.photo.editor.layers.LayerManager;
import app.photo.editor.layers.LayerState;
import image.content.ImageContent;
import image.source.RenderState;
import serialization.SerializeContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerLayer extends BaseLayer {
	/**
	 * Must be set before drawing, hit testing or serializing; the no-argument constructor leaves
	 * it null.
	 */
	public Content content;
	// Touched part of the layer, set by hitTest and onTouchDown.
	public int mode;
	/**
	 * Maps content coordinates (0,0 to width,height) into layer coordinates; gestures
	 * post-multiply onto it, so each change acts in layer space.
	 */
	public Matrix userMatrix;
	/**
	 * The rotation already applied during the current gesture, so that onRotate adds only the
	 * increase since then.
	 */
	public float lastAngle;
	/**
	 * Bitmask of the *_CONTROL bits below, choosing which corner handles are drawn and grabbable;
	 * both constructors enable all four.
	 */
	public int controlFlags;

	public StickerLayer(Content content) {
		mode = 1;
		userMatrix = new Matrix();
		lastAngle = 0;
		controlFlags = TOP_LEFT_CONTROL | TOP_RIGHT_CONTROL
				| BOTTOM_RIGHT_CONTROL | BOTTOM_LEFT_CONTROL;
		this.content = content;
	}

	public StickerLayer() {
		mode = 1;
		userMatrix = new Matrix();
		lastAngle = 0;
		controlFlags = TOP_LEFT_CONTROL | TOP_RIGHT_CONTROL
				| BOTTOM_RIGHT_CONTROL | BOTTOM_LEFT_CONTROL;
	}

	@Override
	public List<LayerListener> getChildren() {
		// Returns a new list, so a caller can change it without altering the content's own
		// collection.
		return new ArrayList<LayerListener>(content.getChildren());
	}

	@Override
	public void onGestureStart(LayerManager m, LayerState state) {
		// Reset so that the first onRotate of a gesture measures from zero, not from the previous
		// gesture's angle.
		lastAngle = 0;
	}

	@Override
	public void onTap(LayerManager mgr, LayerState state) {
		// The switches test TouchMode.ordinal(mode), not the raw values stored in mode.
		switch (TouchMode.ordinal(mode)) {
		default:
			break;
		case 5:
			mgr.select(selected ? null : this);
			break;
		case 1:
			mgr.layers.remove(this);
			break;
		case 3:
			// For a duplicate, the matrix maps content to screen, and the length of its first
			// column gives screen pixels per content unit. Example: a 2x zoom with no rotation
			// gives sqrt(2*2+0*0) = 2.
			Matrix matrix = new Matrix();
			matrix.postConcat(userMatrix);
			matrix.postConcat(mgr.getMatrix(state));
			float[] arrayOfFloat = new float[9];
			matrix.getValues(arrayOfFloat);
			float scale = (float) Math.sqrt(arrayOfFloat[Matrix.MSCALE_X]
					* arrayOfFloat[Matrix.MSCALE_X] + arrayOfFloat[Matrix.MSKEW_Y]
					* arrayOfFloat[Matrix.MSKEW_Y]);

			// 20dp converted to pixels
			int offset = (int) (Resources.getSystem().getDisplayMetrics().density * 20.0f + 0.5f);
			// Converts the screen offset into content units, so the copy lands about offset pixels
			// away at any zoom. Example: with density 2, offset = (int)40.5 = 40, and scale 2
			// gives newOffset 20.
			int newOffset = (int)(offset / scale);

			StickerLayer sl = new StickerLayer(content.copy());
			// A rect the same size as the content makes setBounds a pure translation by newOffset.
			// postConcat then applies the original userMatrix after it, so the copy keeps the
			// source's scale and rotation, and the shift follows its rotated axes.
			sl.setBounds(newOffset, newOffset, newOffset + content.getWidth(), newOffset + content.getHeight());
			sl.userMatrix.postConcat(userMatrix);
			mgr.layers.add(sl);
			mgr.select(sl);
			break;
		case 4:
			if (content instanceof ImageContent) {
				ImageContent ic = (ImageContent)content;
				ic.flipped = !ic.flipped;
			} else {
				LayerManager.Listener listener = mgr.listener;
				if (listener != null) {
					listener.onLayerAction(this);
				}
			}
			break;
		}
	}

	public final double distance(PointF a, PointF b) {
		double dX = a.x - b.x;
		double dY = a.y - b.y;
		return Math.sqrt(dX*dX+dY*dY);
	}

	/**
	 * Direction from b to a in degrees via atan2, so the result lies in -180..180 and 0 points
	 * along +x.
	 */
	public final double angleBetween(PointF a, PointF b) {
		float deltaX = a.x - b.x;
		float deltaY = a.y - b.y;
		double radians = Math.atan2(deltaY, deltaX);
		return Math.toDegrees(radians);
	}

	@Override
	public boolean onDrag(MotionEvent e1, MotionEvent e2, float dx, float dy, LayerManager mgr, LayerState state) {
		float[] values;
		if (!selected) return false;
		Matrix matrix = mgr.getMatrix(state);
		switch (TouchMode.ordinal(mode)) {
		default:
			break;
		case 5:
			values = new float[9];
			matrix.getValues(values);

			// dx and dy are screen pixels, so each is divided by the length of the matrix column
			// for its axis to get layer units. Example: a zoom of 2 with no rotation turns dx = 10
			// into a 5-unit move.
			float pixelsX = values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y];
			pixelsX = (float)(dx / Math.sqrt(pixelsX));
			float pixelsY = values[Matrix.MSCALE_Y] * values[Matrix.MSCALE_Y] + values[Matrix.MSKEW_X] * values[Matrix.MSKEW_X];
			pixelsY = (float)(dy / Math.sqrt(pixelsY));

			userMatrix.postTranslate(pixelsX, pixelsY);
			break;
		case 2:
			// All three points are in layer coordinates: the touch, the bottom-right content
			// corner and the content center, both taken from userMatrix as it stands before this
			// event.
			PointF curp, corner;

			float[] mapped = new float[2];
			float[] mappedCenter;
			Matrix inverseMatrix = new Matrix();
			matrix.invert(inverseMatrix);
			inverseMatrix.mapPoints(mapped, new float[]{e2.getX(), e2.getY()});
			curp = new PointF(mapped[0], mapped[1]);


			Matrix toLayer = new Matrix();
			toLayer.postConcat(userMatrix);
			mapped = new float[2];
			toLayer.mapPoints(mapped, new float[]{content.getWidth(), content.getHeight()});
			corner = new PointF(mapped[0], mapped[1]);

			mappedCenter = new float[2];
			toLayer.mapPoints(mappedCenter, new float[]{content.getWidth() / 2.0f, content.getHeight() / 2.0f});
			PointF center = new PointF(mappedCenter[0], mappedCenter[1]);


			double distNow = distance(curp, center);
			double distCorner = distance(corner, center);
			// Example: with the corner 50 units from the center and the finger 75 away, scale is
			// 1.5. The corner then sits at the finger's distance, so the next event scales from
			// there.
			float scale = (float) (distNow / distCorner);

			// This rotates the corner's direction onto the finger's. A uniform scale about the
			// same center changes no directions, so the two post calls give the same result in
			// either order.
			double angle1 = (angleBetween(curp, center) - angleBetween(corner, center));
			userMatrix.postScale(scale, scale, center.x, center.y);
			userMatrix.postRotate((float) angle1, center.x, center.y);
			break;
		}
		return true;
	}

	@Override
	public void onScale(float x, float y, float scale, LayerManager mgr, LayerState state) {
		Matrix matrix = mgr.getMatrix(state);
		switch (TouchMode.ordinal(mode)) {
		default:
			break;
		case 5:
			Matrix inverseMatrix = new Matrix();
			matrix.invert(inverseMatrix);
			float[] arrayOfFloat = new float[2];
			// The gesture point is mapped from screen to layer coordinates, so the sticker scales
			// about that point.
			inverseMatrix.mapPoints(arrayOfFloat, new float[]{x, y});
			PointF localPointF = new PointF(arrayOfFloat[0], arrayOfFloat[1]);
			userMatrix.postScale(scale, scale, localPointF.x, localPointF.y);
			break;
		}
	}

	@Override
	public void onTouchEnd(LayerManager mgr, LayerState state) {
	}

	@Override
	public void onRotate(float x, float y, float angle, LayerManager mgr, LayerState state) {
		Matrix matrix = mgr.getMatrix(state);
		switch (TouchMode.ordinal(mode)) {
		default:
			break;
		case 5:
			Matrix inverseMatrix = new Matrix();
			matrix.invert(inverseMatrix);
			float[] arrayOfFloat = new float[2];
			inverseMatrix.mapPoints(arrayOfFloat, new float[]{x, y});
			PointF localPointF = new PointF(arrayOfFloat[0], arrayOfFloat[1]);
			// angle is treated as the gesture's total rotation in degrees, and only the part not
			// yet applied is rotated, with its sign reversed. Changes of 0.01 or less are skipped
			// without updating lastAngle, so they add up until they pass the threshold.
			float angleNow = angle - lastAngle;
			if (Math.abs(angleNow) > 0.01) {
				userMatrix.postRotate(-angleNow, localPointF.x, localPointF.y);
				lastAngle = angle;
			}
			break;
		}
	}

	@Override
	public void toJson(JSONObject json, SerializeContext ctx) throws JSONException {
		json.put("type", "StickerLayer");

		JSONObject obj = new JSONObject();
		content.toJson(obj, ctx);
		json.put("content", obj);

		float[] values = new float[9];
		userMatrix.getValues(values);
		JSONArray array = new JSONArray();
		// Saves all nine values in Matrix.getValues order, row by row starting with MSCALE_X.
		for (int i = 0; i < 9; ++i) {
			array.put(values[i]);
		}
		json.put("userMatrix", array);
	}

	public void setBounds(int left, int top, float right, float bottom) {
		// Replaces userMatrix entirely; ScaleToFit.CENTER keeps the aspect ratio and centers the
		// content. Example: 100x50 content fitted into a 200x200 rect is scaled by 2 and placed 50
		// units down.
		userMatrix.setRectToRect(
				new RectF(0, 0, content.getWidth(), content.getHeight()),
				new RectF(left, top, right, bottom),
				Matrix.ScaleToFit.CENTER);
	}

	public void translateY(float offset) {
		userMatrix.postTranslate(0, offset);
	}

	@Override
	public void draw(Canvas canvas, LayerManager mgr, LayerState state, RenderState renderState) {
		canvas.save();
		canvas.concat(mgr.getMatrix(state));
		// Content coordinates pass through userMatrix first and the manager matrix last.
		canvas.concat(userMatrix);

		Paint paint;
		int flags = 0;
		// State flag 8 is passed on to the content as draw flag 2.
		if (state.hasFlag(8)) {
			flags |= 2;
		}
		if (content instanceof ImageContent) {
			paint = state.imagePaint;
		} else {
			paint = state.paint;
		}

		// The paint is shared, so its alpha is forced to 255 both before and after, and any alpha
		// set inside content.draw is not left on it.
		paint.setAlpha(255);
		content.draw(canvas, paint, flags, state.getContext());
		paint.setAlpha(255);

		canvas.restore();
	}

	private static final int TOP_LEFT_CONTROL = 2;
	private static final int TOP_RIGHT_CONTROL = 8;
	private static final int BOTTOM_LEFT_CONTROL = 0x10;
	private static final int BOTTOM_RIGHT_CONTROL = 4;

	@Override
	public void drawControls(Canvas canvas, LayerManager mgr, LayerState state, RenderState renderState) {
		float[] values;

		// Corners are mapped all the way to screen coordinates, and this method concatenates
		// neither matrix onto the canvas, so outline and handles keep their bitmap pixel size
		// whatever the zoom.
		Matrix matrix = new Matrix();
		matrix.postConcat(userMatrix);
		matrix.postConcat(mgr.getMatrix(state));

		values = new float[2];
		matrix.mapPoints(values, new float[]{0, 0});
		PointF startCorner = new PointF(values[0], values[1]);

		values = new float[2];
		matrix.mapPoints(values, new float[]{content.getWidth(), 0});
		PointF endCorner = new PointF(values[0], values[1]);

		values = new float[2];
		matrix.mapPoints(values, new float[]{content.getWidth(), content.getHeight()});
		PointF endCorner2 = new PointF(values[0], values[1]);

		values = new float[2];
		matrix.mapPoints(values, new float[]{0, content.getHeight()});
		PointF startCorner2 = new PointF(values[0], values[1]);

		// Bit 4 of state.controls shows the outline; bit 2 shows the handles, each centered on its
		// corner.
		if ((state.controls & 4) != 0) {
			canvas.drawLine(startCorner.x, startCorner.y, endCorner.x, endCorner.y, state.linePaint);
			canvas.drawLine(endCorner.x, endCorner.y, endCorner2.x, endCorner2.y, state.linePaint);
			canvas.drawLine(endCorner2.x, endCorner2.y, startCorner2.x, startCorner2.y, state.linePaint);
			canvas.drawLine(startCorner2.x, startCorner2.y, startCorner.x, startCorner.y, state.linePaint);
		}

		if ((state.controls & 2) != 0) {
			Bitmap bitmap;

			if ((controlFlags & TOP_LEFT_CONTROL) != 0) {
				bitmap = state.topLeftBitmap;
				canvas.drawBitmap(bitmap,
						startCorner.x - bitmap.getWidth() / 2.0f,
						startCorner.y - bitmap.getHeight() / 2.0f,
						state.imagePaint);
			}
			if ((controlFlags & TOP_RIGHT_CONTROL) != 0) {
				bitmap = state.topRightBitmap;
				canvas.drawBitmap(bitmap,
						endCorner.x - bitmap.getWidth() / 2.0f,
						endCorner.y - bitmap.getHeight() / 2.0f,
						state.imagePaint);
			}
			if ((controlFlags & BOTTOM_LEFT_CONTROL) != 0) {
				// Image content uses another bottom-left bitmap; onTouchDown makes the same
				// choice, so its hit area matches what is drawn.
				if (content instanceof ImageContent) {
					bitmap = state.flippedBottomLeftBitmap;
				} else {
					bitmap = state.bottomLeftBitmap;
				}
				canvas.drawBitmap(bitmap,
						startCorner2.x - bitmap.getWidth() / 2.0f,
						startCorner2.y - bitmap.getHeight() / 2.0f,
						state.imagePaint);
			}
			if ((controlFlags & BOTTOM_RIGHT_CONTROL) != 0) {
				bitmap = state.bottomRightBitmap;
				canvas.drawBitmap(bitmap,
						endCorner2.x - bitmap.getWidth() / 2.0f,
						endCorner2.y - bitmap.getHeight() / 2.0f,
						state.imagePaint);
			}
		}
	}

	@Override
	public boolean hitTest(float x, float y, LayerManager mgr, LayerState state) {
		// State flag 16 turns hit testing off for the sticker.
		if (state.hasFlag(16)) return false;

		Path rectPath = new Path();
		rectPath.addRect(0, 0, content.getWidth(), content.getHeight(), Path.Direction.CW);

		Matrix matrix = new Matrix();
		matrix.postConcat(userMatrix);
		matrix.postConcat(mgr.getMatrix(state));

		Path transformed = new Path();
		// In screen space the content rectangle may become a rotated quadrilateral. A Region built
		// from the path tests that exact shape, and the rounded-out bounds serve only as its clip.
		rectPath.transform(matrix, transformed);

		RectF bounds = new RectF();
		transformed.computeBounds(bounds, true);
		Region rgn = new Region();
		Rect bound64 = new Rect();
		bounds.roundOut(bound64);
		rgn.setPath(transformed, new Region(bound64));

		// Coordinates are truncated to whole pixels. A hit sets mode 6 and a miss sets 1,
		// replacing any earlier handle value.
		if (rgn.contains((int)x, (int) y)) {
			mode = 6;
			return true;
		}
		mode = 1;
		return false;
	}

	@Override
	public boolean onTouchDown(float x, float y, LayerManager mgr, LayerState state) {
		float[] values;
		Bitmap bitmap;

		Matrix matrix = new Matrix();
		matrix.postConcat(userMatrix);
		matrix.postConcat(mgr.getMatrix(state));

		values = new float[2];
		matrix.mapPoints(values, new float[]{0, 0});
		PointF startCorner = new PointF(values[0], values[1]);

		values = new float[2];
		matrix.mapPoints(values, new float[]{content.getWidth(), 0});
		PointF endCorner = new PointF(values[0], values[1]);

		values = new float[2];
		matrix.mapPoints(values, new float[]{content.getWidth(), content.getHeight()});
		PointF endCorner2 = new PointF(values[0], values[1]);

		values = new float[2];
		matrix.mapPoints(values, new float[]{0, content.getHeight()});
		PointF startCorner2 = new PointF(values[0], values[1]);

		// Handles react only while state.controls shows them. Each hit area spans a full bitmap
		// width and height on every side of the corner, twice the drawn size. Example: a 40-pixel
		// handle at x = 100 accepts x from 60 to 140. Where handles overlap, the first match in
		// top-left, top-right, bottom-left, bottom-right order wins.
		if ((state.controls & 2) != 0) {
			if ((controlFlags & TOP_LEFT_CONTROL) != 0) {
				bitmap = state.topLeftBitmap;
				RectF r = new RectF(
						startCorner.x - bitmap.getWidth(),
						startCorner.y - bitmap.getHeight(),
						startCorner.x + bitmap.getWidth(),
						startCorner.y + bitmap.getHeight());
				if (r.contains(x, y)) {
					// The top-left handle sets 2; top-right sets 4, bottom-left 5 and bottom-right
					// 3.
					mode = 2;
					return true;
				}
			}
			if ((controlFlags & TOP_RIGHT_CONTROL) != 0) {
				bitmap = state.topRightBitmap;
				RectF r = new RectF(
						endCorner.x - bitmap.getWidth(),
						endCorner.y - bitmap.getHeight(),
						endCorner.x + bitmap.getWidth(),
						endCorner.y + bitmap.getHeight());
				if (r.contains(x, y)) {
					mode = 4;
					return true;
				}
			}
			if ((controlFlags & BOTTOM_LEFT_CONTROL) != 0) {
				if (content instanceof ImageContent) {
					bitmap = state.flippedBottomLeftBitmap;
				} else {
					bitmap = state.bottomLeftBitmap;
				}
				RectF r = new RectF(
						startCorner2.x - bitmap.getWidth(),
						startCorner2.y - bitmap.getHeight(),
						startCorner2.x + bitmap.getWidth(),
						startCorner2.y + bitmap.getHeight());
				if (r.contains(x, y)) {
					mode = 5;
					return true;
				}
			}
			if ((controlFlags & BOTTOM_RIGHT_CONTROL) != 0) {
				bitmap = state.bottomRightBitmap;
				RectF r = new RectF(
						endCorner2.x - bitmap.getWidth(),
						endCorner2.y - bitmap.getHeight(),
						endCorner2.x + bitmap.getWidth(),
						endCorner2.y + bitmap.getHeight());
				if (r.contains(x, y)) {
					mode = 3;
					return true;
				}
			}
		}

		// When no handle is hit, mode keeps its previous value.
		return false;
	}
}
