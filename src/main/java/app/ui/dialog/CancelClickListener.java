/*
 * Closes the text dialog from its back button without calling applyText, so nothing reaches the
 * callback; the keyboard is hidden first.
 */
package app.ui.dialog;

import android.view.View;

import app.common.helper.CommonUtils;

public final class CancelClickListener implements View.OnClickListener {
    public final AddTextDialog dialog;

    public CancelClickListener(AddTextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        AddTextDialog dialog = this.dialog;
        CommonUtils.hideKeyboard(dialog.getView());
        dialog.dismiss();
    }
}
