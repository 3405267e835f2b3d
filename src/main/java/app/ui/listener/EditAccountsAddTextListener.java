package app.ui.listener;

import b.i.a.b.n.b.c_2;
import sticker.a_2;

import app.ui.dialog.AddTextDialog;
import com.welmevan.ui.activity.EditAccountsActivity;

public final class EditAccountsAddTextListener implements AddTextDialog.OnTextConfirmListener {

    private final EditAccountsActivity activity;

    public EditAccountsAddTextListener(EditAccountsActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds a sticker from the confirmed options and adds it with p, then redraws.
     * um_event_add_text is logged only after the sticker is added.
     */
    @Override public final void onConfirm(c_2 options) {
        EditAccountsActivity activity = this.activity;
        a_2                  sticker  = activity.editManager.c(options, activity.editView);

        activity.editManager.p(sticker);
        activity.editView.invalidate();
        activity.analytics.c("um_event_add_text");
    }
}
