/*
 * Keeps the Android Context passed to its constructor in a public field.
 */
package serialization;

import android.content.Context;

public class ViewContext {
	public Context context;

	public ViewContext(Context ctx) {
		context = ctx;
	}
}
