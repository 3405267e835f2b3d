/*
 * Base for server response models, holding a status code and a description; only code 200 counts
 * as success. The handleStatusCode variants choose a message and show it as a short toast. They
 * prefer the server's desc, then a caller's fallback, then a text looked up by status code.
 */
package com.welmevan.data.model;

import com.blankj.utilcode.util.Utils;

import android.text.TextUtils;

import lib.common.data.prefs.AppPreference;
import com.google.gson.annotations.SerializedName;

import com.blankj.utilcode.util.ToastUtils;

public class AbstractBaseData {
    /**
     * Gson fills this from status_code; it stays 0 when the key is absent, which counts as
     * failure.
     */
    @SerializedName("status_code")
    public int statusCode = 0;
    public String desc = "";

    /**
     *
     * @return 状态码为"200"时，表示成功
     */
    public boolean isSuccessful() {
        return statusCode == 200;
    }

    /**
     * Shows the failure toast only when asked and the code is not 200; the returned value is the
     * same as isSuccessful().
     */
    public boolean isSuccessful(boolean canTipWarning) {
        boolean isSuccess = statusCode == 200;
        if (canTipWarning && !isSuccess) {
            handleStatusCode();
        }
        return isSuccess;
    }


    public String getDesc() {
        return desc;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * 根据服务器回应的statusCode，对用户做提示
     */
    public void handleStatusCode() {
        String finalDesc = TextUtils.isEmpty(desc) ? AppPreference.getStatusCodeDesc(Utils.getApp(), statusCode) : desc;
        ToastUtils.showShort(finalDesc);
    }

    /**
     * E.g. an empty desc with alternativeDesc set shows alternativeDesc; when both are empty the
     * text looked up for the code is shown.
     */
    public void handleStatusCode(String alternativeDesc) {

        String serverDesc = this.desc;
        String finalDesc = TextUtils.isEmpty(serverDesc) ? alternativeDesc : serverDesc;
        finalDesc = TextUtils.isEmpty(finalDesc) ? AppPreference.getStatusCodeDesc(Utils.getApp(), statusCode) : finalDesc;
        ToastUtils.showShort(finalDesc);
    }

}
