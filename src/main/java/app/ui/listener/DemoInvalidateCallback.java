/*
 * Redraws the demo's edit view whenever the layer manager reports a change; the boolean argument
 * is ignored.
 */
package app.ui.listener;

import com.welmevan.ui.activity.DemoActivity;

import app.photo.editor.layers.LayerManager;

public final class DemoInvalidateCallback implements LayerManager.OnChangeListener {
    public final DemoActivity activity;

    public DemoInvalidateCallback(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(boolean z) {
        this.activity.editView.invalidate();
    }

}
