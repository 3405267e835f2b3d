/*
 * Sends the save button to applyText; it does exactly what ConfirmClickListener does, so both
 * buttons deliver the same measured text.
 */
package app.ui.dialog;

import android.view.View;

public final class SaveClickListener implements View.OnClickListener {
    public final AddTextDialog dialog;

    public SaveClickListener(AddTextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // applyText 会隐藏键盘并关闭Dialog
        dialog.applyText();
    }
}
