/*
 * Fragment base whose host must be a DefaultActivity, since onAttach casts the context to it.
 * startActivity is routed through that activity so its TARGET_ACTIVITY tagging applies. EventBus
 * registration is dropped when the view is destroyed.
 */
package app.base.ui;

import android.content.Context;
import android.content.Intent;

import app.kit.core.host.base.HostFragment;
import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends HostFragment {


    public Context context;


    public BaseFragment() {
    }

    public DefaultActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host type throws ClassCastException here.
        activity = (DefaultActivity) context;
        this.context = context;
    }

    @Override
    public void startActivity(Intent intent) {
        activity.startActivity(intent);
    }


    @Override
    public void onDestroyView() {
        if( EventBus.getDefault().isRegistered(this) ){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }
}
