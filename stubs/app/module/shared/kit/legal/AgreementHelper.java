// Stand-in for the shared kit's AgreementHelper: opens the user agreement page.
package module.shared.kit.legal;

import android.content.Context;

import app.core.WebViewLauncher;

public class AgreementHelper {

    public static void openAgreement(Context context) {
        WebViewLauncher.openTerms(context);
    }
}
