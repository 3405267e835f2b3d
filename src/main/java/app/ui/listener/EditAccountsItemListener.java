package app.ui.listener;

import b.i.a.b.n.b.c_2;
import sticker.a_2;

import app.ui.dialog.AddTextDialog;
import com.welmevan.ui.activity.EditAccountsActivity;

/**
 * Applies confirmed text options to the sticker fixed at construction, then redraws. Editing a
 * different sticker needs a new listener.
 */
public final class EditAccountsItemListener implements AddTextDialog.OnTextConfirmListener {

    private final EditAccountsActivity activity;

    private final a_2                  target;

    public EditAccountsItemListener(EditAccountsActivity activity, a_2 target) {
        this.activity = activity;
        this.target = target;
    }

    @Override public final void onConfirm(c_2 options) {
        activity.editManager.m(target, options);
        activity.editView.invalidate();
    }
}
