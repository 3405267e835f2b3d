/*
 * An activity base with no members of its own, inheriting DefaultActivity.
 */
package lib.ui.core.base.component;

import app.base.ui.DefaultActivity;

public class BaseActivity extends DefaultActivity {
}
