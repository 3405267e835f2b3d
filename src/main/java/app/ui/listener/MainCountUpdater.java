package app.ui.listener;

import com.welmevan.data.model.db.AccountsTable;
import com.welmevan.ui.activity.MainActivity;

import java.util.Objects;

public final class MainCountUpdater implements Runnable {
    public final MainActivity activity;

    public MainCountUpdater(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Only stores the database count in accountsTotal. MainCountRunnable displays it, so this must run
     * before that.
     */
    @Override
    public final void run() {
        MainActivity activity = this.activity;
        Objects.requireNonNull(activity);
        activity.accountsTotal = AccountsTable.queryAccountsCount();
    }

}
