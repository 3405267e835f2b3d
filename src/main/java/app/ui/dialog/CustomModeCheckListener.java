/*
 * Selects custom save mode (2) in SaveImageDialog when its radio is checked: the target size
 * becomes the custom width and height held at that moment, the other two radios are unchecked and
 * the custom pixel inputs are shown.
 */
package app.ui.dialog;

import android.view.View;
import android.widget.CompoundButton;

public final class CustomModeCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final SaveImageDialog host;

    public CustomModeCheckListener(SaveImageDialog host) {
        this.host = host;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SaveImageDialog dialog = this.host;
        // Unchecking is ignored, so the false callbacks from the other modes unchecking this radio
        // change nothing.
        if (isChecked) {
            dialog.selectedMode = 2;
            dialog.targetWidth = dialog.customWidth;
            dialog.targetHeight = dialog.customHeight;
            dialog.hdRadio.setChecked(false);
            dialog.normalRadio.setChecked(false);
            dialog.customPixelLayout.setVisibility(View.VISIBLE);
        }
    }
}
