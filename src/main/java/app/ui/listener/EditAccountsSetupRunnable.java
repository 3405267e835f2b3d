/*
 * Sets up the account editor. A new LayerManager is stored on the activity first, given a text
 * listener and initialized against the edit view's context. Only then does the load task run
 * behind a dialog, with the init runnable following it.
 */
package app.ui.listener;

import com.welmevan.ui.activity.EditAccountsActivity;

import app.common.helper.DialogRunner;
import app.photo.editor.layers.LayerManager;

import java.util.Objects;

public final class EditAccountsSetupRunnable implements Runnable {
    public final EditAccountsActivity activity;

    public EditAccountsSetupRunnable(EditAccountsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        EditAccountsActivity target = this.activity;
        Objects.requireNonNull(target);
        LayerManager manager = new LayerManager();
        target.editManager = manager;
        manager.listener = new EditAccountsTextListener(target);
        manager.init(target.editView.getTargetContext(), new EditAccountsEditInfoListener(target));
        DialogRunner.runWithDialog(target.self, new EditAccountsLoadTask(target), new EditAccountsInitRunnable(target));
    }

}
