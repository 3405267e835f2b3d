/*
 * Redraws the edit view of the activity reached through the ApplyClickListener holder whenever the
 * layer manager reports a change, ignoring animate.
 */
package app.ui.listener;

import app.photo.editor.layers.LayerManager;

public final class ItemRefreshListener implements LayerManager.OnChangeListener {

    private final ApplyClickListener holder;

    public ItemRefreshListener(ApplyClickListener holder) {
        this.holder = holder;
    }

    @Override
    public final void onChanged(boolean animate) {
        holder.activity.editView.invalidate();
    }
}
