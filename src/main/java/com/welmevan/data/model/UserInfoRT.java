/*
 * Holds the current user's state in memory, either anonymous or built from a login or user-info
 * server response, and persists it as JSON in shared storage. Both response constructors turn the
 * server's creation time from seconds into milliseconds. They also pass the server clock to
 * saveServerTime, which stores it next to the device's elapsed-realtime reading. Setters turn a
 * null phone number or payment list into an empty value. load4sp copies fields back from the
 * snapshot that save2sp writes, and leaves the object unchanged when no snapshot is stored.
 */
package com.welmevan.data.model;

import android.os.SystemClock;
import android.text.TextUtils;

import app.common.storage.StorageHub;

import java.util.ArrayList;
import java.util.List;

public class UserInfoRT {
    private boolean isAnonymousUser;    // 是匿名用户
    private boolean isLogin;// 指示是否已经登录状态

    private long userId;// 用户 id; 匿名为 0
    private String phoneNum;
    private long createTs;   // 创建时间戳, ms
    private List<PayHistory> payHistoryList;    // 支付历史

    {
        // The instance initializer runs before every constructor body, so the no-arg constructor
        // yields an anonymous, logged-out user, and the response constructors overwrite these
        // defaults.
        isAnonymousUser = true;
        isLogin = false;
        userId = 0;
        setPhoneNum("");
        createTs = 0;
        payHistoryList = new ArrayList<>();
    }

    /**
     * Resets to the initializer's defaults, but gives a new payment list instead of emptying the
     * old one, so lists handed out earlier keep their entries; nothing is written to storage until
     * save2sp is called.
     */
    public void clear() {
        isAnonymousUser = true;
        isLogin = false;
        userId = 0;
        setPhoneNum("");
        createTs = 0;
        payHistoryList = new ArrayList<>();
    }

    public UserInfoRT(LoginResult loginResult) {
        isAnonymousUser = false;
        isLogin = true;
        userId = loginResult.getUserId();
        setPhoneNum(loginResult.getPhoneNum());
        // The 1000L makes the multiplication long, so a seconds value scales to milliseconds
        // without int overflow, e.g. 1500 becomes 1500000.
        createTs = loginResult.getCreateTs() * 1000L;
        // Writes server time into shared storage rather than into this object, so every login
        // overwrites the stored clock reference.
        saveServerTime(loginResult.getNowTs());
        setPayHistoryList(loginResult.getPayHistory());
    }

    public UserInfoRT(UserInfoResult userInfoResult) {
        isAnonymousUser = false;
        isLogin = true;
        userId = userInfoResult.getUserInfo().getUserId();
        setPhoneNum(userInfoResult.getUserInfo().getPhoneNum());
        createTs = userInfoResult.getUserInfo().getCreateTs() * 1000L;
        saveServerTime(userInfoResult.getNowTs());
        setPayHistoryList(userInfoResult.getPayHistory());
    }

    /**
     * Leaves only the initializer defaults; Gson also uses this constructor when load4sp parses
     * the snapshot.
     */
    public UserInfoRT() {
    }

    public boolean isAnonymousUser() {
        return isAnonymousUser;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public long getUserId() {
        return userId;
    }

    public String getPhoneNum() {
        // A null can still appear when a value is set without going through setPhoneNum, so it is
        // replaced lazily here.
        if (phoneNum == null) phoneNum = "";
        return phoneNum;
    }

    public long getCreateTs() {
        return createTs;
    }

    public List<PayHistory> getPayHistoryList() {
        // Same lazy null guard as getPhoneNum, so callers can iterate without checking.
        if (payHistoryList == null) payHistoryList = new ArrayList<>();
        return payHistoryList;
    }

    public void setAnonymousUser(boolean anonymousUser) {
        isAnonymousUser = anonymousUser;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum != null ? phoneNum : "";
    }

    public void setCreateTs(long createTs) {
        this.createTs = createTs;
    }

    public void setPayHistoryList(List<PayHistory> payHistoryList) {
        // A non-null list is kept by reference, so later changes made through the caller's list
        // show up here.
        this.payHistoryList = payHistoryList != null ? payHistoryList : new ArrayList<>();
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }


    /**
     * Server time (seconds) with the elapsedRealtime it came at; PayUtils.isVip counts on from them.
     */
    public static void saveServerTime(Integer nowTs) {
        // A null time leaves both stored keys as they were; otherwise seconds are scaled to
        // milliseconds and paired with elapsedRealtime, which counts from boot including sleep and
        // is not changed by clock edits.
        if (nowTs != null) {
            StorageHub.putLong("KEY_NOW_TS", nowTs * 1000L);
            StorageHub.putLong("KEY_REAL_TIME", SystemClock.elapsedRealtime());
        }
    }

    public void load4sp() {
        String json = StorageHub.getPrefs().getString("KEY_USER_INFO_RT");
        if (!TextUtils.isEmpty(json)) {
            // Fields are copied onto this instance instead of replacing it, so holders of this
            // object see the loaded values; the setters turn nulls from the JSON into empty
            // values.
            UserInfoRT userInfoRT = StorageHub.getGson().fromJson(json, UserInfoRT.class);
            isAnonymousUser = userInfoRT.isAnonymousUser;
            isLogin = userInfoRT.isLogin;
            userId = userInfoRT.userId;
            setPhoneNum(userInfoRT.phoneNum);
            createTs = userInfoRT.createTs;
            setPayHistoryList(userInfoRT.payHistoryList);
        }
    }

    public void save2sp() {
        // Gson writes all non-transient fields, including private ones, under their Java names,
        // which is the form load4sp reads back.
        StorageHub.putString("KEY_USER_INFO_RT", StorageHub.getGson().toJson(this));
    }
}
