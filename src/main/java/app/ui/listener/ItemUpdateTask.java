package app.ui.listener;

import b.i.a.b.n.b.c_2;
import sticker.a_2;

import app.ui.dialog.AddTextDialog;

public final class ItemUpdateTask implements AddTextDialog.OnTextConfirmListener {

    private final EditItemHandler holder;

    private final a_2             target;

    public ItemUpdateTask(EditItemHandler holder, a_2 target) {
        this.holder = holder;
        this.target = target;
    }

    /**
     * Applies the options to the fixed target through the activity's canvas, then redraws so the
     * change shows.
     */
    @Override public final void onConfirm(c_2 options) {
        holder.activity.canvas.m(target, options);
        holder.activity.editView.invalidate();
    }
}
