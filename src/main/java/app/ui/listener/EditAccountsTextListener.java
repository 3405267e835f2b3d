/*
 * On a layer action, opens an AddTextDialog for the given sticker layer. The dialog is stored as
 * the activity's textDialog so the activity can reach it while it is open. Its callback is an
 * EditAccountsItemListener bound to the same activity and layer.
 */
package app.ui.listener;

import app.photo.editor.layers.LayerManager;
import sticker.StickerLayer;

import app.ui.dialog.AddTextDialog;
import com.welmevan.ui.activity.EditAccountsActivity;

import java.util.Objects;

public final class EditAccountsTextListener implements LayerManager.Listener {

    public final EditAccountsActivity activity;

    public EditAccountsTextListener(EditAccountsActivity editAccountsActivity) {
        this.activity = editAccountsActivity;
    }

    @Override
    public final void onLayerAction(StickerLayer stickerLayer) {
        EditAccountsActivity editAccountsActivity = this.activity;
        Objects.requireNonNull(editAccountsActivity);
        AddTextDialog addTextDialog = new AddTextDialog(stickerLayer);
        editAccountsActivity.textDialog = addTextDialog;
        addTextDialog.callback = new EditAccountsItemListener(editAccountsActivity, stickerLayer);
        // The dialog is shown through the support fragment manager under the tag addTextDialog.
        addTextDialog.show(editAccountsActivity.getSupportFragmentManager(), "addTextDialog");

    }
}
