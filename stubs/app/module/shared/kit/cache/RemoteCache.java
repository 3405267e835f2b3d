// Stand-in for the remote-data module's cache (module.shared.kit.cache): remote files shipped in the app's assets under their key.
package module.shared.kit.cache;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class RemoteCache {

    public static boolean exists(Context context, String key) {
        try (InputStream in = context.getAssets().open(key)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static Uri getUri(String key) {
        return Uri.parse("file:///android_asset/" + key);
    }
}
