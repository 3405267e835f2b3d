/*
 * Creates a new accounts record with a default title, saves it, then saves the demo canvas under
 * that record's UUID, logging the outcome.
 */
package app.ui.listener;

import android.util.Log;

import com.welmevan.data.model.db.AccountsTable;
import com.welmevan.ui.activity.DemoActivity;

public final class DemoSaveTask implements Runnable {

    private final DemoActivity activity;

    public DemoSaveTask(DemoActivity activity) {
        this.activity = activity;
    }

    @Override public final void run() {
        DemoActivity activity = this.activity;
        try {
            AccountsTable accounts = new AccountsTable();
            accounts.setTitle("无题");
            accounts.saveAccounts();
            activity.canvas.save(activity.getApplicationContext(), accounts.getUUID());
        } catch (Exception e) {
            // A failure in any of the three steps lands here and is only logged; run still reaches
            // the final log line either way.
            Log.d("test", "save failed", e);
        }
        Log.d("test", "save done");
    }
}
