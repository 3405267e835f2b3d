/*
 * Applies confirmed text-dialog options to a sticker chosen at construction, via the canvas of the
 * activity held by the TextDialogListener holder, then redraws the edit view so the change shows.
 */
package app.ui.listener;

import kit.editor.content.text.TextContent;
import sticker.StickerLayer;

import app.ui.dialog.AddTextDialog;

public final class ItemUpdateTask implements AddTextDialog.OnTextConfirmListener {

    private final TextDialogListener holder;

    private final StickerLayer    target;

    public ItemUpdateTask(TextDialogListener holder, StickerLayer target) {
        this.holder = holder;
        this.target = target;
    }

    @Override public final void onTextApplied(TextContent options) {
        holder.activity.canvas.updateTextLayer(target, options);
        holder.activity.editView.invalidate();
    }
}
