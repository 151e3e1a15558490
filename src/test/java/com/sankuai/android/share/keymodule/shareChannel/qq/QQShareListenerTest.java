package com.sankuai.android.share.keymodule.shareChannel.qq;

import static org.junit.Assert.assertEquals;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QQShareListenerTest {

    @Test
    public void theQqAnswersReachTheShareCallback() {
        final List<String> heard = new ArrayList<>();
        ShareCallback callback = new ShareCallback() {
            @Override
            public void onShareResult(ShareHandler.ShareChannel channel, ShareResult result) {
                heard.add(channel + " " + result);
            }
        };
        QQShareListener listener = new QQShareListener(callback, RuntimeEnvironment.application,
                ShareHandler.ShareChannel.QQ, new ShareBaseBean("t", "c", "https://m.example/p"));
        listener.onComplete(null);
        listener.onError(null);
        listener.onCancel();
        assertEquals(Arrays.asList("QQ COMPLETE", "QQ FAILED", "QQ CANCEL"), heard);
    }
}
