/*
 * Edits a single accounts entry on a layered canvas. onCreate needs extras with JSON under
 * "extra_accounts_data", which Gson parses into an AccountsTable, plus an optional mode; otherwise
 * the screen finishes. Canvas setup is posted to the EditView through EditAccountsSetupRunnable,
 * so editManager stays null until it runs. onClick first toggles the panels, then filters fast
 * clicks, then handles toolbar actions. Those actions cover pages, text, layer order and save, and
 * they also launch the sticker picker (request 2) and BgActivity (request 3). onActivityResult
 * receives those two results. Both the back key and the back icon route through showSaveDialog.
 */
package com.welmevan.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import app.common.storage.StorageHub;
import app.photo.editor.layers.BaseLayer;
import app.photo.editor.layers.LayerManager;
import app.editor.core.layer.TemplateLayer;
import background.ImageBackground;
import app.base.ui.DefaultActivity;
import app.common.helper.CommonUtils;
import app.common.helper.DialogRunner;
import app.ui.dialog.AddTextDialog;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.EditTitleDialog;
import app.ui.listener.EditAccountsAddTextListener;
import app.ui.listener.EditAccountsChangeListener;
import app.ui.listener.EditAccountsDialogListener;
import app.ui.listener.EditAccountsSetupRunnable;
import app.ui.listener.EditAccountsSettingsListener;
import app.ui.listener.InvalidateListener;
import app.ui.listener.PhotoResultTask;
import app.ui.listener.SaveImageTask;
import app.base.ui.view.click.BaseClickListener;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.welmevan.InitApp;
import com.welmevan.R;
import com.welmevan.data.model.db.AccountsTable;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.qixinginc.module.editview.EditView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class EditAccountsActivity extends DefaultActivity implements View.OnClickListener {
    public static final String TAG = EditAccountsActivity.class.getSimpleName();

    public AccountsTable accountsTable;
    /**
     * Read from "extra_mode", defaulting to 0 when the extra is absent.
     */
    public int mode; // 编辑模式

    public EditView editView;
    public LayerManager editManager;

    public View layerPanel;
    public View pageManagePanel;
    public ImageView layerIcon;
    public ImageView pageManageIcon;

    /**
     * Set when the text dialog opens and cleared in onDestroy.
     */
    public AddTextDialog textDialog;

    /**
     * The gallery listener that builds the photo tasks; they reach this activity through it.
     */
    public abstract class GalleryListener implements OnResultCallbackListener<LocalMedia> {
        public final EditAccountsActivity activity = EditAccountsActivity.this;
    }

    /**
     * Instances are passed as this to SaveImageTask and PhotoResultTask in the gallery callback.
     * Through this class those tasks reach both the activity and the picked image.
     */
    public abstract class PhotoCallback extends GalleryListener {
        public final EditAccountsActivity outer = EditAccountsActivity.this;
    }

    /**
     * The left button discards the changes and leaves; the right button opens the title dialog,
     * whose listener handles saving.
     */
    public final void showSaveDialog() {
        ConfirmDialog dialog = new ConfirmDialog(self, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onLeftClick(ConfirmDialog dialog) {
                dialog.dismiss();
                // Calls the superclass directly, because this class's onBackPressed would only
                // show this dialog again.
                EditAccountsActivity.super.onBackPressed();
            }

            @Override
            public void onRightClick(ConfirmDialog dialog) {
                dialog.dismiss();
                new EditTitleDialog(self, accountsTable,
                        new EditAccountsDialogListener(EditAccountsActivity.this)).show();
            }
        });
        dialog.content.setText("要保存此手账吗？");
        dialog.leftButton.setText("取消");
        dialog.rightButton.setText("保存");
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a set-up canvas no layer or template can be applied, so the screen closes
        // instead.
        if(null == editManager) {
            finishActivity(false);
            return;
        }

        switch (requestCode) {
            // Result from StickerActivity2, started with request 2; the picked file's path arrives
            // in "extra_sticker_path".
            case 2:
                if (resultCode == RESULT_OK && null != data) {
                    String filePath = data.getStringExtra("extra_sticker_path");
                    LogUtils.log(LogUtils.D, TAG, filePath);

                    Uri uri = UriUtils.file2Uri(new File(filePath));
                    LogUtils.log(LogUtils.D, TAG, uri);
                    // The new layer is created and then explicitly added, and the view is
                    // refreshed so it appears at once.
                    BaseLayer layer = editManager.createImageLayer(self, uri, editView);
                    editManager.addLayer(layer);
                    editView.refreshContent();
                    editView.invalidate();
                    // The analytics step is isolated, so any failure there cannot undo the layer
                    // that was just added.
                    try {
                        HashMap<String, Object> stickerTypeMap = new HashMap<>();
                        // The last path segment is the file name, for example
                        // "/data/s/other01.png" gives "other01.png".
                        String[] array = filePath.split("/");
                        String fileName = array[array.length - 1];
                        stickerTypeMap.put("file_name", fileName);
                        // 记录 sticker 类型
                        analytics.onEvent("um_event_add_sticker_type", stickerTypeMap);
                    } catch (Exception e) {

                    }
                }
                break;
            // Result from BgActivity, started with request 3; the four image names replace the
            // template, and the manager is re-initialized with the settings listener.
            case 3:
                if (resultCode == RESULT_OK && null != data) {
                    String bgHeadName = data.getStringExtra("EXTRA_BG_HEAD_NAME");
                    String bgHead2Name = data.getStringExtra("EXTRA_BG_HEAD2_NAME");
                    String bgFootName  = data.getStringExtra("EXTRA_BG_FOOT_NAME");
                    String bgRepeatName  = data.getStringExtra("EXTRA_BG_REPEAT_NAME");
                    LogUtils.log(LogUtils.D, TAG, bgHeadName, bgFootName, bgRepeatName);

                    TemplateLayer templateLayer = new TemplateLayer(
                            self, editManager, bgHeadName, bgHead2Name, bgFootName, bgRepeatName);
                    editManager.setTemplate(templateLayer);
                    editManager.init(editView.getTargetContext(), new EditAccountsSettingsListener(EditAccountsActivity.this));

                    analytics.onEvent("um_event_change_bg");
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Panel toggles are handled before the fast-click filter, so they respond to every tap.
        switch (v.getId()) {
            case R.id.layer: {
                // Closing the layer panel always works, but opening it requires a selected layer.
                if (layerPanel.getVisibility() == View.VISIBLE) {
                    layerPanel.setVisibility(View.GONE);
                    layerIcon.setBackgroundResource(R.drawable.tuceng_1);
                } else {
                    BaseLayer selectedLayer = editManager.getSelectedLayer();
                    if (selectedLayer == null) {
                        ToastUtils.showShort("请先选中一个图层");
                        return;
                    }
                    layerPanel.setVisibility(View.VISIBLE);
                    layerIcon.setBackgroundResource(R.drawable.tuceng_2);
                }
                return;
            }
            case R.id.page_manage: {
                pageManagePanel.setVisibility(pageManagePanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                // The icon is chosen from the visibility just set, so it always matches the panel.
                pageManageIcon.setBackgroundResource(pageManagePanel.getVisibility() == View.VISIBLE ? R.drawable.jiazhi_2 : R.drawable.jiazhi);
                return;
            }
        }

        if (CommonUtils.isFastClick()) {
            return;
        }

        // Cases that only open a dialog or picker set this to false, and early returns skip the
        // final invalidate entirely.
        boolean redrawView = true;

        switch (v.getId()) {
            case R.id.bg:
                Intent bgIntent = new Intent(self, BgActivity.class);
                startActivityForResult(bgIntent, 3);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                return;
            case R.id.add_page:
                // The check runs before addPage, so adding is refused only once pageCount already
                // exceeds itemSize. With an itemSize of 5, a count of 5 still passes.
                if (editManager.pageCount > InitApp.itemSize) {
                    ToastUtils.showShort("不能再加纸了");
                    return;
                }
                analytics.onEvent("um_event_add_page");
                editManager.addPage();
                // When the bottom layer is an ImageBackground, the background is reloaded and the
                // manager re-initialized, and the method returns before the final invalidate.
                if (!editManager.layers.isEmpty() && editManager.layers.get(0) instanceof ImageBackground) {
                    editManager.reloadBackground();
                    editManager.init(editView.getTargetContext(), new EditAccountsChangeListener(this));
                    return;
                }
                break;
            case R.id.reduce_page:
                // At least one page must remain, so deleting is refused while there is only a
                // single page.
                if (!editManager.hasMultiplePages()) {
                    ToastUtils.showShort("最少保留一页");
                    return;
                }
                analytics.onEvent("um_event_delete_page");
                editView.refreshPages();
                if (!editManager.layers.isEmpty() && editManager.layers.get(0) instanceof ImageBackground) {
                    editManager.reloadBackground();
                    editManager.init(editView.getTargetContext(), new InvalidateListener(this));
                    return;
                }
                break;

            case R.id.text: {
                AddTextDialog dialog = new AddTextDialog();
                // The reference is kept so other code can reach the open dialog; onDestroy
                // releases it.
                textDialog = dialog;
                dialog.callback = new EditAccountsAddTextListener(this);
                dialog.show(getSupportFragmentManager(), "addTextDialog");
                return;
            }

            case R.id.sticker:
                Intent intent = new Intent(self, StickerActivity2.class);
                startActivityForResult(intent, 2);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                return;

            case R.id.img:
                CommonUtils.openGalleryWithPermission(self, new PhotoCallback() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // Only the first picked item is used.
                        String imgPath = result.get(0).getPath();
                        LogUtils.d(TAG, imgPath);
                        // This one-slot holder is shared by SaveImageTask and PhotoResultTask and
                        // is the only value passed between them here.
                        Uri[] uriArray = new Uri[] {null};
                        DialogRunner.runWithDialog(self,
                                new SaveImageTask(this, imgPath, uriArray),
                                new PhotoResultTask(this, uriArray));
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                // The gallery reports back later, so there is nothing to redraw yet.
                redrawView = false;
                break;
            case R.id.layer_top: {
                boolean handled = false;
                LayerManager manager = editManager;
                BaseLayer baseLayer = manager.getSelectedLayer();
                if (null != baseLayer) {
                    // Removing and re-appending moves the selected layer to the end of the list.
                    manager.layers.remove(baseLayer);
                    manager.layers.add(baseLayer);
                    handled = true;
                }
                if(!handled) {
                    ToastUtils.showShort("请先选中一个图层");
                    return;
                }
                break;
            }
            case R.id.layer_bottom: {
                boolean handled = false;
                LayerManager manager = editManager;
                BaseLayer baseLayer = manager.getSelectedLayer();
                if (null != baseLayer) {
                    manager.layers.remove(baseLayer);
                    // Reinserting at index 1 leaves index 0 untouched; that slot is the one the
                    // page code checks for an ImageBackground.
                    manager.layers.add(1, baseLayer);
                    handled = true;
                }
                if(!handled) {
                    ToastUtils.showShort("请先选中一个图层");
                    return;
                }
                break;
            }
            case R.id.layer_up: {
                boolean handled = false;
                LayerManager manager = editManager;
                BaseLayer baseLayer = manager.getSelectedLayer();
                if (null != baseLayer) {
                    int position = manager.layers.indexOf(baseLayer);
                    manager.layers.remove(baseLayer);
                    // The list is one shorter after the removal, so a layer that was last gets
                    // position equal to size and stays last. For example, in [bg,A,B,C] with B
                    // selected, removal gives [bg,A,C] and insertion at 3 gives [bg,A,C,B].
                    manager.layers.add(position == manager.layers.size() ? manager.layers.size() : position + 1, baseLayer);
                    handled = true;
                }
                if (!handled) {
                    ToastUtils.showShort("请先选中一个图层");
                    return;
                }
                break;
            }
            case R.id.layer_down: {
                boolean handled = false;
                LayerManager manager = editManager;
                BaseLayer baseLayer = manager.getSelectedLayer();
                if (null != baseLayer) {
                    int position = manager.layers.indexOf(baseLayer);
                    manager.layers.remove(baseLayer);
                    // A layer already at index 1 stays there, so index 0 is never taken. For
                    // example, in [bg,A,B,C] with B selected, removal gives [bg,A,C] and insertion
                    // at 1 gives [bg,B,A,C].
                    manager.layers.add(position == 1 ? 1 : position - 1, baseLayer);
                    handled = true;
                }
                if (!handled) {
                    ToastUtils.showShort("请先选中一个图层");
                    return;
                }
                break;
            }
            case R.id.save:
                // Saving opens the title dialog directly, skipping the confirmation that back
                // shows.
                new EditTitleDialog(self, accountsTable,
                        new EditAccountsDialogListener(EditAccountsActivity.this)).show();
                redrawView = false;
                break;
            // Unhandled ids return without redrawing.
            default:
                return;
        }

        if(redrawView) {
            editView.invalidate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras, nothing else in onCreate runs, and no layout is set.
        if (!hasExtras()) {
            return;
        }

        // hasError stays true unless non-empty JSON data was found and parsed.
        boolean hasError = true;

        // 接收数据
        Intent intent = getIntent();
        if (null != intent) {
            final String jsonData = intent.getStringExtra("extra_accounts_data");
            if(!TextUtils.isEmpty(jsonData)) {
                accountsTable = StorageHub.getGson().fromJson(jsonData, AccountsTable.class);

                mode = intent.getIntExtra("extra_mode", 0);

                hasError = false;
            }
        }
        if(hasError) {
            finishActivity(false);
            return;
        }

        setContentView(R.layout.activity_edit_accounts);
        // The back icon uses the same save prompt as the back key.
        BaseClickListener backListener = new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                showSaveDialog();
            }
        };
        findViewById(R.id.iv_back).setOnClickListener(backListener);

        editView = findViewById(R.id.edit_view);

        // Setup is posted so it runs after the EditView is laid out; until then editManager is
        // null, which onActivityResult checks for.
        editView.post(new EditAccountsSetupRunnable(this));
    }

    @Override
    public void onBackPressed() {
        showSaveDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the dialog reference so it does not outlive the activity.
        textDialog = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Full screen is reapplied on every resume, not only at creation.
        CommonUtils.setFullScreen(this);
    }
}
