package app.ui.listener;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.welmevan.ui.activity.DemoActivity;

import app.editor.core.layer.TemplateLayer;
import background.ImageBackground;

public final class DemoAddPageListener implements View.OnClickListener {

    private final DemoActivity              activity;

    private final TemplateLayer item;

    public DemoAddPageListener(DemoActivity activity, TemplateLayer item) {
        this.activity = activity;
        this.item = item;
    }

    @Override public final void onClick(View v) {
        DemoActivity activity = this.activity;
        TemplateLayer item     = this.item;
        // Adding is refused only when canvas.pageCount is above 20, so a value of exactly 20 still adds a
        // page.
        if (activity.canvas.pageCount > 20) {
            ToastUtils.showShort("最多加20页");
        } else {
            activity.canvas.addPage();
            // If the first layer is an ImageBackground, the item is applied with setTemplate and init
            // runs with a redraw callback. Otherwise the view is only redrawn.
            if (activity.canvas.layers.isEmpty() || !(activity.canvas.layers.get(0) instanceof ImageBackground)) {
                activity.editView.invalidate();
            } else {
                activity.canvas.setTemplate(item);
                activity.canvas.init(activity.editView.getTargetContext(), new DemoInvalidateCallback(activity));
            }
        }
    }
}
