/*
 * Copies the preview activity's layer manager into its edit view each time the manager reports a
 * change, so the view draws the current edit info.
 */
package app.ui.listener;

import com.welmevan.ui.activity.PreviewActivity;

import app.photo.editor.layers.LayerManager;

public final class PreviewEditInfoCallback implements LayerManager.OnChangeListener {
    public final PreviewActivity activity;

    public PreviewEditInfoCallback(PreviewActivity activity) {
        this.activity = activity;
    }

    /**
     * Pushes activity.layerManager back into editView on every change, whatever the flag.
     */
    @Override
    public final void onChanged(boolean z) {
        PreviewActivity activity = this.activity;
        activity.editView.setEditInfo(activity.layerManager);
    }

}
