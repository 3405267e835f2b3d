package com.welmevan.data.model;

import lib.common.json.annotation.JsonField;

import java.util.List;

/**
 * Root of the pay configuration JSON, mapped from vip_benefit; PayConfig reads it without null
 * checks.
 */
public class PayConfigClient {
    @JsonField("vip_benefit")
    private List<VipBenefit> vipBenefit;

    public List<VipBenefit> getVipBenefit() {
        return vipBenefit;
    }

    public void setVipBenefit(List<VipBenefit> vipBenefit) {
        this.vipBenefit = vipBenefit;
    }

    /**
     * One VIP benefit, with its name and the list of purchasable options.
     */
    public static class VipBenefit {
        @JsonField("name")
        private String name;
        @JsonField("pay_list")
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

        /**
         * One purchase option. All fields are boxed and start null; PayConfig treats allowRepeat
         * as a flag where only 1 means repeatable and unboxes it directly.
         */
        public static class PayList {
            @JsonField("allow_repeat")
            private Integer allowRepeat;
            @JsonField("days")
            private Integer days;
            @JsonField("name")
            private String name;
            @JsonField("pay_id")
            private String payId;
            @JsonField("pay_price")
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
