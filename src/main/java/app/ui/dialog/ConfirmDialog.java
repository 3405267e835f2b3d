/*
 * Shows a non-cancelable two-button confirmation dialog and forwards each button tap to a
 * ConfirmListener, passing the dialog itself. The dialog never dismisses itself, so the listener
 * decides whether to close it. content, leftButton and rightButton are public so callers can set
 * their text after construction.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.common.helper.CommonUtils;
import com.welmevan.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
	public ConfirmListener listener;
    public TextView content;
	public TextView leftButton;
	public TextView rightButton;

    public ConfirmDialog(Context context, ConfirmListener listener) {
		super(context, R.style.BaseDialog);
		setContentView(R.layout.dialog_confirm);
		setCancelable(false);
		setCanceledOnTouchOutside(false);

		this.listener = listener;

		content = findViewById(R.id.content);
		leftButton = findViewById(R.id.btn_left);
		rightButton = findViewById(R.id.btn_right);

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	@Override public void onClick(View v) {
		if (v == null) {
			return;
		}
		// Taps that CommonUtils.isFastClick flags are dropped before they reach the listener.
		if (CommonUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.btn_left:
				listener.onLeftClick(this);
				break;
			case R.id.btn_right:
				listener.onRightClick(this);
				break;
		}
	}

	public interface ConfirmListener {
		void onLeftClick(ConfirmDialog dialog);
		void onRightClick(ConfirmDialog dialog);
	}
}
