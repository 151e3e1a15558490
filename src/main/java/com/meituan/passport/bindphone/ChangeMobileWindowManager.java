/*
 * Manages the change-mobile prompt: a lazily created singleton reports the user's choice to the
 * server and asks the server whether the prompt should be shown. reportChangeMobileClick and
 * checkChangeMobile2 enqueue asynchronous calls, while checkChangeMobileNow, which both
 * checkChangeMobileRemind and checkChangeMobileWithScene use, runs its call on the calling thread.
 * A successful response body is serialized to a JSON string for onSuccess, and failures reach
 * onFail as an ApiException. Every method first asks PatchProxy whether a replacement is
 * registered for its numeric id, and if so dispatches to it and skips its own body.
 */
package com.meituan.passport.bindphone;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.UserCenter;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.BaseData;
import com.meituan.passport.pojo.ChangeMobileCheckData;
import com.meituan.passport.successcallback.OutcomeCallback;
import com.meituan.passport.utils.ApiServiceProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 换手机号窗口流程管理类, 用户引导是否进入换手机号流程.
 */
public class ChangeMobileWindowManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Default scene string sent with the report and with the check; checkChangeMobileWithScene
     * lets a caller send a different one.
     */
    public static final String REMIND_SCENE = "LOGIN_CHANGE_MOBILE_REMIND";
    /**
     * SOURCE retention makes the IntDef a lint-time check only; the value travels as its decimal
     * string, so UPDATE_MOBILE is sent as "4".
     */
    @Retention(value = RetentionPolicy.SOURCE)
    @IntDef({Choise.STILL_USE, Choise.UPDATE_MOBILE})
    public @interface Choise {
        // 仍使用原号码
        int STILL_USE = 3;
        // 换绑手机号
        int UPDATE_MOBILE = 4;
    }
    /**
     * volatile keeps the double-checked locking in getInstance sound, so another thread never sees
     * a partly constructed instance.
     */
    public static volatile ChangeMobileWindowManager instance;
    public static ChangeMobileWindowManager getInstance() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 11613336)) {
            return (ChangeMobileWindowManager) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 11613336);
        }
        // The first null check avoids locking once the instance exists; the second one, under the
        // lock, stops two racing threads from each creating an instance.
        if (instance == null) {
            synchronized (ChangeMobileWindowManager.class) {
                if (instance == null) {
                    instance = new ChangeMobileWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * 上报选择
     *
     * @param selection 上报用户选择
     * @param callback  上报回调
     */
    public void reportChangeMobileClick(@Choise int selection, final OutcomeCallback<String, ApiException> callback) {
        if (PatchProxy.isSupport(new Object[]{new Integer(selection), callback}, this, changeQuickRedirect, 651809)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(selection), callback}, this, changeQuickRedirect, 651809);
            return;
        }
        // The token is read when the call is made, so it always reflects the currently logged-in
        // user.
        final String token = UserCenter.getInstance(ContextSingleton.getContext()).getToken();
        Call<BaseData> call = ApiServiceProvider.getInstance().clickChangeMobileWindowBtn(token, String.valueOf(selection), REMIND_SCENE);
        com.sankuai.meituan.retrofit2.Callback<BaseData> responseCallback = new com.sankuai.meituan.retrofit2.Callback<BaseData>() {
            @Override
            public void onFailure(Call<BaseData> call, Throwable t) {
                if (callback != null) {
                    // An ApiException is passed on unchanged; any other throwable is wrapped with
                    // code 999 and "-999", keeping the original as the cause. A null throwable
                    // delivers no callback at all.
                    if (t instanceof ApiException) {
                        callback.onFail((ApiException) t);
                    } else if (t != null) {
                        callback.onFail(new ApiException(t.getMessage(), t, 999, "-999"));
                    }
                }
            }

            @Override
            public void onResponse(Call<BaseData> call, Response<BaseData> response) {
                // A missing body or unsuccessful status is reported through onFail.
                if (response != null
                        && response.body() != null
                        && response.isSuccessful()) {
                    BaseData baseData = response.body();
                    if (callback != null) {
                        String strData = "";
                        // If Gson throws, strData stays empty and onSuccess is still called with
                        // "".
                        try {
                            strData = new Gson().toJson(baseData);
                        } catch (Exception ignored) {
                        }
                        callback.onSuccess(strData);
                    }
                } else if (callback != null) {
                    callback.onFail(new ApiException("Request failed", null, 999, "-999"));
                }
            }
        };

        // enqueue returns at once; the result reaches the caller only through responseCallback.
        call.enqueue(responseCallback);
    }


    /**
     * 将异常转换为 ApiException 后回调失败
     *
     * @param callback 回调
     */
    public final void notifyFailure(Throwable e, OutcomeCallback<String, ApiException> callback) {
        if (PatchProxy.isSupport(new Object[]{e, callback}, this, changeQuickRedirect, 3092604)) {
            PatchProxy.accessDispatch(new Object[]{e, callback}, this, changeQuickRedirect, 3092604);
            return;
        }
        // The checks unwrap one level: a RuntimeException whose cause is an ApiException delivers
        // that inner ApiException, and anything else is wrapped with code 999 and "-999".
        if (e instanceof ApiException) {

            callback.onFail((ApiException) e);
        } else if (e.getCause() instanceof ApiException) {

            callback.onFail((ApiException) e.getCause());
        } else {

            callback.onFail(new ApiException(e.getMessage(), e, 999, "-999"));
        }
    }

    /**
     * @param callback 回调
     */
    @Deprecated
    public void checkChangeMobile2(final OutcomeCallback<String, ApiException> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 7976448)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 7976448);
            return;
        }
        final String token = UserCenter.getInstance(ContextSingleton.getContext()).getToken();
        Call<ChangeMobileCheckData> call = ApiServiceProvider.getInstance().checkChangeMobile(token, REMIND_SCENE);
        com.sankuai.meituan.retrofit2.Callback<ChangeMobileCheckData> responseCallback = new com.sankuai.meituan.retrofit2.Callback<ChangeMobileCheckData>() {
            @Override
            public void onFailure(Call<ChangeMobileCheckData> call, Throwable t) {
                if (callback != null) {
                    // Unlike reportChangeMobileClick, this goes through notifyFailure, so an
                    // ApiException nested as a cause is unwrapped.
                    notifyFailure(t, callback);
                }
            }

            @Override
            public void onResponse(Call<ChangeMobileCheckData> call, Response<ChangeMobileCheckData> response) {
                if (response != null && response.body() != null
                        && response.isSuccessful()) {
                    ChangeMobileCheckData data = response.body();
                    if (callback != null) {
                        String strData = "";
                        try {
                            strData = new Gson().toJson(data);
                        } catch (Exception ignored) {
                        }
                        callback.onSuccess(strData);
                    }
                } else if (callback != null) {
                    callback.onFail(new ApiException("Request failed", null, 999, "-999"));
                }
            }
        };

        call.enqueue(responseCallback);

    }

    /**
     * Synchronous version of the check: the result or failure is delivered on the calling thread
     * before this method returns.
     */
    public final void checkChangeMobileNow(final String remindScene, final OutcomeCallback<String, ApiException> callback) {
        if (PatchProxy.isSupport(new Object[]{remindScene, callback}, this, changeQuickRedirect, 15521573)) {
            PatchProxy.accessDispatch(new Object[]{remindScene, callback}, this, changeQuickRedirect, 15521573);
            return;
        }
        // With no callback there is nobody to receive the result, so no request is made.
        if (callback == null) {
            return;
        }
        final String token = UserCenter.getInstance(ContextSingleton.getContext()).getToken();
        Call<ChangeMobileCheckData> call = ApiServiceProvider.getInstance().checkChangeMobile(token, remindScene);
        try {
            // execute blocks the current thread until the server answers or the call fails.
            Response<ChangeMobileCheckData> response = call.execute();
            if (response != null
                    && response.body() != null
                    && response.isSuccessful()) {
                ChangeMobileCheckData data = response.body();
                String strData = "";
                try {
                    strData = new Gson().toJson(data);
                } catch (Exception ignored) {
                }
                callback.onSuccess(strData);
            } else {
                callback.onFail(new ApiException("Request failed", null, 999, "-999"));
            }
        } catch (Throwable throwable) {
            // Catching Throwable covers network errors and also anything thrown from
            // callback.onSuccess, so in that case onFail runs after onSuccess.
            notifyFailure(throwable, callback);
        }
    }

    /**
     * 检测是否需要弹窗
     *
     * @param callback 回调
     */
    public void checkChangeMobileRemind(final OutcomeCallback<String, ApiException> callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, 8590299)) {
            PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, 8590299);
            return;
        }
        // Blocks like checkChangeMobileNow, using the default REMIND_SCENE.
        checkChangeMobileNow(REMIND_SCENE, callback);
    }

    public void checkChangeMobileWithScene(@NonNull String remindScene, final OutcomeCallback<String, ApiException> callback) {
        if (PatchProxy.isSupport(new Object[]{remindScene, callback}, this, changeQuickRedirect, 12452950)) {
            PatchProxy.accessDispatch(new Object[]{remindScene, callback}, this, changeQuickRedirect, 12452950);
            return;
        }
        // Same blocking check, but with a scene chosen by the caller.
        checkChangeMobileNow(remindScene, callback);
    }

}
