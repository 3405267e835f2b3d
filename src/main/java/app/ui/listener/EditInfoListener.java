/*
 * On each LayerManager change, passes the whole canvas to the edit view through setEditInfo. The
 * changed flag is ignored, so the view's edit info is refreshed on every call.
 */
package app.ui.listener;

import app.photo.editor.layers.LayerManager;

import com.welmevan.ui.activity.DemoActivity;

public final class EditInfoListener implements LayerManager.OnChangeListener {
    public final DemoActivity activity;

    public EditInfoListener(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(boolean changed) {
        DemoActivity activity = this.activity;
        {
            activity.editView.setEditInfo(activity.canvas);
        }
    }
}
