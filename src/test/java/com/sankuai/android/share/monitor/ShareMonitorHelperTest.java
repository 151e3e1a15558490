/*
 * Checks that a monitor made by the factory for the QQ response event turns success, uninstalled
 * and error reports into that event name with a suffix, and sends a map built from the share bean.
 * A recording monitor is put into SkyeyeManager's static field before the reports and removed
 * after the test. The helper's reports therefore land in the recorder in call order.
 */
package com.sankuai.android.share.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareHandler;
import com.sankuai.meituan.skyeye.library.core.ISkyeyeMonitor;
import com.sankuai.meituan.skyeye.library.core.SkyeyeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShareMonitorHelperTest {

    /**
     * Stands in for the monitoring backend. Each of its two recording methods appends one string
     * argument to types and keeps the map, so the test can read event names in order, and the data
     * of the latest one, whichever method is used. The other two methods drop what they get.
     */
    static class Recorder implements ISkyeyeMonitor {
        final List<String> types = new ArrayList<>();
        Map lastData;

        @Override
        public void a(String module, String type, String templateInfo, Map data) {
            types.add(templateInfo);
            lastData = data;
        }

        @Override
        public void b(String business, String module, String pageName, String type, Map data) {
            types.add(pageName);
            lastData = data;
        }

        @Override
        public void reportNormal(String tag, String category, String data, Map extra) {
        }

        @Override
        public void reportError(String tag, String category, String param, String error, Map extra) {
        }
    }

    @After
    public void tearDown() {
        // The monitor field is static, so it is cleared to keep later tests from reporting into
        // this recorder.
        SkyeyeManager.monitor = null;
    }

    @Test
    public void aChannelsMonitorReportsSuccessFailureAndCancelUnderItsEventWithTheSharesPageAndCid() {
        Recorder recorder = new Recorder();
        SkyeyeManager.monitor = recorder;
        // The bean carries a link, which the report data is expected to describe as shareType
        // link.
        ShareBaseBean bean = new ShareBaseBean("行程分享", "content", "https://example.com/trip");
        // cid is set on the field directly and read back from the report data.
        bean.cid = "c_trip";
        // The factory returns a wider type, while the helper methods take a ShareResultMonitor,
        // hence the cast.
        ShareResultMonitor monitor = (ShareResultMonitor) ShareMonitorFactory.getInstance()
                .createMonitor(ShareMonitorConstants.QQ_RESPONSE, ShareHandler.ShareChannel.QQ, bean);

        // These three reports, in this order, map to _success, to _fail for uninstalled, and to
        // _cancel for error code -1. The recorder holds them at positions 0 to 2.
        ShareMonitorHelper.reportSuccess(monitor);
        ShareMonitorHelper.reportUninstalled(monitor);
        ShareMonitorHelper.reportError(monitor, -1, "cancelled");

        assertEquals(ShareMonitorConstants.QQ_RESPONSE + "_success", recorder.types.get(0));
        assertEquals(ShareMonitorConstants.QQ_RESPONSE + "_fail", recorder.types.get(1));
        assertEquals(ShareMonitorConstants.QQ_RESPONSE + "_cancel", recorder.types.get(2));
        // lastData comes from the third report, so these checks hold for the cancel report. The
        // test sets no page on the bean, and NONE is expected.
        assertEquals("c_trip", recorder.lastData.get("cid"));
        assertEquals("NONE", recorder.lastData.get("pageName"));
        assertEquals("link", recorder.lastData.get("shareType"));
        assertEquals("行程分享", recorder.lastData.get("mainTitle"));
        // The error text only has to contain the message passed in, so other wording around it is
        // allowed.
        assertTrue(String.valueOf(recorder.lastData.get("error")).contains("cancelled"));
    }
}
