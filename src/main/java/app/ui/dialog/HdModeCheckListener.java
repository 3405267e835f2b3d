/*
 * Selects HD save mode (1) when its radio is checked, taking hdWidth and hdHeight as the target
 * size, unchecking the normal and custom radios and hiding the custom pixel inputs.
 */
package app.ui.dialog;

import android.view.View;
import android.widget.CompoundButton;

public final class HdModeCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SaveImageDialog host;

    public HdModeCheckListener(SaveImageDialog host) {
        this.host = host;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SaveImageDialog dialog = this.host;
        // A false callback, such as from another mode unchecking this radio, is ignored.
        if (isChecked) {
            dialog.selectedMode = 1;
            dialog.targetWidth = dialog.hdWidth;
            dialog.targetHeight = dialog.hdHeight;
            dialog.normalRadio.setChecked(false);
            dialog.customRadio.setChecked(false);
            dialog.customPixelLayout.setVisibility(View.GONE);
        }
    }
}
