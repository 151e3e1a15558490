/*
 * Opens the call's url argument with an ACTION_VIEW intent. It answers success once the start
 * returns, fails with 520 when the url is missing and with 500 when starting throws.
 */
package com.dianping.titans.js.jshandler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens the page's "url" argument (any scheme) with the activity that handles it.
 */
public class OpenSchemeJsHandler extends BaseJsHandler {

    @Override
    public void exec() {
        String url = jsBean().argsJson == null ? null : jsBean().argsJson.optString("url");
        if (TextUtils.isEmpty(url)) {
            jsCallbackError(520, "url is empty");
            return;
        }
        Context context = jsHost().getActivity() != null ? jsHost().getActivity() : jsHost().getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Without an activity the intent is started from a plain context, which needs a new task.
        if (jsHost().getActivity() == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            jsCallback();
        } catch (Exception e) {
            jsCallbackError(500, "no activity for " + url);
        }
    }
}
