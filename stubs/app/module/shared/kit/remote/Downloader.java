// Stand-in for the remote-data module's downloader (module.shared.kit.remote): fetches a file with OkHttp and checks its MD5.
package module.shared.kit.remote;

import app.common.http.HttpClient;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.FileIOUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class Downloader {
    private final String url;
    private final File file;
    private final String checksum;
    private final DownloadListener listener;

    public Downloader(String url, File file, String checksum, DownloadListener listener) {
        this.url = url;
        this.file = file;
        this.checksum = checksum;
        this.listener = listener;
    }

    /**
     * The file is written only when the body's MD5 equals the checksum.
     */
    public void start() {
        listener.onStart();
        Request request = new Request.Builder().url(HttpClient.resolve(url)).build();
        HttpClient.Holder.INSTANCE.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFinish(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    byte[] data = body.bytes();
                    boolean ok = response.isSuccessful() && EncryptUtils.encryptMD5ToString(data).equalsIgnoreCase(checksum)
                            && FileIOUtils.writeFileFromBytesByStream(file, data);
                    listener.onFinish(ok);
                }
            }
        });
    }
}
