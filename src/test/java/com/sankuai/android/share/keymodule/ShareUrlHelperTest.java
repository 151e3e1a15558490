package com.sankuai.android.share.keymodule;

import static org.junit.Assert.assertEquals;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareUrlHelperTest {

    @Test
    public void theShareIdJoinsAnExistingLchOrIsAppended() {
        ShareBaseBean bean = new ShareBaseBean("t", "c", "https://m.example/p?lch=abc&x=1");
        bean.shareId = "42";
        ShareUrlHelper.attachLchToShareUrl(RuntimeEnvironment.application, bean, ShareHandler.ShareChannel.QQ);
        assertEquals("https://m.example/p?lch=abc___appshare_42&x=1", bean.getUrl());

        bean.setUrl("https://m.example/p?x=1");
        ShareUrlHelper.attachLchToShareUrl(RuntimeEnvironment.application, bean, ShareHandler.ShareChannel.QQ);
        assertEquals("https://m.example/p?x=1&lch=appshare_42", bean.getUrl());
    }
}
