// Stand-in for the shared core module's PolicyHelper: opens the privacy policy and user agreement pages.
package app.module.core.common;

import android.content.Context;

import app.core.WebViewLauncher;

public class PolicyHelper {

    public static void showPrivacyPolicy(Context context) {
        WebViewLauncher.openPrivacy(context);
    }

    public static void showUserAgreement(Context context) {
        WebViewLauncher.openTerms(context);
    }
}
