package app.ui.listener;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.welmevan.ui.activity.DemoActivity;

public final class DemoAddPageListener implements View.OnClickListener {

    private final DemoActivity              activity;

    private final b.i.a.b.h item;

    public DemoAddPageListener(DemoActivity activity, b.i.a.b.h item) {
        this.activity = activity;
        this.item = item;
    }

    @Override public final void onClick(View v) {
        DemoActivity activity = this.activity;
        b.i.a.b.h    item     = this.item;
        // Adding is refused only when canvas.b is above 20, so a value of exactly 20 still adds a
        // page.
        if (activity.canvas.b > 20) {
            ToastUtils.a("最多加20页");
        } else {
            activity.canvas.b();
            // If the first entry of canvas.d is a b.i.a.b.l.c_2, the item is applied with q and i
            // runs with a redraw callback. Otherwise the view is only redrawn.
            if (activity.canvas.d.isEmpty() || !(activity.canvas.d.get(0) instanceof b.i.a.b.l.c_2)) {
                activity.editView.invalidate();
            } else {
                activity.canvas.q(item);
                activity.canvas.i(activity.editView.getTargetContext(), new DemoInvalidateCallback(activity));
            }
        }
    }
}
