/*
 * Checks that UserInfo.writeToJSON writes the uuid alongside errorMsg and errorCode; errorCode is
 * left unset here and comes out as 0.
 */
package com.meituan.qcs.app.android.ui.webview;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @Test
    public void theUuidIsWrittenBesideTheResultFields() throws Exception {
        UserInfo userInfo = new UserInfo();
        userInfo.errorMsg = "user not login.";
        userInfo.uuid = "uuid-1";
        JSONObject json = userInfo.writeToJSON();
        assertEquals("uuid-1", json.getString("uuid"));
        assertEquals("user not login.", json.getString("errorMsg"));
        assertEquals(0, json.getInt("errorCode"));
    }
}
