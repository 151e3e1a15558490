/*
 * Ends every API error it receives the same way: the error is reported as a risk-deny event and
 * then returned unchanged as an error observable. No dialog, routing or recovery takes place.
 */
package com.meituan.passport.handler.resume.recommend;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.babel.LoginBabelReporter;
import com.meituan.passport.handler.resume.ResumeHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

public class DefaultErrorResumeHandler<T> extends ResumeHandler<T> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public DefaultErrorResumeHandler(FragmentActivity activity) {
        super(activity);
        // If PatchProxy reports a redirect the call is dispatched there; this constructor has
        // nothing more to do either way.
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 12672887)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 12672887);
        }
    }

    @Override
    public Observable<T> errorResume(ApiException exception, FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{exception, activity}, this, changeQuickRedirect, 4402107)) {
            return (Observable<T>) PatchProxy.accessDispatch(new Object[]{exception, activity}, this, changeQuickRedirect, 4402107);
        }
        // Reported on every call, whatever the error code and whatever the login mode.
        LoginBabelReporter.reportRiskDeny(exception);
        return Observable.error(exception);
    }
}
