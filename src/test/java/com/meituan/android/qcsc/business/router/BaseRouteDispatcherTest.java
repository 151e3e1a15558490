package com.meituan.android.qcsc.business.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.meituan.android.qcsc.business.router.urlhandler.BaseUrlDispatchHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseRouteDispatcherTest {

    @Test
    public void aResultAfterCreateReachesTheHandlerAndFinishesTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] resultCodes = {0};
        BaseRouteDispatcher dispatcher = new BaseRouteDispatcher() {
        };
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("meituanqcsc://qcs.meituan.com/cab/home"));
        dispatcher.dispatch(activity, intent);
        dispatcher.urlHandler = new BaseUrlDispatchHandler() {
            @Override
            public void handleActivityResult(Activity activity, Intent routeIntent, int reqCode, int resultCode, Intent data) {
                resultCodes[0] = resultCode;
            }
        };

        dispatcher.onCreate(activity);
        dispatcher.onActivityResult(activity, 7, Activity.RESULT_OK, new Intent());

        assertEquals(Activity.RESULT_OK, resultCodes[0]);
        assertTrue(activity.isFinishing());
    }
}
