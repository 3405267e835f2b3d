// Stand-in for the shared settings module's SettingsFragment: a plain list of rows opening the app's user and privacy pages.
package app.module.core.settings.page.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welmevan.R;
import com.welmevan.ui.activity.PrivacyPolicyMoreActivity;
import com.welmevan.ui.activity.UserInfoActivity;

public class SettingsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        addRow(list, R.id.settings_user_info, "个人信息", UserInfoActivity.class);
        addRow(list, R.id.settings_privacy, "隐私设置", PrivacyPolicyMoreActivity.class);
        return list;
    }

    private void addRow(LinearLayout list, int id, String title, Class<?> target) {
        TextView row = new TextView(requireContext());
        row.setId(id);
        row.setText(title);
        row.setTextSize(16);
        row.setPadding(48, 40, 48, 40);
        row.setOnClickListener(v -> startActivity(new Intent(requireContext(), target)));
        list.addView(row);
    }
}
