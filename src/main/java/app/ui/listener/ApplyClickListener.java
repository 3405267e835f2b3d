package app.ui.listener;

import android.view.View;

import app.editor.core.layer.TemplateLayer;

import com.welmevan.ui.activity.DemoActivity;

public class ApplyClickListener implements View.OnClickListener {
    public final DemoActivity activity;
    public final TemplateLayer editor;

    public ApplyClickListener(DemoActivity activity, TemplateLayer editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public void onClick(View view) {
        // The entry is applied before init, so the reload uses it. ItemRefreshListener
        // runs once loading ends.
        activity.canvas.setTemplate(editor);
        DemoActivity demo = activity;
        demo.canvas.init(demo.editView.getTargetContext(), new ItemRefreshListener(ApplyClickListener.this));
    }
}
