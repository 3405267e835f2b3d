package app.ui.listener;

import com.welmevan.ui.activity.EditAccountsActivity;

public final class EditAccountsChangeListener implements b.i.a.b.g_2.b_2 {

    private final EditAccountsActivity activity;

    public EditAccountsChangeListener(EditAccountsActivity activity) {
        this.activity = activity;
    }

    /**
     * Redraws the edit view on every change. The animate flag is ignored.
     */
    @Override
    public final void a(boolean animate) {
        activity.editView.invalidate();
    }
}
