/*
 * Finishes setting up the account editor screen. It zeroes the edit view's zoom and initialises
 * the edit manager with that context and a listener that redraws the edit view on each layer
 * change. It then looks up the page and layer panels and icons and makes the activity the click
 * listener for every editor button. Every looked-up id must exist in the layout, or findViewById
 * returns null and setOnClickListener throws.
 */
package app.ui.listener;

import android.widget.ImageView;

import com.welmevan.R;
import com.welmevan.ui.activity.EditAccountsActivity;

public final class EditAccountsInitRunnable implements Runnable {

    public final EditAccountsActivity activity;

    public EditAccountsInitRunnable(EditAccountsActivity editAccountsActivity) {
        this.activity = editAccountsActivity;
    }

    @Override
    public final void run() {
        final EditAccountsActivity target = this.activity;
        // Set before init, which receives this same context.
        target.editView.getTargetContext().zoom = 0.0f;
        // The listener passed here repaints on each layer change, so the view follows edits
        // without any further wiring.
        target.editManager.init(target.editView.getTargetContext(), new EditAccountsInvalidateListener(target));
        target.pageManageIcon = (ImageView) target.findViewById(R.id.page_manage);
        target.pageManagePanel = target.findViewById(R.id.page_layout);
        target.layerPanel = target.findViewById(R.id.layer_layout);
        target.layerIcon = (ImageView) target.findViewById(R.id.layer);
        //绑定点击事件
        target.pageManagePanel.setOnClickListener(target);
        target.layerPanel.setOnClickListener(target);
        target.findViewById(R.id.save).setOnClickListener(target);
        target.findViewById(R.id.img).setOnClickListener(target);
        target.findViewById(R.id.sticker).setOnClickListener(target);
        target.findViewById(R.id.bg).setOnClickListener(target);
        target.findViewById(R.id.text).setOnClickListener(target);
        // This is the same view as pageManageIcon, fetched again by id.
        target.findViewById(R.id.page_manage).setOnClickListener(target);
        target.findViewById(R.id.add_page).setOnClickListener(target);
        target.findViewById(R.id.reduce_page).setOnClickListener(target);
        target.layerIcon.setOnClickListener(target);
        target.findViewById(R.id.layer_top).setOnClickListener(target);
        target.findViewById(R.id.layer_up).setOnClickListener(target);
        target.findViewById(R.id.layer_down).setOnClickListener(target);
        target.findViewById(R.id.layer_bottom).setOnClickListener(target);
    }
}
