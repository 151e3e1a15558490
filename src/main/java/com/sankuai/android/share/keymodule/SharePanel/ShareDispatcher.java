/*
 * Routes one share request to its channel. dispatchShare creates a ShareExecutor for the channel
 * and fills in the bean's page info when it is empty. It then passes context, channel, bean,
 * callback and executor to ShareProcessorLink, which runs the share steps. dispatchShareAsync
 * drops requests whose context or bean is null, and otherwise hands a deferred dispatchShare call
 * to ActivityUtils.runOnReady.
 */
package com.sankuai.android.share.keymodule.SharePanel;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareHandler;
import com.sankuai.android.share.keymodule.ShareChannelFactory;
import com.sankuai.android.share.keymodule.ShareExecutor;
import com.sankuai.android.share.keymodule.processURL.ShareProcessorLink;
import com.sankuai.android.share.util.ActivityUtils;

/**
 * 分享指令分发器
 */
public class ShareDispatcher {
    /**
     * Redirect checked by PatchProxy at the start of both methods; isSupport decides for each call
     * whether the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void dispatchShare(final Context context, final ShareHandler.ShareChannel shareChannel, final ShareBaseBean bean,final ShareCallback callback) {
        Object[] os = {context, shareChannel, bean, callback};
        ChangeQuickRedirect changeQuickRedirect = ShareDispatcher.changeQuickRedirect;
        // When PatchProxy takes the call, accessDispatch handles it and none of the dispatch below
        // runs.
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 13008708)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 13008708);
            return;
        }
        // The executor is created before the page info is patched. bean must be non-null here
        // because it is dereferenced without a check, unlike in dispatchShareAsync.
        final ShareExecutor executor = ShareChannelFactory.createChannel(context, shareChannel);
        // 当前页面描述信息为空时补上
        if (TextUtils.isEmpty(bean.getPageInfo())) {
            bean.setPageInfo(ActivityUtils.getCurrentPageInfo());
        }
        // 使用处理代理模式来规范分享流程
        ShareProcessorLink.process(context, shareChannel, bean,callback, executor);
    }

    public static void dispatchShareAsync(final Context context,
                                     final ShareHandler.ShareChannel shareChannel,
                                     final ShareBaseBean bean,
                                     final ShareCallback callback) {
        Object[] os = {context, shareChannel, bean, callback};
        ChangeQuickRedirect changeQuickRedirect = ShareDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 16348160)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 16348160);
            return;
        }
        // A null context or bean returns silently, and the callback is never invoked.
        if (context == null || bean == null) {
            return;
        }
        // The lambda captures the same four arguments, so dispatchShare runs with them whenever
        // runOnReady invokes it.
        ActivityUtils.runOnReady(context, () -> dispatchShare(context, shareChannel, bean, callback));
    }

}
