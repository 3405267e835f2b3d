package app.base.ui.view.click;

import android.view.View;

import app.common.helper.CommonUtils;

/**
 * Click listener that drops a click coming too soon after the last one.
 */
public abstract class BaseClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
