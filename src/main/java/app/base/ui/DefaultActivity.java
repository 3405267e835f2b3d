/*
 * Concrete BaseActivity with no extra teardown. self is a plain reference to this instance.
 */
package app.base.ui;

public class DefaultActivity extends BaseActivity {

    public DefaultActivity self = this;

    @Override
    public void onDispose() {

    }
}
