/*
 * Completes a payment on a worker thread and reports its outcome. PayTask.payV2 blocks until the
 * payment flow returns a result map, which is wrapped in AliPayResult, and non-success statuses
 * are logged as an analytics event. The loading dialog is then dismissed and the raw result is
 * posted to the server on the main thread, with TaskCallback handling the reply.
 */
package app.ui.listener;

import com.alipay.sdk.app.PayTask;
import com.welmevan.InitApp;
import com.welmevan.data.model.AliPayResult;
import com.welmevan.data.model.AliPayResultModel;
import com.welmevan.ui.activity.VipInfoActivity;

import app.common.storage.StorageHub;
import app.common.http.HttpClient;
import app.ui.dialog.LoadingDialog;

import java.util.HashMap;

public class AlipayTask implements Runnable {

  public final VipInfoActivity activity;
  public final String payUrl;
  public final LoadingDialog dialog;

  public AlipayTask(VipInfoActivity activity, String payUrl, LoadingDialog dialog) {
    this.activity = activity;
    this.payUrl = payUrl;
    this.dialog = dialog;
  }

  @Override
  public void run() {
    PayTask alipay = new PayTask(activity.self);

    // Blocking call; PayCallback starts this task on a new Thread so it stays off the main thread.
    final AliPayResult result = new AliPayResult(alipay.payV2(payUrl, true));
    AliPayResultModel aliPayResultModel = null;
    try {
      // A parse failure or a null status throws into the empty catch, so analytics may be skipped
      // but the server sync below still runs.
      aliPayResultModel = StorageHub.getGson().fromJson(result.toString(), AliPayResultModel.class);
      // Any status other than 9000 is logged under the cancel-pay event together with its memo.
      if (!aliPayResultModel.getResultStatus().equals("9000")) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("memo", aliPayResultModel.getMemo());
        params.put("resultStatus", aliPayResultModel.getResultStatus());
        activity.analytics.onEvent("um_event_cancel_pay_count", params);
      }
    } catch (Exception ignored) {
    }
    Runnable postTask = new Runnable() {
      @Override
      public void run() {
        dialog.dismiss();
        VipInfoActivity activity = AlipayTask.this.activity;
        // The result's whole string form is sent with the package name, whatever its status.
        String resultString = result.toString();
        HashMap<String, String> params = new HashMap<>();
        params.put("package_name", activity.getPackageName());
        params.put("alipay_result", resultString);
        HttpClient apiClient = HttpClient.Holder.INSTANCE;
        apiClient.post("https://api.example/api/pay/alipay_sync_notify/", params, new TaskCallback(activity));
      }
    };
    InitApp.mainHandler.post(postTask);
  }
}
