package app.ui.listener;

import android.view.View;

import editor.LayerEntry;

import com.welmevan.ui.activity.DemoActivity;

public class ApplyClickListener implements View.OnClickListener {
    public final DemoActivity activity;
    public final LayerEntry editor;

    public ApplyClickListener(DemoActivity activity, LayerEntry editor) {
        this.activity = activity;
        this.editor = editor;
    }

    @Override
    public void onClick(View view) {
        // The entry is applied before loadResources, so the reload uses it. ItemRefreshListener
        // runs once loading ends.
        activity.canvas.applyEntry(editor);
        DemoActivity demo = activity;
        demo.canvas.loadResources(demo.editView.getTargetContext(), new ItemRefreshListener(ApplyClickListener.this));
    }
}
