/*
 * Adapts a channel's share method to the ShareExecutor form that the dispatcher calls. execute
 * passes all four arguments to share unchanged, so a subclass only has to write share.
 */
package com.sankuai.android.share.keymodule;

import android.content.Context;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareHandler;

/**
 * A channel's share: executing it shares the bean through the channel.
 */
public abstract class ShareChannel implements ShareExecutor {

    /**
     * Each subclass reports its own outcome through the callback; the base class adds no checks
     * before calling it.
     */
    public abstract void share(Context context, ShareHandler.ShareChannel channel, ShareBaseBean shareBean, ShareCallback callback);

    @Override
    public void execute(Context context, ShareHandler.ShareChannel channel, ShareBaseBean shareBaseBean, ShareCallback shareCallback) {
        share(context, channel, shareBaseBean, shareCallback);
    }
}
