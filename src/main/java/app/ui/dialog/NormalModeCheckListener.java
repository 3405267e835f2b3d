/*
 * Selects normal save mode (0) when checked, using normalWidth and normalHeight as the target
 * size; the HD and custom radios are unchecked and the custom pixel inputs hidden.
 */
package app.ui.dialog;

import android.view.View;
import android.widget.CompoundButton;

public final class NormalModeCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SaveImageDialog host;

    public NormalModeCheckListener(SaveImageDialog host) {
        this.host = host;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SaveImageDialog dialog = this.host;
        // Ignoring false keeps the three mode listeners from undoing each other when they uncheck
        // one another.
        if (isChecked) {
            dialog.selectedMode = 0;
            dialog.targetWidth = dialog.normalWidth;
            dialog.targetHeight = dialog.normalHeight;
            dialog.hdRadio.setChecked(false);
            dialog.customRadio.setChecked(false);
            dialog.customPixelLayout.setVisibility(View.GONE);
        }
    }
}
