package util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.InputStream;

public class UriStreamOpener {
    public Uri uri;

    public UriStreamOpener(Uri uri) {
        this.uri = uri;
    }

    /**
     * A stream over the uri's bytes (file or content uri), or null when it cannot be opened.
     */
    public InputStream open(Context context) {
        try {
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                return new FileInputStream(uri.getPath());
            }
            return context.getContentResolver().openInputStream(uri);
        } catch (Exception e) {
            return null;
        }
    }
}
