/*
 * A Runnable that deletes the account shown by the owning preview activity by calling delete() on
 * its account field.
 */
package app.ui.listener;

import com.welmevan.ui.activity.PreviewActivity;

public final class DeleteFileTask implements Runnable {
    public final PreviewActivity.DeleteListener owner;

    public DeleteFileTask(PreviewActivity.DeleteListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.account.delete();
    }
}
