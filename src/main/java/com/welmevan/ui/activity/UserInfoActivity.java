/*
 * Account page that shows login state, phone number and VIP expiry, and routes taps to login,
 * personal centre, VIP, agreement, privacy, feedback and about screens. refreshUserInfo redraws
 * from UserInfoManager and records loggedIn, which onClick reads to choose a destination. It runs
 * in onCreate, on each onResume, after the user-info query started in onResume, and on each
 * LoginEvent from EventBus.
 */
package com.welmevan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.ui.DefaultActivity;
import app.base.ui.UserInfoManager;
import app.common.helper.CommonUtils;
import app.common.helper.PayUtils;
import app.common.helper.UserInfoCallback;

import app.common.storage.StorageHub;
import module.shared.kit.legal.AgreementHelper;
import module.shared.kit.smart.page.fragment.AboutFragment;
import module.shared.kit.smart.page.fragment.FeedbackFragment;

import com.welmevan.R;
import com.welmevan.data.events.LoginEvent;
import com.welmevan.data.model.UserInfoRT;
import com.qixinginc.module.smartapp.base.SmartFragmentActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoActivity extends DefaultActivity implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;
    public ImageView userIconView;
    public TextView userNameText;
    public ImageView loginIconView;
    public TextView vipExpiryText;
    public View userTitleView;
    public View userInfoView;
    public View vipInfoView;
    public View feedbackView;
    public View aboutView;
    /**
     * Login state from the latest refresh. onClick acts on this snapshot, so it can lag behind
     * UserInfoManager until the next refresh.
     */
    public boolean loggedIn = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        userTitleView = findViewById(R.id.user_title);
        loginIconView = findViewById(R.id.iv_user_login);
        userIconView = findViewById(R.id.iv_user_icon);
        userNameText = findViewById(R.id.tv_user_name);
        vipExpiryText = findViewById(R.id.vip_expira);

        userInfoView = findViewById(R.id.user_info);
        vipInfoView = findViewById(R.id.vip_info);

        feedbackView = findViewById(R.id.user_feedback_info);
        aboutView = findViewById(R.id.about);

        // Runs before the listeners are attached, so loggedIn is set before any tap is handled.
        refreshUserInfo();

        userTitleView.setOnClickListener(this);
        userInfoView.setOnClickListener(this);
        vipInfoView.setOnClickListener(this);

        findViewById(R.id.privacy_info).setOnClickListener(this);
        findViewById(R.id.user_agreement_info).setOnClickListener(this);
        feedbackView.setOnClickListener(this);
        aboutView.setOnClickListener(this);

        EventBus.getDefault().register(this);
    }

    private void update() {
        refreshUserInfo();
    }

    public final void refreshUserInfo() {
        // Every visible field is set in both branches, so a redraw fully replaces the previous
        // state.
        loggedIn = UserInfoManager.getUserInfo().isLogin();
        if (loggedIn) {
            loginIconView.setVisibility(View.GONE);
            userIconView.setImageResource(R.drawable.touxiang);
            // Example: phone "13800000000" shows as "账号：13800000000".
            userNameText.setText("账号：" + UserInfoManager.getUserInfo().getPhoneNum());
            // Logged in, the name shows at 16sp in black; logged out, the login prompt shows at
            // 19sp in the accent color.
            userNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            userNameText.setTextColor(getResources().getColor(R.color.black));
            // The expiry line appears only for a logged-in VIP, with the formatted end timestamp
            // after the "VIP 有效期至" prefix.
            if (PayUtils.isVip()) {
                vipExpiryText.setVisibility(View.VISIBLE);
                String expira = "VIP 有效期至" + StorageHub.formatDate(PayUtils.getVipEndTs());
                vipExpiryText.setText(expira);
            } else {
                vipExpiryText.setVisibility(View.GONE);
            }
        } else {
            loginIconView.setVisibility(View.VISIBLE);
            userIconView.setImageResource(R.drawable.ren);
            userNameText.setText("点击登录");
            userNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            userNameText.setTextColor(getResources().getColor(R.color.color_FF7C79));
            vipExpiryText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the activity directly without calling super.onBackPressed.
        finish();
    }

    /**
     * Main-thread delivery lets a login elsewhere redraw views here directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        update();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
        // Queried on every resume. The callback redraws with whatever UserInfoManager then holds,
        // after the immediate refresh above.
        UserInfoManager.queryUserInfo(self, new UserInfoCallback() {
            @Override
            public void onUserInfo(UserInfoRT info) {
                // runOnUiThread moves the redraw to the main thread, because views must be touched
                // there whatever thread the callback uses.
                runOnUiThread(() -> refreshUserInfo());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // 防止快速点击
        if (CommonUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.user_title: {
                // When logged in, a tap on the title does nothing.
                if (!loggedIn) {
                    Intent it = new Intent(self, LoginRegisterActivity.class);
                    startActivity(it);
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
                break;
            }
            case R.id.user_info: {
                Intent it;
                // The user-info row opens the personal centre when logged in and the login screen
                // otherwise.
                if (loggedIn) {
                    it = new Intent(this, PersonalCenterActivity.class);
                } else {
                    it = new Intent(this, LoginRegisterActivity.class);
                }
                startActivity(it);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            }
            case R.id.vip_info: {
                Intent it = new Intent(this, VipInfoActivity.class);
                // Opens VipInfoActivity with EXTRA_VIP_INFO_FROM_OTHER set to false.
                it.putExtra("EXTRA_VIP_INFO_FROM_OTHER", false);
                startActivity(it);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            }
            case R.id.user_agreement_info: {
                AgreementHelper.openAgreement(this);
                break;
            }
            case R.id.privacy_info: {
                Intent it = new Intent(self, PrivacyPolicyMoreActivity.class);
                startActivity(it);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            }
            case R.id.user_feedback_info: {
                // Feedback and About open inside SmartFragmentActivity, which takes the fragment
                // class name in extra_fragment_class_name. Unlike the other branches, these two
                // have no slide transition.
                Intent intent = new Intent(this, SmartFragmentActivity.class);
                intent.putExtra("extra_fragment_class_name", FeedbackFragment.class.getName());
                startActivity(intent);
                break;
            }
            case R.id.about: {
                Intent intent = new Intent(this, SmartFragmentActivity.class);
                intent.putExtra("extra_fragment_class_name", AboutFragment.class.getName());
                startActivity(intent);
                break;
            }
        }
    }
}
