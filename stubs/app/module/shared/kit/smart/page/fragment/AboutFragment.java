// Stand-in for the shared kit's AboutFragment: shows the app's name and version.
package module.shared.kit.smart.page.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.AppUtils;

public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(requireContext());
        text.setGravity(Gravity.CENTER);
        text.setTextSize(18);
        text.setText(AppUtils.getAppName() + "\n版本 " + AppUtils.getAppVersionName());
        return text;
    }
}
