package com.sankuai.android.share.common.bean;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareHandler;

/**
 * How a share through a channel ended, with the bean and the callback that waits for it.
 */
public class ShareResult {
    public ShareBaseBean shareBean;
    public ShareCallback callback;
    public ShareCallback.ShareResult status;
    public ShareHandler.ShareChannel channel;
}
