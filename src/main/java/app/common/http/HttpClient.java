package app.common.http;

import android.text.TextUtils;

import lib.common.data.prefs.AppPreference;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Form POSTs on one OkHttp client. The system property welmevan.server, when set, replaces the
 * scheme, host and port of every URL.
 */
public class HttpClient {

    public final OkHttpClient client = new OkHttpClient();

    public static class Holder {
        public static final HttpClient INSTANCE = new HttpClient();
    }

    public static String resolve(String url) {
        String server = System.getProperty("welmevan.server");
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        HttpUrl origin = HttpUrl.get(server);
        return HttpUrl.get(url).newBuilder().scheme(origin.scheme()).host(origin.host()).port(origin.port()).build().toString();
    }

    /**
     * The stored device uuid goes along as device_uuid unless the caller put one.
     */
    public void post(String url, Map<String, String> params, Callback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        if (!params.containsKey("device_uuid")) {
            body.add("device_uuid", AppPreference.getInstance().getString("KEY_DEVICE_UUID"));
        }
        Request request = new Request.Builder().url(resolve(url)).post(body.build()).build();
        client.newCall(request).enqueue(callback);
    }
}
