/*
 * Login response: the base status code and description plus account fields such as user id, phone
 * number, device id, timestamps and purchase history. Gson fills all of them from snake_case keys.
 */
package com.welmevan.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginResult extends AbstractBaseData {
    /**
     * Boxed Integer and Long fields stay null when their key is missing, so callers that unbox
     * them must check first.
     */
    @SerializedName("create_ts")
    private Integer createTs;
    @SerializedName("device_uuid")
    private String deviceUuid;
    @SerializedName("now_ts")
    private Integer nowTs;
    @SerializedName("pay_history")
    private List<PayHistory> payHistory;
    @SerializedName("phone_num")
    private String phoneNum;
    @SerializedName("user_id")
    private Long userId;

    public Integer getCreateTs() {
        return createTs;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public Integer getNowTs() {
        return nowTs;
    }

    public List<PayHistory> getPayHistory() {
        return payHistory;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public Long getUserId() {
        return userId;
    }

    public void setCreateTs(Integer createTs) {
        this.createTs = createTs;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    /**
     * Overloads the base setStatusCode(int) with an Integer; a null argument throws when unboxed
     * into the int field.
     */
    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

    public void setNowTs(Integer nowTs) {
        this.nowTs = nowTs;
    }

    public void setPayHistory(List<PayHistory> payHistory) {
        this.payHistory = payHistory;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
