package com.dianping.titans.js;

import android.content.Context;
import android.content.Intent;

import com.dianping.titansmodel.BaseResult2;

/**
 * What a bridge performer answers to: the success, failure and action results of one call, and the
 * page it was made from.
 */
public interface IJSHandlerDelegate<R extends BaseResult2> {

    interface OnActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface OnDestroyListener {
        void onDestroy();
    }

    void successCallback(R response);

    void failCallback(R response);

    void actionCallback(R response);

    Context getContext();

    void setOnActivityResultListener(OnActivityResultListener listener);

    void setOnDestroyListener(OnDestroyListener listener);

    JsHost getJsHost();
}
