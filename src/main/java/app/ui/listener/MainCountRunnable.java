/*
 * Writes the stored accounts total into the main screen's counter label.
 */
package app.ui.listener;

import com.welmevan.ui.activity.MainActivity;

public final class MainCountRunnable implements Runnable {
    public final MainActivity activity;

    public MainCountRunnable(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows accountsTotal, which MainCountUpdater fills with the accounts count.
     */
    @Override
    public final void run() {
        MainActivity activity = this.activity;
        // The count fills the 共%s篇 pattern, so a total of 5 shows as 共5篇.
        activity.accountsCount.setText(String.format("共%s篇", activity.accountsTotal));
    }

}
