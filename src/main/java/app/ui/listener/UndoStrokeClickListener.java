package app.ui.listener;

import android.view.View;

import com.welmevan.ui.activity.DemoActivity;

import handwriting.HandwritingLayer;

public class UndoStrokeClickListener implements View.OnClickListener {
    public final DemoActivity activity;

    public UndoStrokeClickListener(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        //撤销笔迹上一步操作
        HandwritingLayer layer = activity.handwritingLayer;
        if (layer != null) {
            // The stroke moves onto redoStack instead of being dropped; with no strokes nothing
            // moves, but the view still redraws.
            if (!layer.strokes.empty()) {
                layer.redoStack.push(layer.strokes.pop());
            }
            activity.editView.invalidate();
        }
    }
}
