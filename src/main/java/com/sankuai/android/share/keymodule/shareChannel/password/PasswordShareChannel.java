/*
 * Wraps a caller's ShareCallback for password sharing: when a result arrives, it shows any pending
 * message ShareLauncher has tagged on the activity, clears that tag, then forwards the result to
 * the wrapped listener. The activity is held only through a WeakReference, so this wrapper does
 * not keep a finished screen from being collected. State changes are sent down the same path as
 * results, with no error code.
 */
package com.sankuai.android.share.keymodule.shareChannel.password;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.ShareLauncher;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareCallbackAdapter;
import com.sankuai.android.share.interfaces.ShareHandler;
import com.sankuai.android.share.interfaces.presenter.ShareResultHandler;
import com.sankuai.android.share.constant.ShareConstants;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

import java.lang.ref.WeakReference;

/**
 * 类描述：代理密码分享的状态监听接口的实现类
 */
public class PasswordShareChannel extends ShareCallbackAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;

    public PasswordShareChannel(Activity context, ShareCallback shareListener) {
        if (PatchProxy.isSupport(new Object[] {context, shareListener}, this, changeQuickRedirect, 9614981)) {
            PatchProxy.accessDispatch(new Object[] {context, shareListener}, this, changeQuickRedirect, 9614981);
            return;
        }
        this.shareListener = shareListener;
        this.activityRef = new WeakReference<>(context);
    }

    public ShareCallback shareListener;
    public WeakReference<Activity> activityRef;

    /**
     * 展示并清除当前页面的提示信息后，将分享结果转发给原监听者
     */
    @Override
    public void onShareResult(ShareHandler.ShareChannel shareType, ShareCallback.ShareResult result, ShareConstants.ShareErrorCode shareErrorCode) {
        if (PatchProxy.isSupport(new Object[]{shareType,result,shareErrorCode}, this, changeQuickRedirect, 5649235)) {
            PatchProxy.accessDispatch(new Object[]{shareType,result,shareErrorCode}, this, changeQuickRedirect,5649235);
            return;
        }
        // Three cases: a live activity has its tag read, cleared and shown if non-empty; a
        // finishing activity only has its tag cleared and no snackbar is shown; a collected
        // activity (null) is skipped. The result is forwarded in all three.
        Activity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            String  message = ShareLauncher.getContextTag(activity);
            // Clearing right after reading means the same message is not shown again for a later
            // result on this activity.
            ShareLauncher.clearTagMap(activity);
            if (!TextUtils.isEmpty(message)){
                SnackbarBuilder builder = new SnackbarBuilder(activity, message, -1);
                builder.show();
            }
        } else if (activity != null) {
            ShareLauncher.clearTagMap(activity);
        }
        ShareResultHandler.dispatchResult(shareType,result,this.shareListener,shareErrorCode);
    }

    @Override
    public void onShareStateChange(ShareHandler.ShareChannel shareType, ShareCallback.ShareResult result) {
        if (PatchProxy.isSupport(new Object[]{shareType,result}, this,changeQuickRedirect, 3601462)) {
            PatchProxy.accessDispatch(new Object[]{shareType,result}, this, changeQuickRedirect,3601462);
            return;
        }
        // A null error code is passed, so listeners receive a state change as a result that
        // carries no error code.
        onShareResult(shareType,result,null);

    }

}
