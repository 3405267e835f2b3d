// Stand-in for the shared kit's FeedbackFragment: a text box and a send button that thanks the user.
package module.shared.kit.smart.page.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welmevan.R;

public class FeedbackFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout page = new LinearLayout(requireContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setPadding(48, 48, 48, 48);
        EditText text = new EditText(requireContext());
        text.setId(R.id.feedback_text);
        text.setHint("请输入您的意见或建议");
        text.setMinLines(5);
        Button send = new Button(requireContext());
        send.setId(R.id.feedback_send);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String feedback = text.getText().toString().trim();
            if (TextUtils.isEmpty(feedback)) {
                ToastUtils.showShort("请输入反馈内容");
                return;
            }
            LogUtils.i("feedback", feedback);
            text.setText("");
            ToastUtils.showShort("感谢您的反馈");
        });
        page.addView(text);
        page.addView(send);
        return page;
    }
}
