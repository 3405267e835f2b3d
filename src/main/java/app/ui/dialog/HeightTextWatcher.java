/*
 * Keeps the custom save size proportional when the height field changes, and writes the matching
 * width back into the width field.
 */
package app.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

public class HeightTextWatcher implements TextWatcher {
    public final SaveImageDialog dialog;

    public HeightTextWatcher(SaveImageDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void afterTextChanged(Editable s) {
        // Detaching the width watcher while its text is set stops it from firing and recomputing
        // the height in a loop.
        dialog.widthInput.removeTextChangedListener(dialog.widthWatcher);
        int heightValue;
        try {
            heightValue = Integer.parseInt(s.toString());
        } catch (Exception e) {
            heightValue = 0;
        }
        // With a 1440 x 2560 normal size, a height of 1280 gives a width of 720. Text that does
        // not parse counts as 0.
        int widthValue = (dialog.normalWidth * heightValue) / dialog.normalHeight;
        dialog.customHeight = heightValue;
        dialog.customWidth = widthValue;
        dialog.targetHeight = dialog.customHeight;
        dialog.targetWidth = dialog.customWidth;
        dialog.widthInput.setText(String.valueOf(widthValue));
        dialog.widthInput.addTextChangedListener(dialog.widthWatcher);
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
