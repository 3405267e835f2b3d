/*
 * Fills the base status fields from an org.json object. status_code is required and throws
 * JSONException when absent, while desc keeps its previous value when missing.
 */
package com.welmevan.data.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskResult extends AbstractBaseData {
    public TaskResult() {

    }

    public void readFromJson(JSONObject json) throws JSONException {
        this.statusCode = json.getInt("status_code");
        if (json.has("desc")) {
            this.desc = json.getString("desc");
        }
    }
}
