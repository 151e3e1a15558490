package com.dianping.titansmodel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds the user's uuid to the four base keys.
 */
public class UserInfoResult extends BaseResult2 {

    public String uuid;

    @Override
    public void writeToJSON(JSONObject jsonObject) {
        super.writeToJSON(jsonObject);
        try {
            jsonObject.put("uuid", this.uuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
