package app.ui.listener;

import com.welmevan.data.events.UpdateAccountsEvent;
import com.welmevan.ui.activity.DemoActivity;

import f.a.a.c_2;

/**
 * Holds no state, so one shared instance is enough. Each run creates a fresh UpdateAccountsEvent.
 */
public final class UpdateAccountsRunnable implements Runnable {
    public static final UpdateAccountsRunnable instance = new UpdateAccountsRunnable();

    @Override
    public final void run() {
        String str = DemoActivity.TAG;
        c_2.b().g(new UpdateAccountsEvent());
    }

}
