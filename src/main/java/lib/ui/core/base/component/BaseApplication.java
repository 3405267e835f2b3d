/*
 * An Application subclass with no members of its own.
 */
package lib.ui.core.base.component;

import android.app.Application;

public class BaseApplication extends Application {
}
