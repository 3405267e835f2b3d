package app.ui.listener;

import com.welmevan.ui.activity.EditAccountsActivity;

import app.photo.editor.layers.LayerManager;

/**
 * Redraws the account editor's view whenever the layer manager reports a change; the boolean
 * argument does not affect it.
 */
public final class InvalidateListener implements LayerManager.OnChangeListener {
    public final EditAccountsActivity activity;

    public InvalidateListener(EditAccountsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(boolean z) {
        activity.editView.invalidate();
    }
}
