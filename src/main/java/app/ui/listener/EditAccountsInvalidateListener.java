/*
 * Layer change listener that redraws the edit view on every change and ignores the boolean it is
 * given. EditAccountsInitRunnable passes it to editManager.init.
 */
package app.ui.listener;

import app.photo.editor.layers.LayerManager;

import com.welmevan.ui.activity.EditAccountsActivity;

public final class EditAccountsInvalidateListener implements LayerManager.OnChangeListener {

    public final EditAccountsActivity activity;

    public EditAccountsInvalidateListener(EditAccountsActivity editAccountsActivity) {
        this.activity = editAccountsActivity;
    }

    @Override
    public final void onChanged(boolean z) {
        this.activity.editView.invalidate();
    }

}
