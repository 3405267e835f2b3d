// Stand-in for the remote-data module's loading dialog (module.shared.kit.remote): a spinner while a file downloads.
package module.shared.kit.remote;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
