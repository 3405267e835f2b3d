/*
 * Gson model for payment configuration: a list of VIP benefits, each with a name and pay list
 * entries. Each entry has an id, name, price, day count and repeat flag. PayConfig reads these
 * entries to build its lookup maps.
 */
package com.welmevan.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayConfigClient {
    @SerializedName("vip_benefit")
    private List<VipBenefit> vipBenefit;

    public List<VipBenefit> getVipBenefit() {
        return vipBenefit;
    }

    public void setVipBenefit(List<VipBenefit> vipBenefit) {
        this.vipBenefit = vipBenefit;
    }

    /**
     * Static nested class, so Gson can create benefits without an outer instance; payList must be
     * non-null for PayConfig to iterate it.
     */
    public static class VipBenefit {
        @SerializedName("name")
        private String name;
        @SerializedName("pay_list")
        private List<PayList> payList;

        public String getName() {
            return name;
        }

        public List<PayList> getPayList() {
            return payList;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPayList(List<PayList> payList) {
            this.payList = payList;
        }

        public static class PayList {
            /**
             * Integer flag that PayConfig treats as allowed only when it equals 1.
             */
            @SerializedName("allow_repeat")
            private Integer allowRepeat;
            @SerializedName("days")
            private Integer days;
            @SerializedName("name")
            private String name;
            /**
             * The key PayConfig uses to index every one of its maps.
             */
            @SerializedName("pay_id")
            private String payId;
            /**
             * Boxed Double, so it stays null when pay_price is missing; PayConfig then stores
             * null, which its getPrice reports as 0.
             */
            @SerializedName("pay_price")
            private Double payPrice;

            public Integer getAllowRepeat() {
                return allowRepeat;
            }

            public Integer getDays() {
                return days;
            }

            public String getName() {
                return name;
            }

            public String getPayId() {
                return payId;
            }

            public Double getPayPrice() {
                return payPrice;
            }

            public void setAllowRepeat(Integer allowRepeat) {
                this.allowRepeat = allowRepeat;
            }

            public void setDays(Integer days) {
                this.days = days;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPayId(String payId) {
                this.payId = payId;
            }

            public void setPayPrice(Double payPrice) {
                this.payPrice = payPrice;
            }
        }
    }
}
