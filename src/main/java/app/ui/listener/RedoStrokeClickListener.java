package app.ui.listener;

import android.view.View;

import com.welmevan.ui.activity.DemoActivity;

import handwriting.HandwritingLayer;

public class RedoStrokeClickListener implements View.OnClickListener {
    public final DemoActivity activity;

    public RedoStrokeClickListener(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        HandwritingLayer layer = activity.handwritingLayer;
        // With no handwriting layer there is nothing to restore or redraw.
        if (layer != null) {
            // Pops from redoStack back onto strokes. With an empty redoStack the view is only
            // redrawn.
            if (!layer.redoStack.empty()) {
                layer.strokes.push(layer.redoStack.pop());
            }
            activity.editView.invalidate();
        }
    }
}
