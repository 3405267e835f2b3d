/*
 * Plain holder for one drawn stroke: its ordered points and the width and color it is painted
 * with.
 */
package handwriting;

import android.graphics.PointF;

import java.util.ArrayList;

public class Stroke {
	public ArrayList<PointF> points = new ArrayList<PointF>();
	public float width;
	public int color;
	public Stroke() {
	}
	public Stroke(float brushSize, int brushColor) {
		width = brushSize;
		color = brushColor;
	}
}
