/*
 * An activity with no members of its own; all its behaviour comes from BaseActivity.
 */
package com.welmevan;

import lib.ui.core.base.component.BaseActivity;

public class IndexActivity extends BaseActivity {


}
