/*
 * Opens a server-chosen replacement for the home page. The constructor builds the home URL from
 * the environment scheme, "://", the host and "/cab/home"; fetchDowngradeConfig asks the page
 * downgrade API about that URL, and downgrade subscribes to the request. When the answer carries a
 * target URI, appendQueryParams adds the query parameters of the launching intent's data URI to
 * it, and jumpToTargetPage opens it through the activity and then finishes that activity. The
 * single subscription field is shared by downgrade and cancel: callers create the object, call
 * downgrade, and later call release to cancel.
 */
package com.meituan.android.qcsc.business.basebizmodule.downgrade;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.env.EnvManager;
import com.meituan.android.qcsc.business.model.config.PageDowngrade;
import com.meituan.android.qcsc.business.network.api.IPageDowngrade;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.business.util.QcscLogUtil;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Set;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeApiDowngrade {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the request started by downgrade. Each downgrade call cancels the previous one first,
     * so this object runs at most one fetch at a time.
     */
    public Subscription subscription;
    /**
     * Used to open the target page and finished after a successful jump. It is never cleared here.
     */
    public Activity activity;
    /**
     * Home page URL built in the constructor and sent as the key of the downgrade request. An
     * empty value makes downgrade do nothing.
     */
    public String homeUrl;

    //在for循环中解析 hornUrl,然后直接 append 在 URL 的后面
    public String appendQueryParams(String url, Uri hornUrl) {
        // Every method here starts with this PatchProxy check: if a replacement is registered, the
        // call is dispatched to it and the body below does not run.
        if (PatchProxy.isSupport(new Object[]{url, hornUrl}, this, changeQuickRedirect, 8952010)) {
            return (String)PatchProxy.accessDispatch(new Object[]{url, hornUrl}, this, changeQuickRedirect, 8952010);
        }
        if (!TextUtils.isEmpty(url) && hornUrl != null) {
            Set<String> queryParams = hornUrl.getQueryParameterNames();//“?”号后面的key集合
            if (queryParams != null && queryParams.size() > 0) {
                StringBuffer sb = new StringBuffer(url);
                boolean append = url.contains("?");
                // The names come back decoded and as a set, so a repeated key is written once with
                // its first value. Both key and value are re-encoded before appending.
                for (final String key : queryParams) {
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    if (append) {
                        sb.append("&").append(Uri.encode(key)).append("=").append(Uri.encode(hornUrl.getQueryParameter(key)));
                    } else {
                        sb.append("?").append(Uri.encode(key)).append("=").append(Uri.encode(hornUrl.getQueryParameter(key)));
                        append = true;
                    }
                }
                url = sb.toString();
            }
        }
        return url;
    }

    public void downgrade(final Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, 13862413)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this,
                    changeQuickRedirect, 13862413);
            return;
        }
        // With no home URL there is no request key, so nothing is fetched and any earlier
        // subscription is left as is.
        if (TextUtils.isEmpty(homeUrl)) {
            return;
        }
        // Drops a still-running fetch from an earlier call, so two responses cannot both open a
        // page.
        cancel();

        // The request runs on the io scheduler and both callbacks run on the main thread, where
        // the activity is started and finished.
        subscription = fetchDowngradeConfig().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberAdapter<PageDowngrade>() {

            @Override
            public void onSuccess(PageDowngrade pageDowngrade) {
                // Only a config with a non-empty targetUri causes a jump; a null result is
                // ignored. The launching intent's data URI supplies the query parameters carried
                // over to the target.
                if (pageDowngrade != null && !TextUtils.isEmpty(pageDowngrade.targetUri)) {
                    Uri intentUri;
                    if (intent != null) {
                        intentUri = intent.getData();
                    } else {
                        intentUri = null;
                    }
                    String target = pageDowngrade.targetUri;
                    target = appendQueryParams(target, intentUri);
                    //进行拼接处理，然后把拼接好的字符串加载出来
                    jumpToTargetPage(target);
                }
            }

            @Override
            public void onApiError(QcsNetworkException error) {
                // A null error or code -1 is ignored without logging. Other errors are logged with
                // their message, or with a fixed default text when the message is empty.
                if (error == null || error.code == -1) {
                    return;
                }
                String errMsg = TextUtils.isEmpty(error.message) ? "网络请求错误" : error.message;
                QcscLogUtil.logLegacyWithValue("try_catch_error", "home_page_download_jump", errMsg);
            }
        });
    }

    /**
     * The parameter shadows the homeUrl field: it is the target URL, and the field is not changed.
     * The activity is finished only after openSchemeUrl returns, so a Throwable while opening
     * leaves it running and is reported and logged instead.
     */
    public void jumpToTargetPage(String homeUrl) {
        if (PatchProxy.isSupport(new Object[]{homeUrl}, this, changeQuickRedirect, 7569376)) {
            PatchProxy.accessDispatch(new Object[]{homeUrl}, this,
                    changeQuickRedirect, 7569376);
            return;
        }
        if (TextUtils.isEmpty(homeUrl)) {
            QcscLogUtil.logLegacyWithValue("try_catch_error", "home_page_download_jump", "url is empty");
            return;
        }
        try {
            if (IntentUtils.isActivityAlive(activity)) {
                IntentUtils.openSchemeUrl(activity, homeUrl, true);
                activity.finish();
                QcscLogUtil.logMessage("try_catch_error", "home_page_download_jump");
            } else {
                // Logs the liveness flag followed directly by the URL, with no separator between
                // them.
                String msg = "isActivityAlive = " + IntentUtils.isActivityAlive(activity);
                String message = msg + homeUrl;
                QcscLogUtil.logLegacyWithValue("try_catch_error", "home_page_download_jump", message);
            }
        } catch (Throwable e) {
            ErrorLogger.Instance.report(e, "com.meituan.android.qcsc.business.basebizmodule.downgrade.HomeApiDowngradeCont",
                    "com.meituan.android.qcsc.business.basebizmodule.downgrade.HomeApiDowngradeCont.jumpToTargetPage(java.lang.String)");
            QcscLogUtil.logLegacyWithValue("try_catch_error", "home_page_download_jump", e.toString());
        }
    }

    /**
     * Static factory that only calls the constructor.
     */
    public static HomeApiDowngrade create(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 12743474)) {
            return (HomeApiDowngrade) PatchProxy.accessDispatch(new Object[]{activity}, null,
                    changeQuickRedirect, 12743474);
        } else {
            return new HomeApiDowngrade(activity);
        }
    }

    public HomeApiDowngrade(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 5715355)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this,
                    changeQuickRedirect, 5715355);
            return;
        }
        this.activity = activity;
        String env = EnvManager.getEnvConfig().getEnvironment();
        homeUrl = env + "://" + EnvManager.getEnvConfig().getHost() + "/cab/home";
    }

    public Observable<PageDowngrade> fetchDowngradeConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8376381)) {
            return (Observable<PageDowngrade>) PatchProxy.accessDispatch(new Object[0],
                    this, changeQuickRedirect, 8376381);
        }
        // With an empty homeUrl this emits a single null instead of calling the API. downgrade
        // already returns early in that case, so this matters only to direct callers.
        return TextUtils.isEmpty(homeUrl) ? Observable.just(null) : ApiManager.getInstance().getApi(IPageDowngrade.class).getPageDowngradeConfig(homeUrl);
    }

    public void cancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9140221)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, 9140221);
            return;
        }
        // The field is not nulled after unsubscribing; a later call finds it unsubscribed and does
        // nothing.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * Only cancels the pending fetch; the activity reference is kept.
     */
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9236781)) {
            PatchProxy.accessDispatch(new Object[0], this,
                    changeQuickRedirect, 9236781);
            return;
        }
        cancel();
    }
}
