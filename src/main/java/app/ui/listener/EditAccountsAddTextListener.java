package app.ui.listener;

import kit.editor.content.text.TextContent;
import sticker.StickerLayer;

import app.ui.dialog.AddTextDialog;
import com.welmevan.ui.activity.EditAccountsActivity;

public final class EditAccountsAddTextListener implements AddTextDialog.OnTextConfirmListener {

    private final EditAccountsActivity activity;

    public EditAccountsAddTextListener(EditAccountsActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds a sticker from the confirmed options and adds it with addLayer, then redraws.
     * um_event_add_text is logged only after the sticker is added.
     */
    @Override public final void onTextApplied(TextContent options) {
        EditAccountsActivity activity = this.activity;
        StickerLayer         sticker  = activity.editManager.createTextLayer(options, activity.editView);

        activity.editManager.addLayer(sticker);
        activity.editView.invalidate();
        activity.analytics.onEvent("um_event_add_text");
    }
}
