/*
 * Obtains a device fingerprint from MTGuard and posts it to the credit-access service.
 * uploadFingerprint chains fetchDeviceFingerprint, which wraps MTGuard's callback in an RxJava
 * Observable, into postFingerprint2. postFingerprint2 builds the request body and calls
 * ICreditAccessService through ApiManager configured by CreditNetworkFactory. getDeviceFingerprint
 * returns the same kind of data directly instead of through a callback. One shared instance is
 * exposed through getInstance.
 */
package com.meituan.qcs.client.android.app.fingerprint;

import android.content.Context;

import com.meituan.android.common.dfingerprint.DFPDataCallBack;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.uuid.GetUUID;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class DeviceFingerprintManager {

    public DeviceFingerprintManager() {

    }

    public Observable<FingerprintResponse> uploadFingerprint(Context context) {
        // Nothing runs until the result is subscribed. A fingerprint failure reaches the
        // subscriber as an error, and flatMap then skips the post.
        return fetchDeviceFingerprint(context)
                .flatMap(fingerprint -> postFingerprint2(context, fingerprint));
    }

    public static Observable<FingerprintResponse> postFingerprint2(Context context, String fingerprint) {
        Map<String, String> requestBody = new HashMap<>();
        requestBody.put("uuid", GetUUID.getInstance().getUUID(context));
        requestBody.put("ctype", "android");
        requestBody.put("fingerprint", fingerprint);

        // The map is sent as the JSON body declared by the service's Content-Type header, and the
        // host comes from CreditNetworkFactory.getBaseUrl.
        return ApiManager.getInstance().createApi(ICreditAccessService.class, CreditNetworkFactory.class).postFingerprint(requestBody);
    }

    public static DeviceFingerprintManager getInstance() {
        return SingletonHolder.getInstance();
    }

    private void requestFingerprint(Context context, Subscriber subscriber) {
        MTGuard.deviceFingerprintData(new DfpInfoProvider(context), new DFPDataCallBack() {
            @Override
            public void onFailed(int code, String message) {
                // The failure code and message are folded into the exception text; for example,
                // code 3 with message "timeout" gives "code:3, message:timeout".
                subscriber.onError(new RuntimeException("code:" + code + ", message:" + message));
                subscriber.onCompleted();
            }

            @Override
            public void onSuccess(String fingerprint) {
                subscriber.onNext(fingerprint);
                subscriber.onCompleted();
            }
        });
    }

    public Observable<String> fetchDeviceFingerprint(Context context) {
        // Observable.create runs this lambda once per subscriber, so each subscription starts a
        // new MTGuard request.
        return Observable.create(subscriber -> requestFingerprint(context, subscriber));
    }

    public String getDeviceFingerprint(Context context) {
        // This overload takes no callback and hands back the fingerprint as its return value.
        return MTGuard.deviceFingerprintData(new DfpInfoProvider(context));
    }


    public static final class SingletonHolder {

        /**
         * Created when SingletonHolder is first loaded, which happens once, so getInstance returns
         * the same object on every call.
         */
        public static final DeviceFingerprintManager instance = new DeviceFingerprintManager();

        public static DeviceFingerprintManager getInstance() {
            return instance;
        }
    }
}
