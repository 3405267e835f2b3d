/*
 * Loads the most recently stored account into the demo canvas using the application context. Any
 * exception from the query or the load is only logged. The "read done" line is logged whether or
 * not loading succeeded.
 */
package app.ui.listener;

import android.util.Log;

import com.welmevan.data.model.db.AccountsTable;
import com.welmevan.ui.activity.DemoActivity;

public final class LoadLastAccountTask implements Runnable {
    public final DemoActivity activity;

    public LoadLastAccountTask(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        DemoActivity activity = this.activity;
        {
            try {
                AccountsTable account = AccountsTable.queryAccountsLast();
                activity.canvas.load(activity.getApplicationContext(), account.getUUID());
            } catch (Exception e) {
                Log.d("test", "read failed", e);
            }
            Log.d("test", "read done");
        }
    }
}
