/*
 * Handles the pay-configuration response for the VIP page. A body that parses is cached in
 * StorageHub under KEY_PAY_CONFIG_CLIENT_JSON. If reading or parsing fails, the cached copy is
 * used instead, and with no cache the activity is told that loading failed. On success the config
 * is wrapped in a PayConfig and the page is initialized on the UI thread.
 */
package app.ui.listener;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.welmevan.data.model.PayConfig;
import com.welmevan.data.model.PayConfigClient;
import com.welmevan.ui.activity.VipInfoActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import app.common.storage.StorageHub;

import java.io.IOException;

public class PayConfigCallback implements Callback {

    public final VipInfoActivity activity;

    public PayConfigCallback(VipInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {

    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.body() != null) {
            PayConfigClient payConfigClient;
            try {
                String data = response.body().string();
                payConfigClient = StorageHub.getGson().fromJson(data, PayConfigClient.class);
                // A null parse result, which Gson returns for an empty string, is turned into an
                // exception so that it takes the cache path.
                if (payConfigClient == null) {
                    throw new Exception();
                }
                StorageHub.putString("KEY_PAY_CONFIG_CLIENT_JSON", data);
            } catch (Exception e) {
                // 解析失败时使用缓存的配置
                String cache = StorageHub.getPrefs().getString("KEY_PAY_CONFIG_CLIENT_JSON");
                if (TextUtils.isEmpty(cache)) {
                    ToastUtils.showShort("网络异常");
                    this.activity.onPayConfigLoaded(false);
                    return;
                } else {
                    payConfigClient = StorageHub.getGson().fromJson(cache, PayConfigClient.class);
                }
            }
            activity.payConfig = new PayConfig(payConfigClient);
            activity.runOnUiThread(new VipInfoInitRunnable(this));
        } else {
            // With no body the activity is not notified through onPayConfigLoaded, unlike the
            // parse-failure path.
            ToastUtils.showShort("网络异常");
        }
    }
}
