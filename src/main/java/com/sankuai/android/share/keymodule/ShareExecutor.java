/*
 * Single operation every share channel implements: ShareChannelFactory creates one per channel and
 * ShareUrlHelper.performShare calls execute once the bean is prepared.
 */
package com.sankuai.android.share.keymodule;

import android.content.Context;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareHandler;

public interface ShareExecutor {
    void execute(Context context, ShareHandler.ShareChannel channel, ShareBaseBean shareBaseBean, ShareCallback shareCallback);
}
