/*
 * Reveals the verification-code input inside a LoginDialog; as a Runnable it can be posted to run
 * later on a handler.
 */
package app.ui.listener;

import android.view.View;

import com.welmevan.R;

import app.ui.dialog.LoginDialog;

public final class ShowVerifyCodeTask implements Runnable {

    private final LoginDialog owner;

    public ShowVerifyCodeTask(LoginDialog owner) {
        this.owner = owner;
    }

    @Override public final void run() {
        owner.findViewById(R.id.vrify_code_input).setVisibility(View.VISIBLE);
    }
}
