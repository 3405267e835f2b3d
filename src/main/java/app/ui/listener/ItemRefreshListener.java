package app.ui.listener;

public final class ItemRefreshListener implements b.i.a.b.g_2.b_2 {

    private final ItemMenuHandler holder;

    public ItemRefreshListener(ItemMenuHandler holder) {
        this.holder = holder;
    }

    /**
     * Redraws the edit view on every change. The animate flag is ignored.
     */
    @Override
    public final void a(boolean animate) {
        holder.activity.editView.invalidate();
    }
}
