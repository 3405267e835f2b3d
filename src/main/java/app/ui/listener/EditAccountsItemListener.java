/*
 * Applies confirmed text-dialog options to one existing sticker fixed at construction, through
 * editManager.updateTextLayer, then redraws. Unlike the add-text listener, it creates no layer and
 * logs no analytics event.
 */
package app.ui.listener;

import kit.editor.content.text.TextContent;
import sticker.StickerLayer;

import app.ui.dialog.AddTextDialog;
import com.welmevan.ui.activity.EditAccountsActivity;

public final class EditAccountsItemListener implements AddTextDialog.OnTextConfirmListener {

    private final EditAccountsActivity activity;

    private final StickerLayer         target;

    public EditAccountsItemListener(EditAccountsActivity activity, StickerLayer target) {
        this.activity = activity;
        this.target = target;
    }

    @Override public final void onTextApplied(TextContent options) {
        activity.editManager.updateTextLayer(target, options);
        activity.editView.invalidate();
    }
}
