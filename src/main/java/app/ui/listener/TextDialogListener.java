package app.ui.listener;

import editor.LayerManager;
import sticker.StickerLayer;

import app.ui.dialog.AddTextDialog;

import com.welmevan.ui.activity.DemoActivity;

/**
 * Each added layer opens a text dialog for that layer. ItemUpdateTask receives the dialog's
 * result.
 */
public class TextDialogListener implements LayerManager.OnLayerAddListener {
    public final DemoActivity activity;

    public TextDialogListener(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayerAdd(StickerLayer layer) {
        AddTextDialog dialog = new AddTextDialog(layer);
        dialog.callback = new ItemUpdateTask(this, layer);
        // The tag identifies this dialog fragment in the fragment manager.
        dialog.show(activity.getSupportFragmentManager(), "addTextDialog");
    }
}
