/*
 * Preview of one saved entry, passed in as JSON under extra_accounts_data. onCreate deserializes
 * it into account, sets the title and posts InitEditorTask to the EditView; the rendering itself
 * is done by task classes that are each constructed with this activity. Toolbar actions open the
 * editor in one of two modes, rename the title, save or share an image, or delete the entry
 * through DialogRunner tasks. Any UpdateAccountsEvent, including the one this screen posts after a
 * rename, swaps in the updated entry and runs reloadPreview.
 */
package com.welmevan.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.base.ui.DefaultActivity;
import app.common.helper.CommonUtils;
import app.common.helper.DialogRunner;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.EditTitleDialog;
import app.ui.dialog.SaveImageDialog;
import app.ui.listener.DeleteConfirmTask;
import app.ui.listener.DeleteFileTask;
import app.ui.listener.InitEditorTask;
import app.ui.listener.LoadAccountsTask;
import app.ui.listener.PreviewGenerateTask;
import app.ui.listener.PreviewSetupTask;
import app.ui.listener.ShareImageTask;

import app.common.storage.StorageHub;
import app.photo.editor.layers.LayerManager;

import com.blankj.utilcode.util.ToastUtils;
import com.welmevan.R;
import com.welmevan.data.events.UpdateAccountsEvent;
import com.welmevan.data.model.db.AccountsTable;
import com.qixinginc.module.editview.EditView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

public class PreviewActivity extends DefaultActivity implements View.OnClickListener {
  public static final String TAG = PreviewActivity.class.getSimpleName();

  public EditView editView;

  public LayerManager layerManager;
  /**
   * Copied from layerManager.scale on every reload.
   */
  public float scale;

  public AccountsTable account;

  public long updateTs;

  /**
   * Reset to null at the start of each reload, so a reload never keeps the previous file
   * reference.
   */
  public File tempFile;

  /**
   * The delete prompt's listener; the delete tasks reach this activity through it.
   */
  public abstract class DeleteListener implements ConfirmDialog.ConfirmListener {
    public final PreviewActivity activity = PreviewActivity.this;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (!hasExtras()) {
      return;
    }
    //初始化数据源
    final Intent intent = getIntent();
    // The extra is checked for emptiness first, so Gson never parses a missing or empty string; if
    // the check fails, the screen finishes before any layout is set.
    boolean hasExtras = intent != null && !TextUtils.isEmpty(intent.getStringExtra("extra_accounts_data"));
    if (hasExtras) {
      String accountsData = intent.getStringExtra("extra_accounts_data");
      account = StorageHub.getGson().fromJson(accountsData, AccountsTable.class);
    }
    if (!hasExtras) {
      finishActivity(false);
      return;
    }
    setContentView(R.layout.activity_preview);

    setupTitleBar(account.getTitle());

    // 初始化预览
    editView = findViewById(R.id.edit_view);
    // Posting defers editor setup to the view's message queue, so it runs after onCreate returns
    // and the view is attached.
    editView.post(new InitEditorTask(this));

    EventBus.getDefault().register(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    CommonUtils.setFullScreen(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(final UpdateAccountsEvent event) {
    // The event maps the current entry to its updated version, which is reloaded before the
    // preview is rebuilt.
    account = event.getAfterUpdateAccountsTable(account);
    account.reload();
    reloadPreview();
  }

  public final void reloadPreview() {
    // Every reload drops tempFile and re-reads scale from layerManager. That means layerManager
    // must already be set before any reload.
    tempFile = null;
    scale = layerManager.scale;
    DialogRunner.runWithDialog(self, new LoadAccountsTask(this), new PreviewSetupTask(this));
  }

  @Override
  public void onClick(View v) {
    if (CommonUtils.isFastClick()) {
      return;
    }
    Intent intent;
    Dialog dialog = null;
    switch (v.getId()) {
      case R.id.edit: // 编辑
        analytics.onEvent("um_event_edit_note");
        intent = new Intent(self, EditAccountsActivity.class);
        intent.putExtra("extra_accounts_data", StorageHub.getGson().toJson(account));
        // The edit and copy cases differ only in extra_mode, 1 for edit and 2 for copy; both send
        // the same entry JSON.
        intent.putExtra("extra_mode", 1);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        break;
      case R.id.copy: // 拷贝
        analytics.onEvent("um_event_copy_note");
        intent = new Intent(self, EditAccountsActivity.class);
        intent.putExtra("extra_accounts_data", StorageHub.getGson().toJson(account));
        intent.putExtra("extra_mode", 2);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        break;
      case R.id.info: // 手账信息
        dialog = new EditTitleDialog(self, account, new EditTitleDialog.EditTitleListener() {
          @Override
          public void onConfirm(EditTitleDialog dialog, String title) {
            CommonUtils.hideKeyboardFromWindow(getWindow());
            // An empty title changes nothing but still closes the dialog. A non-empty one updates
            // the timestamp, saves and posts UpdateAccountsEvent, which this activity also
            // receives, so its own preview reloads.
            if (!TextUtils.isEmpty(title)) {
              account.setTitle(title);
              account.setUpdateTs(System.currentTimeMillis());
              account.saveAccounts();
              EventBus.getDefault().post(new UpdateAccountsEvent());
              ToastUtils.showShort("修改成功");
            }
            dialog.dismiss();
          }

          @Override
          public void onCancel(EditTitleDialog dialog) {
            CommonUtils.hideKeyboardFromWindow(getWindow());
            dialog.dismiss();
          }
        });
        dialog.show();
        break;
      case R.id.save: // 保存
        SaveImageDialog dia = new SaveImageDialog();
        dia.activity = self;
        dia.picture = account;
        // The dialog gets the activity, the entry and the layer manager through fields set before
        // show().
        dia.pictureConfig = layerManager;
        dia.show(getSupportFragmentManager(), "savePictureDialog");
        break;
      case R.id.share: // 分享
        DialogRunner.runWithDialog(self, new PreviewGenerateTask(this), new ShareImageTask(this));
        break;
      case R.id.delete: // 删除
        dialog = new ConfirmDialog(self, new DeleteListener() {
          @Override
          public void onLeftClick(ConfirmDialog confirmDialog) {
            confirmDialog.dismiss();
          }

          @Override
          public void onRightClick(ConfirmDialog confirmDialog) {
            // Here this is the DeleteListener, not the activity, so DeleteFileTask reaches the
            // activity through the listener's activity field; the confirm dialog is passed to
            // DeleteConfirmTask instead of being dismissed here.
            DialogRunner.runWithDialog(self, new DeleteFileTask(this), new DeleteConfirmTask(this, confirmDialog));
          }
        });
        ((ConfirmDialog) dialog).content.setText("确认删除此篇手账吗？");
        ((ConfirmDialog) dialog).leftButton.setText("取消");
        ((ConfirmDialog) dialog).rightButton.setText("删除");
        dialog.show();
        break;
    }
  }
}
