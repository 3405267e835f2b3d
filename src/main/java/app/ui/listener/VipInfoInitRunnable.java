/*
 * Binds the VIP screen's views to the activity's fields, taking the activity from the
 * PayConfigCallback it was given. It makes the activity the click listener for the avatar, the
 * open button, the three price options and the agreement link. It then fills in prices and queries
 * fresh user info, whose reply goes to a VipUserInfoCallback.
 */
package app.ui.listener;

import android.widget.ImageView;
import android.widget.TextView;

import com.welmevan.R;
import com.welmevan.ui.activity.VipInfoActivity;

import app.base.ui.UserInfoManager;

public final class VipInfoInitRunnable implements Runnable {

    public final PayConfigCallback holder;

    public VipInfoInitRunnable(PayConfigCallback payConfigCallback) {
        this.holder = payConfigCallback;
    }

    @Override
    public final void run() {
        VipInfoActivity target = holder.activity;
        target.userImg = (ImageView) target.findViewById(R.id.user_img);
        target.userName = (TextView) target.findViewById(R.id.user_name);
        target.vipTime = (TextView) target.findViewById(R.id.vip_time);
        target.userImg.setOnClickListener(target);
        target.openVip = (TextView) target.findViewById(R.id.open_vip);
        target.openVip.setOnClickListener(target);
        // The three price rows are kept as plain views; only the texts inside them are cast to
        // TextView.
        target.priceMonth = target.findViewById(R.id.price_month);
        target.priceSeason = target.findViewById(R.id.price_season);
        target.priceYear = target.findViewById(R.id.price_year);
        target.firstMonthTitle = (TextView) target.findViewById(R.id.first_month_title);
        target.firstMonthPrice = (TextView) target.findViewById(R.id.first_month_price);
        target.firstRawPrice = (TextView) target.findViewById(R.id.first_raw_price);
        target.monthPriceName = (TextView) target.findViewById(R.id.month_price_name);
        target.priceSeasonNum = (TextView) target.findViewById(R.id.price_season_num);
        target.priceSeasonDesc = (TextView) target.findViewById(R.id.price_season_desc);
        target.priceYearNum = (TextView) target.findViewById(R.id.price_year_num);
        target.priceYearDesc = (TextView) target.findViewById(R.id.price_year_desc);
        target.priceMonth.setOnClickListener(target);
        target.priceSeason.setOnClickListener(target);
        target.priceYear.setOnClickListener(target);
        target.vipServiceAgreement = (TextView) target.findViewById(R.id.vip_service_agreement);
        target.vipServiceAgreement.setOnClickListener(target);
        // Prices are shown from what is loaded now. VipInfoRefreshRunnable, built from a
        // VipUserInfoCallback, calls refreshPrices again later.
        target.refreshPrices();
        // The query goes through UserInfoManager, so a successful reply posts an
        // UpdateUserInfoEvent before VipUserInfoCallback receives the profile.
        UserInfoManager.queryUserInfo(target.self, new VipUserInfoCallback(target));
    }
}
