/*
 * Sends the confirm button to applyText; it does exactly what SaveClickListener does, including
 * closing on empty text.
 */
package app.ui.dialog;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
    public final AddTextDialog dialog;

    public ConfirmClickListener(AddTextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // applyText 会隐藏键盘并关闭Dialog
        dialog.applyText();
    }
}
