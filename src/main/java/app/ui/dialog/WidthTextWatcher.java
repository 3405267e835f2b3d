/*
 * Mirror of the height watcher: when the width field changes, it computes the proportional height,
 * stores both as the custom and target save size, and fills the height field.
 */
package app.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

public class WidthTextWatcher implements TextWatcher {
    public final SaveImageDialog dialog;

    public WidthTextWatcher(SaveImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void afterTextChanged(Editable s) {
        // The height watcher is detached during the write so it does not echo the change back.
        dialog.heightInput.removeTextChangedListener(dialog.heightWatcher);
        int widthValue;
        try {
            widthValue = Integer.parseInt(s.toString());
        }
        catch (Exception e) {
            widthValue = 0;
        }
        // With a 1440 x 2560 normal size, a width of 720 gives 2560 * 720 / 1440 = 1280. Empty
        // text counts as 0.
        int heightValue = (dialog.normalHeight * widthValue) / dialog.normalWidth;
        dialog.customHeight = heightValue;
        dialog.customWidth = widthValue;
        dialog.targetHeight = dialog.customHeight;
        dialog.targetWidth = dialog.customWidth;
        dialog.heightInput.setText(String.valueOf(heightValue));
        dialog.heightInput.addTextChangedListener(dialog.heightWatcher);
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
