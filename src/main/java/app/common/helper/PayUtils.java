/*
 * Decides membership from the user's purchase history. getPayRecords turns each stored purchase
 * into a start time and a duration, taking days per recharge type from the cached client pay
 * config. mergeVipRanges folds those into membership periods, isVip tests an estimated current
 * time against them, and getVipEndTs returns the end of the last period. canRecharge separately
 * blocks buying a non-repeatable type twice.
 */
package app.common.helper;

import android.os.SystemClock;
import android.text.TextUtils;

import app.base.ui.UserInfoManager;

import com.blankj.utilcode.util.LogUtils;

import com.welmevan.data.model.PayConfig;
import com.welmevan.data.model.PayConfigClient;
import com.welmevan.data.model.PayHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PayUtils {

    /**
     * A merged membership period; isVip treats both start and end as inclusive.
     */
    public static class VipRange {
        public long start;
        public long end;
    }

    public static class PayRecord {

        public long buyTs;
        public long durationMs;
    }

    public static final String TAG = "f";

    /**
     * Sorts records by buyTs in place, so the caller's list is reordered. A purchase made at or
     * before a period's end extends that end by its full duration instead of starting at the
     * purchase time; any other purchase opens a new period. Example: purchases at 0 and 5 of 10
     * each give [0, 20], and a purchase at 25 of 5 gives a second period [25, 30].
     */
    public static List<VipRange> mergeVipRanges(List<PayRecord> records) {
        Collections.sort(records, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                PayRecord p1 = (PayRecord) o1;
                PayRecord p2 = (PayRecord) o2;
                return Long.compare(p1.buyTs, p2.buyTs);
            }
        });
        List<VipRange> mergedList = new ArrayList<>();

        // 遍历数组，将每个区间插入到合并后的列表中
        for (PayRecord record : records) {
            boolean merged = false;
            for (VipRange mergedRange : mergedList) {
                if (record.buyTs < mergedRange.start) {
                    continue;
                }
                if (record.buyTs <= mergedRange.end) {
                    // 如果区间有重叠部分，则合并区间
                    mergedRange.end = mergedRange.end + record.durationMs;
                    merged = true;
                    break;
                }
            }

            // 如果区间没有与合并后的列表中的任何区间重叠，则将区间插入到合并后的列表中
            if (!merged) {
                VipRange mergedRange = new VipRange();
                mergedRange.start = record.buyTs;
                mergedRange.end = record.buyTs + record.durationMs;
                mergedList.add(mergedRange);
            }
        }
        return mergedList;
    }

    public static long getVipEndTs() {
        List<PayRecord> payHistory = getPayRecords();
        List<VipRange> vips = mergeVipRanges(payHistory);
        // Returns 0 when there is no usable purchase. Periods come out in order without overlap,
        // so the last one ends latest.
        return vips.size() == 0 ? 0 : vips.get(vips.size() - 1).end;
    }

    public static boolean isVip() {
        if (!UserInfoManager.getUserInfo().isLogin()) {
            LogUtils.log(4, TAG, "未登录，不是会员");
            return false;
        }
        List<PayRecord> payHistory = getPayRecords();
        // The current time is estimated as a stored timestamp plus the elapsed realtime since it
        // was stored, which ignores changes to the device clock. Example: 1,000,000 stored at
        // realtime 500, with realtime now 800, gives 1,000,300.
        long nowTs = app.common.storage.StorageHub.getPrefs().getLong("KEY_NOW_TS", 0L);
        long realTime = app.common.storage.StorageHub.getPrefs().getLong("KEY_REAL_TIME", 0L);
        long now = nowTs + SystemClock.elapsedRealtime() - realTime;
        LogUtils.log(4, TAG, app.common.storage.StorageHub.getGson().toJson(payHistory), "当前时间：" + now);
        boolean vip = false;
        List<VipRange> vips = mergeVipRanges(payHistory);
        for (VipRange v : vips) {
            if (now >= v.start && now <= v.end) {
                vip = true;
                break;
            }
        }
        LogUtils.log(4, TAG, vip ? "是会员" : "不是会员");
        return vip;
    }

    /**
     * True when the config allows repeating payType; otherwise false as soon as any past purchase
     * has the same recharge type.
     */
    public static boolean canRecharge(PayConfig config, String payType) {
        if (config.isAllowRepeat(payType)) {
            return true;
        }
        List<PayHistory> payHistory = UserInfoManager.getUserInfo().getPayHistoryList();
        if (payHistory.size() == 0) {
            return true;
        }
        for (PayHistory t : payHistory) {
            if (payType.equals(t.getRechargeType())) {
                return false;
            }
        }
        return true;
    }

    public static List<PayRecord> getPayRecords() {
        List<PayRecord> records = new ArrayList<>();
        String payConfigJson = app.common.storage.StorageHub.getPrefs().getString("KEY_PAY_CONFIG_CLIENT_JSON");
        // A missing or empty config yields an empty list, so isVip answers false and getVipEndTs
        // returns 0.
        PayConfigClient payConfigClient = TextUtils.isEmpty(payConfigJson) ? null : app.common.storage.StorageHub.getGson().fromJson(payConfigJson, PayConfigClient.class);
        if (payConfigClient == null) {
            LogUtils.log(4, TAG, "支付配置异常", payConfigJson);
            return records;
        }
        LogUtils.log(3, TAG, payConfigJson);
        PayConfig payConfig = new PayConfig(payConfigClient);
        List<PayHistory> payHistory = UserInfoManager.getUserInfo().getPayHistoryList();
        for (PayHistory t : payHistory) {
            PayRecord record = new PayRecord();
            record.buyTs = t.getBuyTs();
            String buyType = t.getRechargeType();
            int days = payConfig.getDays(buyType);
            // Types with no configured days are skipped rather than counted as zero-length.
            if (days == 0) {
                LogUtils.log(4, TAG, "无法找到对应支付类型的天数", buyType, payConfigJson);
                continue;
            }
            // The 1L makes the product long: 30 days is 2,592,000,000 ms, above the int maximum
            // 2,147,483,647.
            record.durationMs = days * 1L * 1000L * 24L * 60L * 60L;
            records.add(record);
        }
        return records;
    }
}
