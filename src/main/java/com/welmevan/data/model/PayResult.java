package com.welmevan.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Order reply; pay_url is the order string handed to the pay SDK.
 */
public class PayResult extends AbstractBaseData {
    @SerializedName("pay_url")
    private String payUrl;

    public String getPayUrl() {
        return payUrl;
    }
}
