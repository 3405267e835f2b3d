/*
 * Gson mapping for the user-info server response. It binds the snake_case keys to a nested user
 * record, the server's current time in seconds, and the payment history. UserInfoRT's constructor
 * reads it and scales both times to milliseconds. All fields are wrapper or reference types, so a
 * key missing from the JSON stays null instead of becoming zero.
 */
package com.welmevan.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserInfoResult extends AbstractBaseData {

    @SerializedName("user_info")
    private UserInfo userInfo;

    @SerializedName("now_ts")
    private Integer nowTs;

    @SerializedName("pay_history")
    private List<PayHistory> payHistory;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Nested user record; its values stay as sent by the server, and only UserInfoRT turns
     * create_ts into milliseconds.
     */
    public static class UserInfo {
        @SerializedName("user_id")
        private Integer userId;   // 用户 id
        @SerializedName("phone_num")
        private String phoneNum;
        @SerializedName("create_ts")
        private Integer createTs;    // 创建时间戳, seconds

        public Integer getCreateTs() {
            return createTs;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public Integer getUserId() {
            return userId;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }

        public void setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
        }

        public void setCreateTs(Integer createTs) {
            this.createTs = createTs;
        }
    }

    public Integer getNowTs() {
        return nowTs;
    }

    public List<PayHistory> getPayHistory() {
        return payHistory;
    }


    public void setNowTs(Integer nowTs) {
        this.nowTs = nowTs;
    }

    public void setPayHistory(List<PayHistory> payHistory) {
        this.payHistory = payHistory;
    }
}
