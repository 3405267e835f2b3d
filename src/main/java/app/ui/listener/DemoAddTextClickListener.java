package app.ui.listener;

import android.view.View;

import com.welmevan.ui.activity.DemoActivity;

import app.ui.dialog.AddTextDialog;

import java.util.Objects;

public final class DemoAddTextClickListener implements View.OnClickListener {
    public final DemoActivity activity;

    public DemoAddTextClickListener(DemoActivity activity) {
        this.activity = activity;
    }

    /**
     * The text picked in the dialog reaches the activity through DemoAddTextListener. The dialog
     * is shown under the tag "addTextDialog".
     */
    @Override
    public final void onClick(View view) {
        DemoActivity activity = this.activity;
        Objects.requireNonNull(activity);
        AddTextDialog dialog = new AddTextDialog();
        dialog.callback = new DemoAddTextListener(activity);
        dialog.show(activity.getSupportFragmentManager(), "addTextDialog");
    }

}
