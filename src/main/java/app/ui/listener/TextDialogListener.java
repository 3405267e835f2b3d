package app.ui.listener;

import app.photo.editor.layers.LayerManager;
import sticker.StickerLayer;

import app.ui.dialog.AddTextDialog;

import com.welmevan.ui.activity.DemoActivity;

/**
 * A tap on a text sticker's edit handle opens a text dialog for that layer. ItemUpdateTask receives the dialog's
 * result.
 */
public class TextDialogListener implements LayerManager.Listener {
    public final DemoActivity activity;

    public TextDialogListener(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayerAction(StickerLayer layer) {
        AddTextDialog dialog = new AddTextDialog(layer);
        dialog.callback = new ItemUpdateTask(this, layer);
        // The tag identifies this dialog fragment in the fragment manager.
        dialog.show(activity.getSupportFragmentManager(), "addTextDialog");
    }
}
