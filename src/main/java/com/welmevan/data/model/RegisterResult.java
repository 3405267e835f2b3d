/*
 * Registration response adding device id, phone number, user id and creation time to the base
 * status fields, each mapped from its snake_case key.
 */
package com.welmevan.data.model;

import com.google.gson.annotations.SerializedName;

public class RegisterResult extends AbstractBaseData {

    @SerializedName("device_uuid")
    private String deviceUuid;
    @SerializedName("phone_num")
    private String phoneNum;
    /**
     * Primitive longs here, unlike LoginResult's boxed fields, so a missing user_id or create_ts
     * reads as 0 instead of null.
     */
    @SerializedName("user_id")
    private long userId;
    @SerializedName("create_ts")
    private long createTs;

    public long getCreateTs() {
        return createTs;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public long getUserId() {
        return userId;
    }

    public void setCreateTs(long createTs) {
        this.createTs = createTs;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
