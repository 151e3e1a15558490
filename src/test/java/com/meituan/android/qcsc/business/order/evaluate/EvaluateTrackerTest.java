package com.meituan.android.qcsc.business.order.evaluate;

import static org.junit.Assert.assertTrue;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.qcsc.basesdk.reporter.ReportDispatcher;
import com.meituan.android.qcsc.business.order.model.order.OrderBaseInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EvaluateTrackerTest {

    private final List<Map<String, ?>> reported = new ArrayList<>();
    private final ReportDispatcher.EventListener listener = (type, page, cid, bid, params) -> reported.add(params);

    @After
    public void tearDown() {
        ReportDispatcher.getInstance().removeListener(listener);
        Statistics.getChannel(ReportDispatcher.getInstance().getSourceId()).removeTag(EvaluateTracker.EXTRA_PAGE_SOURCE_KEY);
    }

    @Test
    public void theOrderDetailReportCarriesTheOrder() {
        ReportDispatcher.getInstance().addListener(listener);
        OrderBaseInfo order = new OrderBaseInfo();
        order.orderId = "o42";

        EvaluateTracker.reportOrderDetail(RuntimeEnvironment.getApplication(), order,
                EvaluateTracker.FROM_ORDER_DETAIL, EvaluateTracker.PAY_PAGE_SOURCE, null);

        boolean found = false;
        for (Map<String, ?> params : reported) {
            found |= params != null && "o42".equals(params.get("orderId")) && Integer.valueOf(1).equals(params.get("isFromOrder"));
        }
        assertTrue(String.valueOf(reported), found);
    }
}
