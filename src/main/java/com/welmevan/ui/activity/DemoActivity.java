/*
 * A test editing screen. Once the EditView has been laid out, the posted runnable creates a
 * LayerManager and gives it a text dialog listener. It sets a fixed template built from four image
 * names and initializes the manager against the view's target context. It then creates an image
 * layer from a bundled sticker file and redraws. Only after that are the toolbar buttons wired to
 * listeners. Each listener receives this activity, and the page and apply listeners also receive
 * the template, so they all act on the shared public editView and canvas fields.
 */
package com.welmevan.ui.activity;

import android.net.Uri;
import android.os.Bundle;

import app.photo.editor.layers.LayerManager;
import app.editor.core.layer.TemplateLayer;
import handwriting.HandwritingLayer;
import app.base.ui.DefaultActivity;
import app.common.helper.CommonUtils;
import app.ui.listener.ApplyClickListener;
import app.ui.listener.DeletePageClickListener;
import app.ui.listener.DemoAddImageClickListener;
import app.ui.listener.DemoAddPageListener;
import app.ui.listener.DemoAddTextClickListener;
import app.ui.listener.DemoReadClickListener;
import app.ui.listener.DrawStartListener;
import app.ui.listener.EditInfoListener;
import app.ui.listener.StopHandwritingClickListener;
import app.ui.listener.DemoSaveClickListener;
import app.ui.listener.ResetColorClickListener;
import app.ui.listener.TextDialogListener;
import app.ui.listener.RedoStrokeClickListener;
import app.ui.listener.UndoStrokeClickListener;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.UriUtils;
import com.welmevan.R;
import com.qixinginc.module.editview.EditView;

public class DemoActivity extends DefaultActivity {
    public static final String TAG = DemoActivity.class.getSimpleName();

    public EditView editView;
    public HandwritingLayer handwritingLayer;
    public LayerManager canvas;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);

        editView = findViewById(R.id.edit_view);
        // Deferring with post runs the setup after the view is attached and measured, so
        // getTargetContext and the view size are ready. Because the buttons are wired inside, no
        // click can arrive while canvas is still null.
        editView.post(new Runnable() {
            @Override
            public void run() {
                canvas = new LayerManager();
                // The listener is set before init, so it is already in place during
                // initialization.
                canvas.listener = new TextDialogListener(DemoActivity.this);

                // The arguments are head, second head, foot and repeat images, so the second head
                // and the repeat tile both use z1_body.png.
                TemplateLayer templateLayer = new TemplateLayer(self, canvas, "z1_t.png",
                        "z1_body.png", "z1_w.png", "z1_body.png");
                canvas.setTemplate(templateLayer);
                // Initialization must follow setTemplate, because the template has to be set
                // before init uses it.
                canvas.init(editView.getTargetContext(), new EditInfoListener(DemoActivity.this));

                // Resolves the bundled sticker through CommonUtils and converts the file to a Uri
                // for the image layer.
                Uri uri = UriUtils.file2Uri(CommonUtils.getStickerFile(self, "other/other01.png"));
                LogUtils.log(LogUtils.D, TAG, uri);
                canvas.createImageLayer(self, uri, editView);

                // The content is rebuilt first and then invalidated, so the next draw shows the
                // new layers.
                editView.refreshContent();
                editView.invalidate();

                // The page listeners share the same templateLayer instance as the canvas, so page
                // changes use the current template.
                findViewById(R.id.add_page).setOnClickListener(new DemoAddPageListener(DemoActivity.this, templateLayer));
                findViewById(R.id.reduce_page).setOnClickListener(new DeletePageClickListener(DemoActivity.this, templateLayer));
                findViewById(R.id.add_text).setOnClickListener(new DemoAddTextClickListener(DemoActivity.this));
                findViewById(R.id.add_image).setOnClickListener(new DemoAddImageClickListener(DemoActivity.this));
                findViewById(R.id.save).setOnClickListener(new DemoSaveClickListener(DemoActivity.this));
                findViewById(R.id.read).setOnClickListener(new DemoReadClickListener(DemoActivity.this));
                findViewById(R.id.bg_change).setOnClickListener(new ResetColorClickListener(DemoActivity.this));
                findViewById(R.id.img_change).setOnClickListener(new ApplyClickListener(DemoActivity.this, templateLayer));
                // 开始手写
                findViewById(R.id.start_handwriting).setOnClickListener(new DrawStartListener(DemoActivity.this));
                // 停止手写
                findViewById(R.id.stop_handwriting).setOnClickListener(new StopHandwritingClickListener(DemoActivity.this));
                // 撤销
                findViewById(R.id.undo).setOnClickListener(new UndoStrokeClickListener(DemoActivity.this));
                // 恢复
                findViewById(R.id.redo).setOnClickListener(new RedoStrokeClickListener(DemoActivity.this));
            }
        });
    }
}
