// Stand-in for the shared web-view launcher: shows a page shipped in assets in a WebView, hosted by SmartFragmentActivity.
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.qixinginc.module.smartapp.base.SmartFragmentActivity;
import com.welmevan.R;

public class WebViewLauncher extends Fragment {

    public static void openPrivacy(Context context) {
        open(context, "file:///android_asset/privacy_policy.html");
    }

    public static void openTerms(Context context) {
        open(context, "file:///android_asset/user_agreement.html");
    }

    private static void open(Context context, String url) {
        Intent intent = new Intent(context, SmartFragmentActivity.class);
        intent.putExtra("extra_fragment_class_name", WebViewLauncher.class.getName());
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(requireContext());
        webView.setId(R.id.web_view);
        webView.loadUrl(requireArguments().getString("url"));
        return webView;
    }
}
