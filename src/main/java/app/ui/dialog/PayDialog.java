/*
 * Non-cancelable payment prompt that shows the amount and reports the pay and close buttons to a
 * PayListener. Pay leaves the dialog open for the listener to handle, while close notifies the
 * listener and then dismisses.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.common.helper.CommonUtils;

import com.welmevan.R;

public class PayDialog extends Dialog implements View.OnClickListener {
    public double price;
    public PayListener listener;
    public TextView payButton;
    public TextView closeButton;

    public PayDialog(Context context, double price, PayListener listener) {
        super(context, R.style.BaseDialog);
        setContentView(R.layout.dialog_pay);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        this.listener = listener;
        this.price = price;

        this.payButton = findViewById(R.id.go_pay);
        this.payButton.setOnClickListener(this);
        this.closeButton = findViewById(R.id.dialog_colse);
        this.closeButton.setOnClickListener(this);

        TextView priceDescView = findViewById(R.id.price_desc);
        // The double is appended as is, with no rounding or currency formatting: 9.9 shows as
        // 支付金额：9.9元 and 10 shows as 支付金额：10.0元.
        priceDescView.setText(new StringBuilder().append("支付金额：").append(this.price).append("元").toString());
    }

    @Override public void onClick(View v) {
        if (v == null) {
            return;
        }
        if (CommonUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.go_pay:
                listener.onPay();
                break;
            case R.id.dialog_colse:
                listener.onClose();
                dismiss();
                break;
        }
    }

    public interface PayListener {
        void onPay();
        void onClose();
    }
}
