/*
 * Gson model with memo and resultStatus mapped by name; the no-argument constructor leaves both
 * null until they are set or parsed.
 */
package com.welmevan.data.model;

import com.google.gson.annotations.SerializedName;

public class AliPayResultModel {
    @SerializedName("memo")
    private String memo;
    @SerializedName("resultStatus")
    private String resultStatus;

    public AliPayResultModel() {

    }

    public String getMemo() {
        return memo;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

}
