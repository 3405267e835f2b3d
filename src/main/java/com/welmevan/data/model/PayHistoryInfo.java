/*
 * Deprecated purchase history list; unlike PayHistory, its entries keep buy_ts as a raw long with
 * no unit conversion.
 */
package com.welmevan.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Deprecated
public class PayHistoryInfo {
    /**
     * Without SerializedName, Gson matches this field by its own name, pay_history.
     */
    private List<PayInfo> pay_history;

    public List<PayInfo> getPay_history() {
        return pay_history;
    }

    public void setPay_history(List<PayInfo> pay_history) {
        this.pay_history = pay_history;
    }

    public static class PayInfo {
        @SerializedName("recharge_type")
        public String rechargeType;
        /**
         * Primitive long, so a missing buy_ts reads as 0.
         */
        @SerializedName("buy_ts")
        public long buyTs;

        public String getRechargeType() {
            return rechargeType;
        }

        public void setRechargeType(String rechargeType) {
            this.rechargeType = rechargeType;
        }

        public long getBuyTs() {
            return buyTs;
        }

        public void setBuyTs(long buyTs) {
            this.buyTs = buyTs;
        }
    }
}
