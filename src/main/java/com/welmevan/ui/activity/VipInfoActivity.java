/*
 * VIP purchase screen that ties together the pay config, the login state and two dialogs. onCreate
 * only requests the pay config. The views and payConfig must be set before refreshPrices, which
 * derives monthType and the selected plan and then calls updateVipInfo for the user block. Clicks
 * switch plans, open a LoginDialog whose VipLoginListener posts a login, or open a PayDialog whose
 * ActivityCallback posts an order. queryVipStatus reloads the user info through VipInfoLoader a
 * bounded number of times, and onVipActive resets that count, redraws and posts PaySuccessEvent.
 */
package com.welmevan.ui.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.ui.DefaultActivity;
import app.base.ui.UserInfoManager;
import app.common.helper.CommonUtils;
import app.common.helper.PayUtils;
import app.common.http.HttpClient;
import app.common.storage.StorageHub;
import app.ui.dialog.LoadingDialog;
import app.ui.dialog.LoginDialog;
import app.ui.dialog.PayDialog;
import app.ui.listener.LoginCallback;
import app.ui.listener.PayCallback;
import app.ui.listener.PayConfigCallback;
import app.ui.listener.VipInfoLoader;

import module.shared.kit.legal.AgreementHelper;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welmevan.InitApp;
import com.welmevan.R;
import com.welmevan.data.events.PaySuccessEvent;
import com.welmevan.data.model.PayConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * VIP page: prices from the pay config, the user block, login and pay dialogs.
 */
public class VipInfoActivity extends DefaultActivity implements View.OnClickListener {
    public static final int REQUEST_CODE = 1001;
    /**
     * How many times the user info is asked again after a payment before giving up.
     */
    public static final int VIP_QUERY_TIMES = 3;

    public boolean fromOther;
    public PayConfig payConfig;
    /**
     * Starts as the plain month type. refreshPrices swaps it for the discount type while that one
     * can still be bought, and getSelectedType returns it for the month option.
     */
    public String monthType = PayConfig.VIP_MONTH_TYPE;
    /**
     * The chosen price view, compared by reference with priceMonth, priceSeason and priceYear. It
     * is null until the first refreshPrices sets it to the month.
     */
    public View selectedPrice;
    /**
     * Retries used by queryVipStatus. It is reset to 0 both by onVipActive and when the retries
     * run out.
     */
    public int vipQueryCount;

    public View contentLayout;
    public ImageView userImg;
    public TextView userName;
    public TextView vipTime;
    public TextView openVip;
    public View priceMonth;
    public View priceSeason;
    public View priceYear;
    public TextView firstMonthTitle;
    public TextView firstMonthPrice;
    public TextView firstRawPrice;
    public TextView monthPriceName;
    public TextView priceSeasonNum;
    public TextView priceSeasonDesc;
    public TextView priceYearNum;
    public TextView priceYearDesc;
    public TextView vipServiceAgreement;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false when the intent carries no such extra.
        fromOther = getIntent().getBooleanExtra("EXTRA_VIP_INFO_FROM_OTHER", false);
        setContentView(R.layout.activity_vip_info);
        contentLayout = findViewById(R.id.content);
        setupBackButton();

