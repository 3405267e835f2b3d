/*
 * Redraws the demo activity's edit view whenever the LayerManager reports a change. The changed
 * flag is ignored, so every call triggers invalidate().
 */
package app.ui.listener;

import app.photo.editor.layers.LayerManager;

import com.welmevan.ui.activity.DemoActivity;

public final class DemoInvalidateListener implements LayerManager.OnChangeListener {
    public final DemoActivity activity;

    public DemoInvalidateListener(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(boolean changed) {
        activity.editView.invalidate();
    }
}
