package app.ui.listener;

import com.welmevan.ui.activity.PreviewActivity;

public final class DeleteFileTask implements Runnable {
    public final PreviewActivity.Owner owner;

    public DeleteFileTask(PreviewActivity.Owner owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Deletes the account record shown in the preview.
        owner.activity.account.delete();
    }
}
