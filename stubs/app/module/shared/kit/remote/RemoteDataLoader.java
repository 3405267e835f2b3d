// Stand-in for the remote-data module's loader (module.shared.kit.remote): reads a list of remote items from the app's assets.
package module.shared.kit.remote;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RemoteDataLoader {

    public interface Callback {
        void onLoaded(List<RemoteItem> items);
    }

    private final Context context;
    private final String baseUrl;
    private final String assetPath;
    private final Callback callback;

    /**
     * Each item's url is baseUrl + the url written in the JSON (a JSON array of RemoteItem).
     */
    public RemoteDataLoader(Context context, String baseUrl, String assetPath, Callback callback) {
        this.context = context.getApplicationContext();
        this.baseUrl = baseUrl;
        this.assetPath = assetPath;
        this.callback = callback;
    }

    public void start() {
        new Thread(() -> {
            List<RemoteItem> items = new ArrayList<>();
            try (Reader reader = new InputStreamReader(context.getAssets().open(assetPath), StandardCharsets.UTF_8)) {
                items.addAll(Arrays.asList(new Gson().fromJson(reader, RemoteItem[].class)));
            } catch (IOException e) {
                LogUtils.e("RemoteDataLoader", assetPath, e);
            }
            for (RemoteItem item : items) {
                item.url = baseUrl + item.url;
            }
            callback.onLoaded(items);
        }).start();
    }
}
