/*
 * Handles the server's reply to a payment order request. OkHttp calls it off the main thread, so
 * each outcome is posted to the main handler. A successful PayResult starts AlipayTask on a new
 * thread with its pay URL and leaves the loading dialog open for that task to close; a failed
 * result, an empty body or a network error dismisses the dialog, and a failed result also runs its
 * status code handling.
 */
package app.ui.listener;

import com.welmevan.InitApp;
import com.welmevan.data.model.PayResult;
import com.welmevan.ui.activity.VipInfoActivity;

import app.common.storage.StorageHub;
import app.ui.dialog.LoadingDialog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class PayCallback implements Callback {

  public final VipInfoActivity.ActivityCallback activityCallback;
  public final LoadingDialog dialog;

  public PayCallback(VipInfoActivity.ActivityCallback activityCallback, LoadingDialog dialog) {
    this.activityCallback = activityCallback;
    this.dialog = dialog;
  }

  @Override
  public void onFailure(Call call, final IOException e) {
    InitApp.mainHandler.post(new Runnable() {
      @Override
      public void run() {
        PayCallback.this.dialog.dismiss();
      }
    });
  }

  @Override
  public void onResponse(Call call, Response response) throws IOException {
    ResponseBody body = response.body();
    if (body != null) {
      // The body can be read only once, so the whole string is taken here and parsed.
      String bodyString = body.string();
      final PayResult result = StorageHub.getGson().fromJson(bodyString, PayResult.class);
      Runnable task;
      if (result.isSuccessful()) {
        task = new Runnable() {
          @Override
          public void run() {
            VipInfoActivity activity = activityCallback.outer;
            String payUrl = result.getPayUrl();
            // Started from the main thread but runs on its own thread, since the payment call
            // blocks.
            new Thread(new AlipayTask(activity, payUrl, PayCallback.this.dialog)).start();
          }
        };
      } else {
        task = new Runnable() {
          @Override
          public void run() {
            PayCallback.this.dialog.dismiss();
            result.handleStatusCode();
          }
        };
      }
      InitApp.mainHandler.post(task);
    } else {
      InitApp.mainHandler.post(new Runnable() {
        @Override
        public void run() {
          PayCallback.this.dialog.dismiss();
        }
      });
    }
  }
}
