/*
 * Flattens PayConfigClient into four lookup maps keyed by pay id: price, name, repeat permission
 * and days. Each getter returns a default for an unknown id: 0, an empty string or false.
 */
package com.welmevan.data.model;


import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayConfig {
    /**
     * 包月
     */
    public static final String VIP_MONTH_TYPE = "baoyue";
    /**
     * 首次包月
     */
    public static final String VIP_MONTH_DISCOUNT_TYPE = "baoyue_shouci";
    /**
     * 包年
     */
    public static final String VIP_YEAR_TYPE = "baonian";
    /**
     * 包季
     */
    public static final String VIP_SEASON_TYPE = "baoji";


    private Map<String, Double> payType2price = new HashMap<>();
    private Map<String, String> payType2name = new HashMap<>();
    private Map<String, Boolean> payType2allowRepeat = new HashMap<>();
    private Map<String, Integer> payType2days = new HashMap<>();

    public PayConfig(PayConfigClient payConfigClient) {
        // Every pay list of every benefit goes into the same maps, so a pay id that appears twice
        // keeps the values of its last occurrence.
        for (PayConfigClient.VipBenefit vipBenefit: payConfigClient.getVipBenefit()) {
            List<PayConfigClient.VipBenefit.PayList> payLists = vipBenefit.getPayList();
            for(PayConfigClient.VipBenefit.PayList payList : payLists) {
                String id = payList.getPayId();
                // Only the value 1 counts as allowed; allowRepeat is unboxed for the comparison,
                // so it must be non-null.
                this.payType2allowRepeat.put(id, payList.getAllowRepeat() == 1);
                this.payType2price.put(id, payList.getPayPrice());
                this.payType2name.put(id, payList.getName());
                this.payType2days.put(id, payList.getDays());
            }
        }
    }

    public boolean isAllowRepeat(String payType) {
        Boolean isAllowRepeat = payType2allowRepeat.get(payType);
        return isAllowRepeat == null ? false: isAllowRepeat.booleanValue();
    }

    public double getPrice(String payType) {
        Double price = payType2price.get(payType);
        return price == null ? 0: price.doubleValue();
    }

    public String getPriceDisplay(String payType) {
        // E.g. a price of 12.0 displays as ￥12.0, because the double is appended with Java's
        // default formatting.
        return new StringBuilder("￥").append(getPrice(payType)).toString();
    }

    public String getName(String payType) {
        String payName = payType2name.get(payType);
        return payName == null ? "" : payName;
    }

    public int getDays(String payType) {
        Integer days = payType2days.get(payType);
        return days == null ? 0 : days.intValue();
    }
}
