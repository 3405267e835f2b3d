/*
 * Context object passed to the toJson methods; its constructor ignores the given Context.
 */
package serialization;

import android.content.Context;

public class SerializeContext {
	public SerializeContext(Context ctx) {
	}
}
