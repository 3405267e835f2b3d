/*
 * Base screen that adds itself to the shared ActivityStack in onCreate and takes itself off once
 * in dispose. dispose runs from onStop when the screen is finishing, or from onDestroy, whichever
 * comes first. Every finish goes through finishActivity, which hides the keyboard on the main
 * thread and plays a slide-out animation unless this is the last screen on the stack. Explicit
 * intents passed to startActivity or startActivityForResult are tagged with the target class name
 * under TARGET_ACTIVITY. Subclasses supply onDispose, which runs before the stack removal and the
 * EventBus unregister.
 */
package app.base.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.base.ui.view.click.BaseClickListener;
import app.kit.core.host.base.HostActivity;
import com.welmevan.InitApp;
import com.welmevan.R;
import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends HostActivity {

    /**
     * Guards dispose so its teardown runs only once, even though both onStop and onDestroy call
     * it.
     */
    public boolean finished;

    public TextView titleView;

    public Context context;

    /**
     * Returns false and finishes without the exit animation when there is no launching intent or
     * it has no extras, so the caller can stop its setup on false.
     */
    public boolean hasExtras() {
        Intent intent = getIntent();
        if (intent == null || intent.getExtras() == null) {
            finishActivity(false);
            return false;
        }
        return true;
    }

    public BaseActivity() {
        finished = false;
        context = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is pushed after super.onCreate and removed in dispose, so the stack size counts
        // live BaseActivity screens and drives the animation checks below.
        ActivityStack.Holder.INSTANCE.activities.push(this);
    }

    @Override
    public void finish() {
        finishActivity(true);
    }

    public void finishActivity(boolean overridePendingTransition) {
        InitApp.runOnMainThread(new HideKeyboardRunnable(this));
        super.finish();
        // The count still includes this screen, which stays on the stack until dispose runs. With
        // a size of 1 the default transition plays instead.
        if (  overridePendingTransition &&  ActivityStack.Holder.INSTANCE.activities.size() > 1) {
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This uses the same rule as finishActivity, checked after the default back handling has
        // run.
        if (ActivityStack.Holder.INSTANCE.activities.size() > 1) {
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }



    /**
     * The layout must contain iv_back. A click goes through finish, so the keyboard hide and exit
     * animation apply.
     */
    public void setupBackButton() {
        final BaseClickListener onClickListener = new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        };
        findViewById(R.id.iv_back).setOnClickListener(onClickListener);
    }

    /**
     * This also needs action_bar_title in the layout. titleView keeps the view so the title can be
     * changed later.
     */
    public void setupTitleBar(String title) {
        //返回按钮
        final BaseClickListener listener = new BaseClickListener() {
            @Override
            public void onViewClick(View v) {
                finish();
            }
        };
        findViewById(R.id.iv_back).setOnClickListener(listener);
        //标题
        titleView = findViewById(R.id.action_bar_title);
        this.titleView.setText(title);
    }

    @Override
    public void startActivity(Intent intent) {
        ComponentName componentName = intent.getComponent();
        // Only explicit intents, which have a component, get the extra. Implicit intents pass
        // through unchanged.
        if (componentName != null) {
            String targetCls = componentName.getClassName();
            intent.putExtra("TARGET_ACTIVITY", targetCls);
        }
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int i) {
        ComponentName componentName = intent.getComponent();
        if (componentName != null) {
            String targetCls = componentName.getClassName();
            intent.putExtra("TARGET_ACTIVITY", targetCls);
        }
        super.startActivityForResult(intent, i);
    }



    @Override
    public void onDestroy() {
        dispose();
        super.onDestroy();
    }

    /**
     * onDispose runs first, while the screen is still on the stack and still registered. Only then
     * is it removed and unregistered, and the unregister happens only if it is registered.
     */
    public final void dispose() {
        if (finished) {
            return;
        }
        finished = true;
        onDispose();
        ActivityStack.Holder.INSTANCE.activities.remove(this);
        if( EventBus.getDefault().isRegistered(this) ){
            EventBus.getDefault().unregister(this);
        }
    }

    public abstract void onDispose();

    @Override
    public void onStop() {
        // Tearing down here when finishing frees the stack entry before onDestroy. The finished
        // flag stops the later onDestroy call from repeating it.
        if (isFinishing()) {
            dispose();
        }
        super.onStop();
    }
}