        HashMap<String, String> params = new HashMap<>();
        params.put("package_name", getPackageName());
        // PayConfigCallback binds the views through VipInfoInitRunnable once the config is read.
        HttpClient.Holder.INSTANCE.post("https://api.example/api/pay/pay_config/", params, new PayConfigCallback(this));
    }

    /**
     * Only called with false, from the request thread, when neither the server nor the cache gave
     * a config: the page closes.
     */
    public void onPayConfigLoaded(boolean loaded) {
        if (!loaded) {
            // Posted to the UI thread because the caller runs on the request thread.
            runOnUiThread(this::finish);
        }
    }

    public String getSelectedType() {
        // Season and year map to fixed types. Anything else, including a null selection, falls
        // back to monthType, so the month option buys the discounted month while refreshPrices has
        // chosen it.
        if (selectedPrice == priceSeason) {
            return PayConfig.VIP_SEASON_TYPE;
        }
        return selectedPrice == priceYear ? PayConfig.VIP_YEAR_TYPE : monthType;
    }

    /**
     * The first-month price stands in for the month while the user may still buy it.
     */
    public void refreshPrices() {
        boolean firstMonth = PayUtils.canRecharge(payConfig, PayConfig.VIP_MONTH_DISCOUNT_TYPE);
        monthType = firstMonth ? PayConfig.VIP_MONTH_DISCOUNT_TYPE : PayConfig.VIP_MONTH_TYPE;
        firstMonthTitle.setVisibility(firstMonth ? View.VISIBLE : View.GONE);
        firstMonthTitle.setText(payConfig.getName(PayConfig.VIP_MONTH_DISCOUNT_TYPE));
        firstRawPrice.setVisibility(firstMonth ? View.VISIBLE : View.GONE);
        firstRawPrice.setText(payConfig.getPriceDisplay(PayConfig.VIP_MONTH_TYPE));
        // The strike-through is OR'ed into the existing flags, so other paint flags survive and
        // repeated refreshes leave it set.
        firstRawPrice.setPaintFlags(firstRawPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        firstMonthPrice.setText(payConfig.getPriceDisplay(monthType));
        monthPriceName.setText(payConfig.getName(PayConfig.VIP_MONTH_TYPE));
        priceSeasonNum.setText(payConfig.getPriceDisplay(PayConfig.VIP_SEASON_TYPE));
        priceSeasonDesc.setText(payConfig.getName(PayConfig.VIP_SEASON_TYPE));
        priceYearNum.setText(payConfig.getPriceDisplay(PayConfig.VIP_YEAR_TYPE));
        priceYearDesc.setText(payConfig.getName(PayConfig.VIP_YEAR_TYPE));

        // The first refresh selects the month and later ones keep the user's choice. The three
        // setSelected calls then leave exactly one price view selected.
        if (selectedPrice == null) {
            selectedPrice = priceMonth;
        }
        priceMonth.setSelected(selectedPrice == priceMonth);
        priceSeason.setSelected(selectedPrice == priceSeason);
        priceYear.setSelected(selectedPrice == priceYear);
        // Every price refresh also redraws the login and VIP text.
        updateVipInfo(UserInfoManager.getUserInfo().getPhoneNum());
    }

    /**
     * Redraws the page after a login: the user's history decides the month price.
     */
    public void refreshViews() {
        contentLayout.setVisibility(View.VISIBLE);
        refreshPrices();
    }

    public void updateVipInfo(String phoneNum) {
        if (UserInfoManager.getUserInfo().isLogin()) {
            userImg.setImageResource(R.drawable.touxiang);
            // The phone number is shown only for a logged-in user; otherwise a login prompt
            // replaces it.
            userName.setText("账号：" + phoneNum);
        } else {
            userImg.setImageResource(R.drawable.ren);
            userName.setText("点击登录");
        }
        if (PayUtils.isVip()) {
            vipTime.setText("VIP 有效期至" + StorageHub.formatDate(PayUtils.getVipEndTs()));
        } else {
            vipTime.setText("未开通VIP");
        }
    }

    public static void onVipActive(VipInfoActivity activity) {
        activity.vipQueryCount = 0;
        activity.refreshViews();
        EventBus.getDefault().post(new PaySuccessEvent());
    }

    /**
     * Asks again for the user info a second later, a few times; then shows the page as it is.
     */
    public static void queryVipStatus(VipInfoActivity activity, LoadingDialog dialog) {
        // The increment happens after the comparison. With VIP_QUERY_TIMES 3, counts 0, 1 and 2
        // pass, so at most three delayed loads run, each 1000 ms after its call. The call that
        // sees 3 resets the count, dismisses the dialog and shows the page as it is.
        if (activity.vipQueryCount++ < VIP_QUERY_TIMES) {
            InitApp.mainHandler.postDelayed(new VipInfoLoader(activity, dialog), 1000);
        } else {
            activity.vipQueryCount = 0;
            dialog.dismiss();
            activity.refreshViews();
        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeat taps are dropped before any branch runs.
        if (CommonUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        // Price views are matched by reference, not by id.
        if (v == priceMonth || v == priceSeason || v == priceYear) {
            selectedPrice = v;
            refreshPrices();
        } else if (id == R.id.open_vip) {
            if (!UserInfoManager.getUserInfo().isLogin()) {
                new LoginDialog(self, new VipLoginListener(this)).show();
            } else if (!PayUtils.canRecharge(payConfig, getSelectedType())) {
                ToastUtils.showShort("该套餐不可重复购买");
            } else {
                // The callback is built first because the PayDialog needs it. The dialog is then
                // stored back on the callback so onPay can dismiss it.
                ActivityCallback callback = new ActivityCallback(this);
                callback.dialog = new PayDialog(self, payConfig.getPrice(getSelectedType()), callback);
                callback.dialog.show();
            }
        } else if (id == R.id.user_img) {
            if (!UserInfoManager.getUserInfo().isLogin()) {
                new LoginDialog(self, new VipLoginListener(this)).show();
            }
        } else if (id == R.id.vip_service_agreement) {
            AgreementHelper.openAgreement(this);
        }
    }

    /**
     * The login dialog's listener; LoginCallback reads its activity and phone.
     */
    public static class VipLoginListener implements LoginDialog.LoginListener {
        public final VipInfoActivity activity;
        public String phone;

        public VipLoginListener(VipInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClose() {
            // the dialog dismisses itself
        }

        @Override
        public void onLogin(LoginDialog dialog, String phone, String password, String smsCode) {
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showShort("请输入手机号");
                return;
            }
            if (!RegexUtils.isMobileSimple(phone)) {
                ToastUtils.showShort("请输入正确的手机号");
                return;
            }
            // Either credential is enough, and both are sent when both are filled.
            if (TextUtils.isEmpty(password) && TextUtils.isEmpty(smsCode)) {
                ToastUtils.showShort("请输入密码");
                return;
            }
            this.phone = phone;
            HashMap<String, String> params = new HashMap<>();
            params.put("package_name", activity.getPackageName());
            params.put("phone_num", phone);
            params.put("device_uuid", StorageHub.getPrefs().preferences.getString("KEY_DEVICE_UUID", ""));
            params.put("device_platform", "android");
            params.put("device_model", DeviceUtils.getModel());
            if (!TextUtils.isEmpty(password)) {
                // The password is sent only after StorageHub.encrypt; the SMS code goes as typed.
                params.put("password", StorageHub.encrypt(password));
            }
            if (!TextUtils.isEmpty(smsCode)) {
                params.put("verify_code", smsCode);
            }
            LoadingDialog loadingDialog = new LoadingDialog(activity.self);
            loadingDialog.show();
            // LoginCallback receives both the loading dialog and the login dialog, so closing
            // either one is left to it.
            HttpClient.Holder.INSTANCE.post("https://api.service.example/api/user/login/", params,
                    new LoginCallback(this, loadingDialog, dialog));
        }
    }

    /**
     * The pay dialog's listener; PayCallback reads its activity as outer.
     */
    public static class ActivityCallback implements PayDialog.PayListener {
        public final VipInfoActivity outer;
        public PayDialog dialog;

        public ActivityCallback(VipInfoActivity outer) {
            this.outer = outer;
        }

        @Override
        public void onPay() {
            // The pay dialog closes before the order request, and a loading dialog, handed to
            // PayCallback, covers the wait.
            dialog.dismiss();
            HashMap<String, String> params = new HashMap<>();
            params.put("package_name", outer.getPackageName());
            // The type is read at tap time, so for the month option it is the discount type
            // whenever refreshPrices chose it.
            params.put("pay_id", outer.getSelectedType());
            LoadingDialog loadingDialog = new LoadingDialog(outer.self);
            loadingDialog.show();
            HttpClient.Holder.INSTANCE.post("https://api.example/api/pay/alipay_order/", params,
                    new PayCallback(this, loadingDialog));
        }

        @Override
        public void onClose() {
            // the dialog dismisses itself
        }
    }
}
