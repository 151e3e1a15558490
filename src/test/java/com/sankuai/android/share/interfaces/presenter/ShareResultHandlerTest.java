/*
 * Plain JUnit test of ShareResultHandler.dispatchResult, which reports according to the callback's
 * type. A ShareCallbackAdapter receives the three-argument onShareResult that includes an error
 * code, while a plain ShareCallback receives the two-argument form. Four dispatches produce only
 * three entries, because the dispatch with a null callback records nothing and does not throw.
 */
package com.sankuai.android.share.interfaces.presenter;

import static org.junit.Assert.assertEquals;

import com.sankuai.android.share.constant.ShareConstants;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareCallbackAdapter;
import com.sankuai.android.share.interfaces.ShareHandler;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ShareResultHandlerTest {

    @Test
    public void adaptersGetTheErrorCodeOfAFailureAndPlainCallbacksTheResultOnly() {
        final List<String> heard = new ArrayList<>();
        ShareCallbackAdapter adapter = new ShareCallbackAdapter() {
            @Override
            public void onShareResult(ShareHandler.ShareChannel channel, ShareResult result, ShareConstants.ShareErrorCode errorCode) {
                // Nulls print as "null" in string concatenation, which makes a dropped error code
                // visible in the assertions.
                heard.add(channel + " " + result + " " + errorCode);
            }
        };
        ShareCallback plain = new ShareCallback() {
            @Override
            public void onShareResult(ShareHandler.ShareChannel channel, ShareResult result) {
                heard.add("plain " + channel + " " + result);
            }
        };
        ShareResultHandler.dispatchResult(ShareHandler.ShareChannel.QQ, ShareCallback.ShareResult.FAILED, adapter,
                ShareConstants.ShareErrorCode.Uninstalled);
        // Data is passed with a COMPLETE result, yet the adapter hears "COPY COMPLETE null", so
        // the error code is delivered only with a failure.
        ShareResultHandler.dispatchResult(ShareHandler.ShareChannel.COPY, ShareCallback.ShareResult.COMPLETE, adapter,
                ShareConstants.ShareErrorCode.Data);
        // A plain callback with a failure still gets only the channel and the result; the Data
        // code is not delivered.
        ShareResultHandler.dispatchResult(ShareHandler.ShareChannel.QZONE, ShareCallback.ShareResult.FAILED, plain,
                ShareConstants.ShareErrorCode.Data);
        // A null callback and a null code: nothing is recorded and no exception escapes.
        ShareResultHandler.dispatchResult(ShareHandler.ShareChannel.QZONE, ShareCallback.ShareResult.CANCEL, null, null);

        assertEquals(3, heard.size());
        assertEquals("QQ FAILED Uninstalled", heard.get(0));
        assertEquals("COPY COMPLETE null", heard.get(1));
        assertEquals("plain QZONE FAILED", heard.get(2));
    }
}
