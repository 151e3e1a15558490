/*
 * Exposes two UI-thread calls that act on the caller's current activity. getPageResult reads the
 * result stored in PageResultCache for that activity, and setPageResult writes an Intent result
 * back through Activity.setResult. The setter does not touch the cache, so getPageResult does not
 * read back a value set here unless the cache is filled separately, for example through
 * saveResultFromIntent.
 */
package com.meituan.msi.api.result;

import android.app.Activity;
import android.content.Intent;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.ApiCallback;

public class PageResultApi implements IMsiApi {

    @MsiApiMethod(name = "getPageResult", response = PageResult.class, onUiThread = true)
    public void getPageResult(ApiCallback callback) {
        Activity activity = callback.getActivity();
        if (activity == null) {
            callback.onFail("activity is null", ApiError.getErrorByCode(58999));
            return;
        }

        PageResult result = PageResultCache.getInstance().getResult(activity);
        // When no result is stored, the call succeeds with code 0 and empty data instead of
        // failing.
        if (result == null) {
            result = new PageResult(PageResult.DEFAULT_RESULT_CODE, PageResult.DEFAULT_RESULT);
        }
        callback.onSuccess(result);
    }

    @MsiApiMethod(name = "setPageResult", request = PageResult.class, onUiThread = true)
    public void setPageResult(PageResult params, ApiCallback callback) {
        Activity activity = callback.getActivity();
        if (activity == null) {
            callback.onFail(PageResult.DEFAULT_RESULT, ApiError.getErrorByCode(58999));
            return;
        }

        int resultCode;
        switch (params.resultCode) {
            case PageResult.RESULT_OK:
                resultCode = Activity.RESULT_OK;
                break;
            case PageResult.RESULT_CANCEL:
                resultCode = Activity.RESULT_CANCELED;
                break;
            // Any other code passes through unchanged, e.g. 5 becomes setResult(5, intent).
            default:
                resultCode = params.resultCode;
        }
        Intent intent = new Intent();
        // The code goes both into an extra and into the activity result code.
        intent.putExtra(PageResult.SET_RESULT_CODE, resultCode);
        intent.putExtra(PageResult.SET_RESULT_KEY, params.resultData);
        activity.setResult(resultCode, intent);

        callback.onSuccess(PageResult.DEFAULT_RESULT);
    }
}
