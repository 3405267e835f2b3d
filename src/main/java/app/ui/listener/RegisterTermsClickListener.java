/*
 * Opens the terms page through WebViewLauncher when its link on the register screen is tapped.
 */
package app.ui.listener;

import android.view.View;

import com.welmevan.ui.activity.RegisterActivity;

import app.core.WebViewLauncher;

public class RegisterTermsClickListener implements View.OnClickListener {

    public final RegisterActivity activity;

    public RegisterTermsClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WebViewLauncher.openTerms(activity.self);
    }

}
