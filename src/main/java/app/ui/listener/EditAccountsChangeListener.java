/*
 * Redraws the edit view whenever the layer manager reports a change; the animate flag is ignored,
 * so animated and plain changes redraw the same way.
 */
package app.ui.listener;

import app.photo.editor.layers.LayerManager;

import com.welmevan.ui.activity.EditAccountsActivity;

public final class EditAccountsChangeListener implements LayerManager.OnChangeListener {

    private final EditAccountsActivity activity;

    public EditAccountsChangeListener(EditAccountsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(boolean animate) {
        activity.editView.invalidate();
    }
}
