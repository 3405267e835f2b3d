/*
 * Handles the reply to a pre-check request. A successful parsed reply opens LoginActivity from the
 * given activity, marked as coming from logout and carrying the reply's pass flag, with a slide
 * transition. A reply that is not successful goes to the model's own status-code handling. A
 * transport failure or an empty body shows a short toast instead.
 */
package app.base.ui;

import android.content.Intent;

import com.blankj.utilcode.util.ToastUtils;
import com.welmevan.R;
import com.welmevan.data.model.PreCheck;
import com.welmevan.ui.activity.LoginActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.common.storage.StorageHub;

import java.io.IOException;

/**
 * After a 410 logout, opens LoginActivity when the pre-check succeeds and passes the pass flag
 * from the reply.
 */
public class SessionEndPreCheckCallback implements Callback {

    public final BaseActivity activity;

    @Override
    public void onFailure(Call call, IOException e) {
        ToastUtils.showShort("网络异常");
    }

    public SessionEndPreCheckCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody body = response.body();
        if (body != null) {
            // string() reads and consumes the whole body, so the text is kept here and the body is
            // not read again.
            final String resultData = body.string();
            final PreCheck bean = StorageHub.getGson().fromJson(resultData, PreCheck.class);
            if (bean.isSuccessful()) {
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("EXTRA_FROM_LOGOUT", true);
                intent.putExtra("EXTRA_LOGIN_PASS", bean.isPass());
                BaseActivity baseActivity = this.activity;
                baseActivity.startActivity(intent);
                // Slides in from the right, the reverse of the back transition in BaseActivity.
                baseActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            } else {
                // Nothing is opened in this case, and PreCheck decides from its status code what
                // the user sees.
                bean.handleStatusCode();
            }
        } else {
            ToastUtils.showShort("网络异常");
        }
    }
}
