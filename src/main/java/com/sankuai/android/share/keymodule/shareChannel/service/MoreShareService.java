/*
 * Builds one plain-text message from the bean and opens the system share chooser with it. Opening
 * the chooser counts as success and is logged; a failed start fails the share with no error code.
 */
package com.sankuai.android.share.keymodule.shareChannel.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sankuai.android.share.R;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareHandler;
import com.sankuai.android.share.interfaces.presenter.ShareResultHandler;
import com.sankuai.android.share.keymodule.ShareChannel;
import com.sankuai.android.share.util.ShareBgNameUtils;

/**
 * The "more" channel: the system's share chooser with the title, content and link as text.
 */
public class MoreShareService extends ShareChannel {

    @Override
    public void share(Context context, ShareHandler.ShareChannel channel, ShareBaseBean shareBean, ShareCallback callback) {
        StringBuilder text = new StringBuilder();
        // Joins the non-empty title, content and link with newlines. For example, title "A", empty
        // content and link "u" give "A\nu"; if all three are empty the text is empty.
        for (String part : new String[]{shareBean.getTitle(), shareBean.getContent(), shareBean.getUrl()}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() > 0 ? "\n" : "").append(part);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, shareBean.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(send, context.getString(R.string.share_more_title));
        // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity; an
        // activity context starts it in its own task.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Any exception from starting, such as no app to handle the intent, fails MORE_SHARE with
        // a null error code and skips the log.
        try {
            context.startActivity(chooser);
        } catch (Exception e) {
            ShareResultHandler.handleFailed(ShareHandler.ShareChannel.MORE_SHARE, callback, null);
            return;
        }
        // Success is reported when the chooser opens, not when the user finishes sharing in the
        // app they pick.
        ShareResultHandler.handleSuccess(ShareHandler.ShareChannel.MORE_SHARE, callback);
        ShareBgNameUtils.reportShare(context, channel, shareBean);
    }
}
