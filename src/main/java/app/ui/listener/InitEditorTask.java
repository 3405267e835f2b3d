package app.ui.listener;

import app.photo.editor.layers.LayerManager;

import com.welmevan.ui.activity.PreviewActivity;

public final class InitEditorTask implements Runnable {
    public final PreviewActivity activity;

    public InitEditorTask(PreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        PreviewActivity activity = this.activity;
        {
            // A new LayerManager replaces any earlier one, so previously loaded state is dropped.
            // reloadPreview follows right after init is called.
            activity.layerManager = new LayerManager();
            activity.layerManager.init(activity.editView.getTargetContext(), new PreviewEditInfoCallback(activity));
            activity.reloadPreview();
        }
    }
}
