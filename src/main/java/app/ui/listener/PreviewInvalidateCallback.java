/*
 * Redraws the preview's edit view whenever the layer manager reports a change; the boolean
 * argument is ignored.
 */
package app.ui.listener;

import com.welmevan.ui.activity.PreviewActivity;

import app.photo.editor.layers.LayerManager;

public final class PreviewInvalidateCallback implements LayerManager.OnChangeListener {
    public final PreviewActivity activity;

    public PreviewInvalidateCallback(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(boolean z) {
        this.activity.editView.invalidate();
    }

}
