/*
 * jumpToLink first checks the url. It then builds a VIEW intent limited to this app's package and
 * starts it from the activity, or from the plain context in a new task when there is no activity.
 * Success is reported once startActivity returns.
 */
package com.meituan.msi.api.router;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.msi.api.ApiError;
import com.meituan.msi.bean.ApiCallback;

/**
 * Opens the link's page inside this app: the link is handed to the app's own activities.
 */
public class RouterApi implements IJumpToLink {
    public static final int CODE_EMPTY_URL = 10001;
    public static final int CODE_NO_PAGE = 10002;

    @Override
    public void jumpToLink(JumpToLinkParam param, ApiCallback callback) {
        // A null or empty url fails at once with 400 and CODE_EMPTY_URL, and nothing is started.
        if (TextUtils.isEmpty(param.url)) {
            callback.onError(400, "url is empty", ApiError.paramError(CODE_EMPTY_URL));
            return;
        }
        Activity activity = callback.getActivity();
        Context context = activity != null ? activity : callback.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(param.url));
        // Setting the package means only this app's activities can resolve the link.
        intent.setPackage(context.getPackageName());
        // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            callback.onError(500, "no page for " + param.url, ApiError.fromInnerCode(CODE_NO_PAGE));
            return;
        }
        callback.onSuccess(null);
    }
}
