/*
 * Opens the messaging app on a new message whose body is the share's content and link. A started
 * activity counts as success and is logged; a failed start fails SMS with no error code.
 */
package com.sankuai.android.share.keymodule.shareChannel.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareHandler;
import com.sankuai.android.share.interfaces.presenter.ShareResultHandler;
import com.sankuai.android.share.keymodule.ShareChannel;
import com.sankuai.android.share.util.ShareBgNameUtils;

/**
 * The SMS channel: the messaging app with the content and link as the message body.
 */
public class SmsShareService extends ShareChannel {

    @Override
    public void share(Context context, ShareHandler.ShareChannel channel, ShareBaseBean shareBean, ShareCallback callback) {
        // With a link, the body is the content, a space, then the link, or just the link when the
        // content is empty; for example, "Hi" and "u" give "Hi u". Without a link the body is the
        // content alone.
        String body = TextUtils.isEmpty(shareBean.getUrl()) ? shareBean.getContent()
                : (TextUtils.isEmpty(shareBean.getContent()) ? "" : shareBean.getContent() + " ") + shareBean.getUrl();
        // The bare smsto: URI names no recipient, so the user picks one in the messaging app.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", body);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            ShareResultHandler.handleFailed(ShareHandler.ShareChannel.SMS, callback, null);
            return;
        }
        ShareResultHandler.handleSuccess(ShareHandler.ShareChannel.SMS, callback);
        ShareBgNameUtils.reportShare(context, channel, shareBean);
    }
}
