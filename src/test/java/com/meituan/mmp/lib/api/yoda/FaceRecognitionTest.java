/*
 * Calls the face recognition API outside the inner app and checks that it reports failure through
 * onFail(JSONObject) with errCode -1 and the class's non-inner-app message, and that an
 * unsupported API name throws ApiException.
 */
package com.meituan.mmp.lib.api.yoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.meituan.mmp.lib.api.ApiException;
import com.meituan.mmp.main.IApiCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FaceRecognitionTest {

    @Test
    public void noAppStartsTheFaceCheckAndOtherEventsCantBeCalled() throws Exception {
        // A one-element array lets the anonymous callback hand the error back to the test; every
        // other callback path fails the test.
        final JSONObject[] failed = new JSONObject[1];
        IApiCallback callback = new IApiCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                fail();
            }

            @Override
            public void onFail() {
                fail();
            }

            @Override
            public void onFail(JSONObject error) {
                failed[0] = error;
            }

            @Override
            public void onCancel() {
                fail();
            }
        };
        FaceRecognition api = new FaceRecognition();
        api.invoke(FaceRecognition.supportedApiName, new JSONObject().put("requestCode", "r1"), callback);
        assertEquals(-1, failed[0].getInt("errCode"));
        assertEquals(FaceRecognition.nonInnerAppMsg, failed[0].getString("errMsg"));
        try {
            // A name other than supportedApiName is rejected by a throw, not through the callback.
            api.invoke("login", new JSONObject(), callback);
            fail();
        } catch (ApiException expected) {
        }
    }
}
