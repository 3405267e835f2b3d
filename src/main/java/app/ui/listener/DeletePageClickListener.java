/*
 * Handles a tap that removes a page from the editor canvas and refuses when only one page remains.
 * After the removal, it either reloads the canvas from the stored template when the first layer is
 * an ImageBackground, or it just redraws the edit view.
 */
package app.ui.listener;

import android.view.View;

import app.editor.core.layer.TemplateLayer;
import background.ImageBackground;

import com.blankj.utilcode.util.ToastUtils;
import com.welmevan.ui.activity.DemoActivity;

public class DeletePageClickListener implements View.OnClickListener {
    public final DemoActivity activity;
    public final TemplateLayer editor;

    public DeletePageClickListener(DemoActivity activity, TemplateLayer editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public void onClick(View view) {
        if (!activity.canvas.hasMultiplePages()) {
            ToastUtils.showShort("最少保留一页");
            return;
        }
        activity.editView.clearSelection();
        activity.canvas.reducePage();
        // The isEmpty check keeps get(0) from throwing when no layers are left.
        // TopBarRefreshListener is called once the reload ends.
        if (!activity.canvas.layers.isEmpty() && activity.canvas.layers.get(0) instanceof ImageBackground) {
            activity.canvas.setTemplate(editor);
            DemoActivity demo = activity;
            demo.canvas.init(demo.editView.getTargetContext(), new TopBarRefreshListener(DeletePageClickListener.this));
        } else {
            activity.editView.invalidate();
        }
    }
}
