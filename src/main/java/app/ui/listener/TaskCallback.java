/*
 * Handles the server's reply to the payment sync sent by AlipayTask. A successful TaskResult
 * refreshes the user info and then posts VipInfoCheckTask to the main thread, a failed one runs
 * its status code handling, and an empty body or a failed request shows a network-error toast.
 */
package app.ui.listener;

import com.blankj.utilcode.util.ToastUtils;
import com.welmevan.InitApp;
import com.welmevan.data.model.TaskResult;
import com.welmevan.data.model.UserInfoRT;
import com.welmevan.ui.activity.VipInfoActivity;

import app.base.ui.UserInfoManager;
import app.common.storage.StorageHub;
import app.common.helper.UserInfoCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class TaskCallback implements Callback {

  public final VipInfoActivity activity;

  public TaskCallback(VipInfoActivity activity) {
    this.activity = activity;
  }

  /**
   * A network failure shows 网络异常.
   */
  @Override
  public void onFailure(Call call, IOException e) {
    ToastUtils.showShort("网络异常");
  }

  @Override
  public void onResponse(Call call, Response response) throws IOException {
    ResponseBody body = response.body();
    if (body != null) {
      String bodyString = body.string();
      final TaskResult taskResult = StorageHub.getGson().fromJson(bodyString, TaskResult.class);
      if (taskResult.isSuccessful()) {
        // VipInfoCheckTask is queued only after the user info query calls back, so it runs after
        // that query returns.
        UserInfoManager.queryUserInfo(activity.self, new UserInfoCallback() {
          @Override
          public void onUserInfo(UserInfoRT userInfo) {
            Runnable postTask = new VipInfoCheckTask(TaskCallback.this);
            InitApp.mainHandler.post(postTask);
          }
        });
      } else {
        taskResult.handleStatusCode();
      }
    } else {
      // An empty body is treated the same as a failed request.
      ToastUtils.showShort("网络异常");
    }
  }
}
