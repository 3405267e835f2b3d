/*
 * Asks for a new title for an AccountsTable record, with its current title shown as the input
 * hint, and reports the outcome to an EditTitleListener. Both buttons hide the soft keyboard
 * before calling back. Neither button closes the dialog, so the listener must dismiss it.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import app.common.helper.CommonUtils;
import com.welmevan.R;
import com.welmevan.data.model.db.AccountsTable;

public class EditTitleDialog extends Dialog implements View.OnClickListener {
    public AccountsTable account;
	public EditTitleListener listener;
    public EditText nameInput;

    public EditTitleDialog(Context context, AccountsTable account, EditTitleListener listener) {
		super(context, R.style.BaseDialog);
		setContentView(R.layout.dialog_edit_title);
		setCancelable(false);
		setCanceledOnTouchOutside(false);

		this.account = account;
		this.listener = listener;

		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setOnClickListener(this);

		nameInput = findViewById(R.id.name);
		// The current title is set as a hint, not as text, so the field starts empty. Confirming
		// without typing therefore passes an empty string to onConfirm.
		nameInput.setHint(this.account.getTitle());
	}

	@Override public void onClick(View v) {
		if (v == null) {
			return;
		}
		if (CommonUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.btn_left:
				CommonUtils.hideKeyboardFromWindow(getWindow());
				listener.onCancel(this);
				break;
			case R.id.btn_right:
				CommonUtils.hideKeyboardFromWindow(getWindow());
				listener.onConfirm(this, nameInput.getText().toString().trim());
				break;
		}
	}

	public interface EditTitleListener {
		void onConfirm(EditTitleDialog dialog, String name);
		void onCancel(EditTitleDialog dialog);
	}
}
