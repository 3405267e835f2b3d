/*
 * One purchase record whose buy time arrives in seconds and is exposed in milliseconds.
 */
package com.welmevan.data.model;

import com.google.gson.annotations.SerializedName;

public class PayHistory {
    @SerializedName("recharge_type")
    private String rechargeType;
    @SerializedName("buy_ts")
    private Integer buySecond;

    //服务端返回的是second（秒）——SecondTimeStamp(),
    //客户端的是毫秒（millisecond ms）——MillisecondLongTimeStamp()
    public long getBuyTs() {
        // The 1000L makes the multiplication long, so e.g. 1700000000 s becomes 1700000000000 ms
        // without int overflow; buySecond must be non-null for the unboxing.
        return buySecond * 1000L;
    }

    public String getRechargeType() {
        return rechargeType;
    }

    public void setBuySecond(Integer buyTs) {
        this.buySecond = buyTs;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }
}
