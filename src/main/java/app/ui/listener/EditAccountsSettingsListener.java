/*
 * Layer change listener that hands the whole edit manager back to the edit view through
 * setEditInfo on every change, rather than only redrawing. The boolean it gets is ignored.
 */
package app.ui.listener;

import app.photo.editor.layers.LayerManager;

import com.welmevan.ui.activity.EditAccountsActivity;

public final class EditAccountsSettingsListener implements LayerManager.OnChangeListener {

    public final EditAccountsActivity activity;

    public EditAccountsSettingsListener(EditAccountsActivity editAccountsActivity) {
        this.activity = editAccountsActivity;
    }

    @Override
    public final void onChanged(boolean z) {
        EditAccountsActivity target = this.activity;
        target.editView.setEditInfo(target.editManager);
    }
}
