/*
 * Handles taps on the text dialog's input area: the field is made focusable again and focused,
 * then the soft keyboard is toggled through the application's input method service.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.blankj.utilcode.util.Utils;

public final class ShowKeyboardListener implements View.OnClickListener {
    public final AddTextDialog dialog;

    public ShowKeyboardListener(AddTextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        AddTextDialog dialog = this.dialog;
        dialog.editText.setFocusable(true);
        dialog.editText.setFocusableInTouchMode(true);
        dialog.editText.requestFocus();

        InputMethodManager inputMethodManager = (InputMethodManager) Utils.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // A toggle with no flags hides the keyboard if it is already open, so another tap can
            // close it.
            inputMethodManager.toggleSoftInput(0, 0);
        }
    }
}
