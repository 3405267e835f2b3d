/*
 * Account page that shows the signed-in phone number and formatted creation time from
 * UserInfoManager, and offers deletion and logout, each behind a confirmation dialog built in
 * onClick. Confirming logout calls logout, which shows a LoadingDialog and posts to the logout
 * endpoint with a LogoutCallback holding the activity, the loading dialog and the confirm dialog.
 * Confirming deletion calls delete, which posts the package name and handles the reply inline. On
 * success it clears local user and account data, broadcasts both changes over EventBus and opens
 * LoginRegisterActivity flagged as coming from deletion. Both requests read CalendarZone.zone just
 * before posting.
 */
package com.welmevan.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.base.ui.CalendarZone;
import app.base.ui.DefaultActivity;
import app.base.ui.UserInfoManager;
import app.common.helper.CommonUtils;
import app.common.http.HttpClient;
import app.ui.dialog.ConfirmDialog;
import app.ui.dialog.LoadingDialog;
import app.ui.dialog.TitleConfirmDialog;
import app.ui.listener.LogoutCallback;

import app.common.storage.StorageHub;

import com.welmevan.R;
import com.welmevan.data.events.UpdateAccountsEvent;
import com.welmevan.data.events.UpdateUserInfoEvent;
import com.welmevan.data.model.TaskResult;
import com.welmevan.data.model.UserInfoRT;
import com.welmevan.data.model.db.AccountsTable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class PersonalCenterActivity extends DefaultActivity implements View.OnClickListener {
  public static final int DEFAULT_VALUE = 0;
  public View deleteButton;
  public TextView logoutButton;
  public TextView phoneNumView;
  public TextView createTimeView;

  public String phoneNum;
  public long createTs;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_personal_center);
    deleteButton = findViewById(R.id.user_delete);
    logoutButton = findViewById(R.id.tv_logout);
    phoneNumView = findViewById(R.id.user_phone_num);
    createTimeView = findViewById(R.id.user_create_time);

    deleteButton.setOnClickListener(this);
    logoutButton.setOnClickListener(this);

    // KEY_USER_ID is removed every time this page is created. A successful deletion removes it
    // again.
    StorageHub.getPrefs().remove("KEY_USER_ID");

    // Two separate getUserInfo() calls; both values reflect the user info current when the page is
    // created and are not refreshed later in this class.
    phoneNum = UserInfoManager.getUserInfo().getPhoneNum();
    createTs = UserInfoManager.getUserInfo().getCreateTs();

    phoneNumView.setText(phoneNum);
    createTimeView.setText(StorageHub.formatTime(createTs));

    setupBackButton();
  }

  @Override
  public void onClick(View v) {
    if (CommonUtils.isFastClick()) {
      return;
    }
    int id = v.getId();
    // Each handled branch assigns a dialog before the shared show() call, and any other view id
    // returns first, so dialog is never null at show().
    Dialog dialog = null;
    if (id == R.id.user_delete) {
      TitleConfirmDialog deleteDialog = new TitleConfirmDialog(self, new TitleConfirmDialog.TitleConfirmListener() {
        @Override
        public void onLeftClick(TitleConfirmDialog deleteDialog) {
          deleteDialog.dismiss();
        }

        @Override
        public void onRightClick(TitleConfirmDialog deleteDialog) {
          // The delete dialog is not dismissed here; delete() only dismisses its own loading
          // dialog, so this prompt stays open during the request.
          delete();
        }
      });
      deleteDialog.title.setText("账号注销");
      String content1 = getString(R.string.delete_user_desc_1);
      deleteDialog.content1.setText(content1);
      String content2 = getString(R.string.delete_user_desc_2);
      deleteDialog.content2.setText(content2);
      deleteDialog.leftButton.setText("取消");
      deleteDialog.rightButton.setText("确定");

      dialog = deleteDialog;
    } else if (id == R.id.tv_logout) {
      ConfirmDialog confirmDialog = new ConfirmDialog(self, new ConfirmDialog.ConfirmListener() {
        @Override
        public void onLeftClick(ConfirmDialog confirmDialog) {
          confirmDialog.dismiss();
        }

        @Override
        public void onRightClick(ConfirmDialog confirmDialog) {
          // Unlike the delete path, the confirm dialog is passed on to LogoutCallback instead of
          // being dismissed here.
          logout(confirmDialog);
        }
      });
      confirmDialog.content.setText("确定要退出此账号吗？");
      confirmDialog.leftButton.setText("取消");
      confirmDialog.rightButton.setText("确定");
      dialog = confirmDialog;
    } else {
      return;
    }
    dialog.show();

  }

  private void logout(final ConfirmDialog dialog) {
    Map<String, String> params = new HashMap<>();
    params.put("package_name", getPackageName());
    final LoadingDialog loadingDialog = new LoadingDialog(this);
    loadingDialog.show();
    // reading the zone makes sure CalendarZone is initialized before the request
    TimeZone zone = CalendarZone.zone;
    // the logout request is sent without parameters
    HttpClient.Holder.INSTANCE.post("https://account.example/api/user/logout/", Collections.emptyMap(), new LogoutCallback(this, loadingDialog, dialog));
  }


  private void delete() {
    Map<String, String> params = new HashMap<>();
    params.put("package_name", getPackageName());
    final LoadingDialog loadingDialog = new LoadingDialog(this);
    loadingDialog.show();
    // reading the zone makes sure CalendarZone is initialized before the request
    TimeZone zone = CalendarZone.zone;
    HttpClient.Holder.INSTANCE.post("https://account.example/api/user/delete/", params, new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        loadingDialog.dismiss();
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        String result = response.body().string();
        // The whole response body is parsed into TaskResult with the shared Gson instance, and
        // isSuccessful() picks the branch.
        TaskResult taskResult = StorageHub.getGson().fromJson(result, TaskResult.class);
        // On success the steps run in this order: flag the deletion in prefs and flags, clear and
        // broadcast the user info, wipe and broadcast local account data, then open the register
        // screen marked as coming from deletion.
        if (taskResult.isSuccessful()) {
          loadingDialog.dismiss();
          StorageHub.getPrefs().remove("KEY_USER_ID");
          StorageHub.putBoolean("KEY_DELETE_USER", true);
          UserInfoRT userInfoRT = UserInfoManager.getUserInfo();
          userInfoRT.clear();
          EventBus.getDefault().post(new UpdateUserInfoEvent(userInfoRT));
          // Local account data is wiped before UpdateAccountsEvent is posted, so subscribers such
          // as MainActivity.refreshAccounts reload from the emptied store.
          AccountsTable.deleteAllAccountsData();
          EventBus.getDefault().post(new UpdateAccountsEvent());
          Intent intent = new Intent(self, LoginRegisterActivity.class);
          // This flag makes LoginRegisterActivity record itself in ActivityStack when it starts.
          intent.putExtra("EXTRA_FROM_DELETE", true);
          startActivity(intent);
          overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        } else {
          // On failure all local data stays untouched; handleStatusCode() runs before the loading
          // dialog is dismissed.
          taskResult.handleStatusCode();
          loadingDialog.dismiss();
        }
      }
    });
  }
}
