// Stand-in for the remote-data module's item (module.shared.kit.remote): one entry of a remote list's JSON.
package module.shared.kit.remote;

import android.net.Uri;

public class RemoteItem {
    public String name;
    public String url;
    public String checksum;
    public boolean downloading;

    public interface Callback {
        void onUriReady(Uri uri);
    }
}
