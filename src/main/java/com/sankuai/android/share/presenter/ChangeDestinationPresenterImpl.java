package com.sankuai.android.share.presenter;

import android.app.Activity;

import com.sankuai.android.share.ShareLauncher;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.constant.ShareParams;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareHandler;
import com.sankuai.android.share.keymodule.shareChannel.service.ShareServiceDispatcher;

/**
 * The share entry of screens that name channels by {@link ShareParams.ShareChannel}: shares the
 * bean straight through the channel's service, without the panel.
 */
public class ChangeDestinationPresenterImpl {

    public static void share(Activity activity, ShareParams.ShareChannel channel, ShareBaseBean shareBaseBean, ShareCallback callback) {
        ShareHandler.ShareChannel shareChannel = channel == null ? ShareHandler.ShareChannel.INVALID
                : ShareHandler.ShareChannel.valueOf(channel.name());
        ShareLauncher.prepare();
        ShareServiceDispatcher.dispatch(activity, shareChannel, shareBaseBean, callback);
    }
}
