/*
 * Posts a fresh UpdateAccountsEvent on the default EventBus each time it runs.
 */
package app.ui.listener;

import com.welmevan.data.events.UpdateAccountsEvent;

import org.greenrobot.eventbus.EventBus;

public final class UpdateAccountsRunnable implements Runnable {
    /**
     * The runnable holds no state, so one shared instance serves every caller.
     */
    public static final UpdateAccountsRunnable instance = new UpdateAccountsRunnable();

    @Override
    public final void run() {
        EventBus.getDefault().post(new UpdateAccountsEvent());
    }

}
