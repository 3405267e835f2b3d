/*
 * Adapts SaveImageDialog to ActionHelper.Callback by holding the dialog, so the helper's readiness
 * signal can call its saveImage.
 */
package app.ui.dialog;

import kit.helper.action.ActionHelper;

public final class SaveImageAction implements ActionHelper.Callback {
    public final SaveImageDialog host;

    public SaveImageAction(SaveImageDialog host) {
        this.host = host;
    }

    @Override
    public final void onReady() {
        // Saving starts only once the helper reports ready.
        SaveImageDialog dialog = this.host;
        dialog.saveImage();
    }
}
