/*
 * Copies the resultStatus, result and memo entries of a raw result map into fields and renders
 * them back as JSON text.
 */
package com.welmevan.data.model;

import android.text.TextUtils;

import java.util.Map;

public class AliPayResult {
    private String resultStatus = "";
    private String result = "{}";
    private String memo = "";

    /**
     * A null map leaves all three defaults in place; keys other than the three handled below are
     * ignored.
     */
    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            switch (key) {
                case "resultStatus":
                    resultStatus = rawResult.get(key);
                    break;
                case "result":
                    // A null or empty result becomes {}, so toString never inserts an empty value
                    // in that unquoted slot.
                    result = rawResult.get(key);
                    result = TextUtils.isEmpty(result) ? "{}" : result;
                    break;
                case "memo":
                    memo = rawResult.get(key);
                    break;
            }
        }
    }

    @Override
    public String toString() {
        // result is inserted unquoted as raw JSON, while memo and resultStatus are wrapped in
        // quotes.
        return String.format("{\"memo\":\"%s\",\"result\":%s,\"resultStatus\":\"%s\"}",memo,result,resultStatus);
    }

}
