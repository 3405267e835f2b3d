package app.ui.listener;

import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.welmevan.data.model.PayConfig;
import com.welmevan.data.model.PayConfigClient;
import com.welmevan.ui.activity.VipInfoActivity;

import d.f_2;

import storage.StorageHub;

import java.io.IOException;

/**
 * Loads the pay config. Fresh server data is cached, and the cached copy is used when reading or
 * parsing fails.
 */
public class PayConfigCallback implements d.g_2 {

    public final VipInfoActivity activity;

    public PayConfigCallback(VipInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(f_2 call, IOException e) {

    }

    @Override
    public void onResponse(f_2 call, d.k0 response) {
        if (response.h != null) {
            PayConfigClient payConfigClient;
            try {
                String data = response.h.string();
                payConfigClient = StorageHub.json().b(data, PayConfigClient.class);
                // A null parse result counts as a failure so the cache fallback applies.
                if (payConfigClient == null) {
                    throw new Exception();
                }
                // The cache is written only after a successful parse, so a bad reply never
                // replaces good cached data.
                StorageHub.putString("KEY_PAY_CONFIG_CLIENT_JSON", data);
            } catch (Exception e) {
                // 解析失败时使用缓存的配置
                String cache = StorageHub.prefs().d("KEY_PAY_CONFIG_CLIENT_JSON");
                // With no cache either, the activity is told loading failed.
                if (TextUtils.isEmpty(cache)) {
                    ToastUtils.a("网络异常");
                    this.activity.onPayConfigLoaded(false);
                    return;
                } else {
                    payConfigClient = StorageHub.json().b(cache, PayConfigClient.class);
                }
            }
            activity.payConfig = new PayConfig(payConfigClient);
            // UI setup is posted through runOnUiThread, so it runs on the UI thread.
            activity.runOnUiThread(new VipInfoInitRunnable(this));
        } else {
            // A null body only shows a toast; onPayConfigLoaded is not called on this path.
            ToastUtils.a("网络异常");
        }
    }
}
