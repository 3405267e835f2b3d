package app.ui.listener;

public final class TopBarRefreshListener implements b.i.a.b.g_2.b_2 {

    private final TopBarHandler holder;

    public TopBarRefreshListener(TopBarHandler holder) {
        this.holder = holder;
    }

    /**
     * Redraws the edit view on any change. The animate flag is ignored.
     */
    @Override public final void a(boolean animate) {
        holder.activity.editView.invalidate();
    }
}
