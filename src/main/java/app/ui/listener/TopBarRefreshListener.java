/*
 * Redraws the edit view of the activity reached through the DeletePageClickListener holder on each
 * layer-manager change, whatever the animate flag.
 */
package app.ui.listener;

import app.photo.editor.layers.LayerManager;

public final class TopBarRefreshListener implements LayerManager.OnChangeListener {

    private final DeletePageClickListener holder;

    public TopBarRefreshListener(DeletePageClickListener holder) {
        this.holder = holder;
    }

    @Override public final void onChanged(boolean animate) {
        holder.activity.editView.invalidate();
    }
}
