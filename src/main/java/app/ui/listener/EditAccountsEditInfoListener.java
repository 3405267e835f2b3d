/*
 * On each layer-manager change, hands the activity's editManager to the edit view's setEditInfo
 * instead of just redrawing; the animate flag is not used.
 */
package app.ui.listener;

import app.photo.editor.layers.LayerManager;

import com.welmevan.ui.activity.EditAccountsActivity;

public final class EditAccountsEditInfoListener implements LayerManager.OnChangeListener {

    private final EditAccountsActivity activity;

    public EditAccountsEditInfoListener(EditAccountsActivity activity) {
        this.activity = activity;
    }

    @Override public final void onChanged(boolean animate) {
        EditAccountsActivity activity = this.activity;
        activity.editView.setEditInfo(activity.editManager);
    }
}
