/*
 * Non-cancelable confirmation dialog with a title and two content lines. It forwards each button
 * tap to a TitleConfirmListener and then dismisses itself, so unlike ConfirmDialog the listener
 * need not close it. title, content1 and content2 are public so callers can fill in the text.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.common.helper.CommonUtils;
import com.welmevan.R;

public class TitleConfirmDialog extends Dialog implements View.OnClickListener {
	public TitleConfirmListener listener;
    public TextView title;
    public TextView content1;
    public TextView content2;
	public TextView leftButton;
	public TextView rightButton;

    public TitleConfirmDialog(Context context, TitleConfirmListener listener) {
		super(context, R.style.BaseDialog);
		setContentView(R.layout.dialog_confirm_title);
		setCancelable(false);
		setCanceledOnTouchOutside(false);

		this.listener = listener;

		title = findViewById(R.id.title);
		content1 = findViewById(R.id.content_1);
		content2 = findViewById(R.id.content_2);
		leftButton = findViewById(R.id.btn_left);
		rightButton = findViewById(R.id.btn_right);

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	@Override public void onClick(View v) {
		if (v == null) {
			return;
		}
		// Filtered taps neither call the listener nor close the dialog.
		if (CommonUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.btn_left:
				// The listener runs before dismiss, so it can still read the dialog's views while
				// it is showing.
				listener.onLeftClick(this);
				dismiss();
				break;
			case R.id.btn_right:
				listener.onRightClick(this);
				dismiss();
				break;
		}
	}

	public interface TitleConfirmListener {
		void onLeftClick(TitleConfirmDialog dialog);
		void onRightClick(TitleConfirmDialog dialog);
	}
}
