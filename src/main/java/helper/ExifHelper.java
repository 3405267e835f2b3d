/*
 * Reads the EXIF orientation tag of an image uri, returning 0 when the stream cannot be opened or
 * the data cannot be parsed.
 */
package helper;

import android.content.Context;
import android.media.ExifInterface;
import android.net.Uri;

import util.UriStreamOpener;

import java.io.InputStream;

public class ExifHelper {
    /**
     * The EXIF orientation tag of the image (1 to 8), or 0 when it cannot be read.
     */
    public static int getExifOrientation(Context context, Uri uri) {
        InputStream in = new UriStreamOpener(uri).open(context);
        if (in == null) {
            return 0;
        }
        try {
            return new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        } catch (Exception e) {
            return 0;
        } finally {
            // The stream is closed on both the success and the failure path, and any close error
            // is ignored so the result stands.
            try {
                in.close();
            } catch (Exception ignore) {
            }
        }
    }
}
