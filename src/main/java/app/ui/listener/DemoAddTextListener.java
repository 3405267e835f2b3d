/*
 * Receives confirmed text from AddTextDialog and turns it into a new text layer on the demo
 * activity's canvas, built against the edit view. It then redraws the view so the new layer
 * appears.
 */
package app.ui.listener;

import app.photo.editor.layers.LayerManager;
import kit.editor.content.text.TextContent;

import app.ui.dialog.AddTextDialog;

import com.welmevan.ui.activity.DemoActivity;

public final class DemoAddTextListener implements AddTextDialog.OnTextConfirmListener {
    public final DemoActivity activity;

    public DemoAddTextListener(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextApplied(TextContent text) {
        DemoActivity activity = this.activity;
        {
            LayerManager layers = activity.canvas;
            layers.addLayer(layers.createTextLayer(text, activity.editView));
            activity.editView.invalidate();
        }
    }
}
