/*
 * Requests an SMS code. setParams stores MobileParams, and login builds the request-code service
 * with them and the fragment, then starts it. On success the result is posted to the view's
 * showSmsCode. Errors are reported to LoginMonitor, and one code is also shown on the view.
 * onDestroy clears fragment, so the failure report is skipped afterwards.
 */
package com.meituan.passport.login.fragment.presenter;

import android.support.v4.app.Fragment;

import com.meituan.passport.Passport;
import com.meituan.passport.converter.ApiErrorCallback;
import com.meituan.passport.converter.LoginCallback;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.pojo.request.PassportRequest;
import com.meituan.passport.pojo.response.SmsRequestCode;
import com.meituan.passport.presenter.BasePresenter;
import com.meituan.passport.service.RequestService;
import com.meituan.passport.service.ServiceType;
import com.meituan.passport.utils.LoginMonitor;

public class RequestCodePresenter extends BasePresenter<SmsRequestContract.LoginCallback> implements SmsRequestContract.LoginPresenter {

    public RequestCodePresenter(Fragment fragment, SmsRequestContract.LoginCallback view) {
        super(view);
        this.fragment = fragment;
    }

    public Fragment fragment;
    /**
     * Null until setParams receives MobileParams; login passes whatever it holds to the request.
     */
    public MobileParams mobileParams;

    @Override
    public void onDestroy() {
        super.onDestroy();
        fragment = null;
    }

    @Override
    public void login() {
        RequestService<MobileParams, SmsRequestCode> requestCode = Passport.getInstance().getService(ServiceType.TYPE_REQUESTCODE);
        requestCode.setRequest(mobileParams);
        requestCode.attachFragment(fragment);
        requestCode.setSuccessCallback(new LoginCallback<SmsRequestCode>() {
            @Override
            public void onSuccess(SmsRequestCode smsRequestCode) {
                showRequestResult(smsRequestCode);
            }
        });
        requestCode.setErrorCallback(new ApiErrorCallback() {
            @Override
            public boolean handleError(ApiException e, boolean isRetry) {
                if (fragment != null) {
                    if (e != null) {
                        // The failure is reported with 0 as its second argument and the error
                        // code.
                        LoginMonitor.getInstance().onRequestCodeFailed(fragment.getActivity(), 0, e.code);
                    }
                }
                // Only a first attempt, not a retry, failing with 101012 is shown here and returns
                // false; all other errors return true.
                if (!isRetry && e.code == 101012) {
                    showRequestError(e);
                    return false;
                }
                return true;
            }
        });
        requestCode.start();
    }

    @Override
    public void setParams(PassportRequest params) {
        if (params instanceof MobileParams) {
            this.mobileParams = (MobileParams) params;
        }
    }

    public final void showRequestError(final ApiException e) {
        if (getView() != null) {
            postWhenAttached(new Runnable() {
                @Override
                public void run() {
                    getView().showError(e);
                }
            });
        }
    }

    /**
     * Skips when the view is gone; otherwise posts showSmsCode through postWhenAttached.
     */
    public final void showRequestResult(final SmsRequestCode result) {
        if (getView() != null) {
            postWhenAttached(new Runnable() {
                @Override
                public void run() {
                    getView().showSmsCode(result);
                }
            });
        }
    }

    /**
     * Returns the stored params, which is null before setParams has received MobileParams.
     */
    public MobileParams getMobileParams() {
        return mobileParams;
    }
}
