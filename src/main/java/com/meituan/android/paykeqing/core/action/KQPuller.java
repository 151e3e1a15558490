/*
 * Pulls one configuration entry over HTTP and hands the result to an RxJava subscriber, reporting
 * start, success and failure metrics along the way. The Builder fills in name, headers, subscriber
 * and params. build then puts the puller into the static INSTANCES map under its sequence id, and
 * that map keeps a reference until onRequestFinal removes it. pull subscribes the subscriber to an
 * Observable whose OnSubscribe comes from ConfigSubscribeFunc. startPull issues the request with
 * the puller as its own RequestListener, so the success, fail and final callbacks below complete
 * the subscriber and clean up.
 */
package com.meituan.android.paykeqing.core.action;

import android.text.TextUtils;

import com.meituan.android.paykeqing.KQReport;
import com.meituan.android.paykeqing.request.ApiRequest2;
import com.meituan.android.paykeqing.request.RequestListener;
import com.meituan.android.paykeqing.request.ResponseExtras;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public final class KQPuller implements RequestListener<String> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * startPull uses the test path when PayKeqingSdk debug mode is enabled and the prod path
     * otherwise.
     */
    public static final String TEST_PATH = "/horn/v1/modules/keqing_config_entry/test";
    public static final String PROD_PATH = "/horn/v1/modules/keqing_config_entry/prod";
    public static final String FOREGROUND = "foreground";
    public static final String BACKGROUND = "background";
    /**
     * build adds each puller here and onRequestFinal removes it, so the map holds pullers from
     * build until their request finishes.
     */
    public static final Map<Integer, KQPuller> INSTANCES = new HashMap<>();
    public String name;
    public Subscriber<KQPullResult> subscriber;
    /**
     * Set in startPull. It stays 0 if a callback arrives before that, and the reported duration is
     * then -1.
     */
    public long startTime;
    public int pullerId;
    public Map<String, String> headers;
    /**
     * Report parameters sent with every KQReport call. A null map is replaced by an empty HashMap
     * before each write.
     */
    public Map<String, Object> params;

    static {
        // Prepares the named counter that the constructor draws pullerId values from.
        com.meituan.android.paykeqing.utils.SequenceCounter.initCounter("kqPuller", 2748);
    }

    public KQPuller() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports support for this method, the call is forwarded and the fields
        // below are not initialised.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16645769)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16645769);
            return;
        }
        // Takes the next value of the kqPuller counter. It is used both as the INSTANCES key and
        // as the request code.
        this.pullerId = com.meituan.android.paykeqing.utils.SequenceCounter.nextValue("kqPuller");
        this.headers = new HashMap<>();
        this.params = new HashMap<>();
    }

    /**
     * These static accessors let the Builder reach the puller's fields.
     */
    public static String setName(KQPuller kQPuller, String str) {
        kQPuller.name = str;
        return str;
    }

    public static Map getHeaders(KQPuller kQPuller) {
        return kQPuller.headers;
    }

    public static Subscriber setSubscriber(KQPuller kQPuller, Subscriber subscriber2) {
        kQPuller.subscriber = subscriber2;
        return subscriber2;
    }

    public static int getPullerId(KQPuller kQPuller) {
        return kQPuller.pullerId;
    }

    public static Map getInstances() {
        return INSTANCES;
    }

    public static Map setParams(KQPuller kQPuller, Map map) {
        kQPuller.params = map;
        return map;
    }

    public static Builder builder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4321637)) {
            return (Builder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4321637);
        }
        return new Builder();
    }

    /**
     * Order matters: the request is issued first, then subscriber.onStart runs, then params and
     * startTime are stamped and the start is reported. subscriber must already be set, because
     * onStart is called on it without a null check.
     */
    public static void startPull(KQPuller kQPuller, Subscriber subscriber) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        String str = "/horn/v1/modules/keqing_config_entry/prod";
        if (PatchProxy.isSupport(new Object[]{kQPuller, subscriber}, null, changeQuickRedirect2, 12114196)) {
            PatchProxy.accessDispatch(new Object[]{kQPuller, subscriber}, null, changeQuickRedirect2, 12114196);
            return;
        }
        // Example: with debug off, str keeps the prod path; with debug on, the test path replaces
        // it.
        if (com.meituan.android.paykeqing.PayKeqingSdk.isDebugEnabled()) {
            str = "/horn/v1/modules/keqing_config_entry/test";
        }
        // Passing the puller to newBuilder makes it the listener for this request. pullerId goes
        // along as the request code, and headers from the Builder are attached.
        ApiRequest2.newBuilder(kQPuller).setPath(str).setRequestCode(kQPuller.pullerId).addHeaders(kQPuller.headers).execute();
        kQPuller.subscriber.onStart();
        if (kQPuller.params == null) {
            kQPuller.params = new HashMap();
        }
        // Records the foreground or background scene at start. The success and fail callbacks
        // overwrite it with the scene at completion.
        kQPuller.params.put("request_scenario", currentScene());
        kQPuller.startTime = System.currentTimeMillis();
        KQReport.reportRequestStart(kQPuller.name, kQPuller.params);
    }

    /**
     * Returns foreground while GlobalFlag is enabled and background otherwise. onRequestFail
     * compares against FOREGROUND to choose its report flag.
     */
    public static String currentScene() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11451796)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11451796);
        } else if (com.meituan.android.paykeqing.utils.GlobalFlag.isEnabled()) {
            return FOREGROUND;
        } else {
            return BACKGROUND;
        }
    }

    /**
     * Builds a new Observable for each call and passes the configured subscriber straight to
     * subscribe. ConfigSubscribeFunc decides what runs on subscription.
     */
    public void pull() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4325712)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4325712);
            return;
        }
        Observable.create(createOnSubscribe()).subscribe(this.subscriber);
    }

    public final Observable.OnSubscribe<KQPullResult> createOnSubscribe() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16386027)) {
            return (Observable.OnSubscribe) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16386027);
        }
        return ConfigSubscribeFunc.create(this);
    }

    /**
     * Writes the scene and the elapsed time into params and reports success. It then emits exactly
     * one KQPullResult built from the body and the server date, completes the subscriber and
     * unsubscribes it. The request code i is not read.
     */
    @Override
    public void onRequestSuccess(int i, String str, ResponseExtras responseExtras) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(i), str, responseExtras}, this, changeQuickRedirect2, 11606441)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), str, responseExtras}, this, changeQuickRedirect2, 11606441);
            return;
        }
        if (this.params == null) {
            this.params = new HashMap();
        }
        this.params.put("request_scenario", currentScene());
        long j = -1;
        Map<String, Object> map = this.params;
        String str2 = "duration";
        // Example: startTime 1000 and now 1250 give duration "250". A startTime of 0 leaves j at
        // -1.
        if (this.startTime != 0) {
            j = System.currentTimeMillis() - this.startTime;
        }
        map.put(str2, String.valueOf(j));
        KQReport.reportRequestSuccess(this.name, this.params);
        Subscriber<KQPullResult> subscriber2 = this.subscriber;
        if (subscriber2 != null) {
            // responseExtras is dereferenced here, so a success callback needs a non-null extras
            // object.
            subscriber2.onNext(KQPullResult.create(str, responseExtras.getServerDate()));
            this.subscriber.onCompleted();
            this.subscriber.unsubscribe();
        }
    }

    /**
     * Records the exception message, or "unknown" when exc is null, plus the scene and the
     * duration. It reports the failure, passing true only when the scene is foreground. The
     * subscriber then gets onError with the same exc, which may be null, and is unsubscribed
     * without onCompleted.
     */
    @Override
    public void onRequestFail(int i, Exception exc) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(i), exc}, this, changeQuickRedirect2, 8963949)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), exc}, this, changeQuickRedirect2, 8963949);
            return;
        }
        if (this.params == null) {
            this.params = new HashMap();
        }
        String currentScene = currentScene();
        Map<String, Object> map = this.params;
        String str = "errorMessage";
        String str2 = "unknown";
        if (exc != null) {
            str2 = exc.getMessage();
        }
        map.put(str, str2);
        this.params.put("request_scenario", currentScene);
        Map<String, Object> map2 = this.params;
        String str3 = "duration";
        long j = -1;
        if (this.startTime != 0) {
            j = System.currentTimeMillis() - this.startTime;
        }
        map2.put(str3, String.valueOf(j));
        KQReport.reportRequestFail(this.name, this.params, TextUtils.equals(currentScene, FOREGROUND));
        Subscriber<KQPullResult> subscriber2 = this.subscriber;
        if (subscriber2 != null) {
            subscriber2.onError(exc);
            this.subscriber.unsubscribe();
        }
    }

    /**
     * Drops this puller from INSTANCES using its own pullerId; the request code i is ignored.
     */
    @Override
    public void onRequestFinal(int i) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect2, 13892061)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect2, 13892061);
            return;
        }
        INSTANCES.remove(Integer.valueOf(this.pullerId));
    }

    /**
     * Each setter changes the single puller created in the constructor. A second build call
     * re-registers and returns that same instance.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public KQPuller puller;

        public Builder() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16255185)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16255185);
                return;
            }
            this.puller = new KQPuller();
        }

        public Builder setName(String str) {
            Object[] objArr = {str};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3939589)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3939589);
            }
            KQPuller.setName(this.puller, str);
            return this;
        }

        /**
         * A null map is ignored. Entries are merged into the existing headers, and a repeated key
         * takes the later value.
         */
        public Builder addHeaders(Map<String, String> map) {
            Object[] objArr = {map};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4630049)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4630049);
            }
            if (map != null) {
                KQPuller.getHeaders(this.puller).putAll(map);
            }
            return this;
        }

        /**
         * A repeated name replaces the earlier value for that header.
         */
        public Builder addHeader(String str, String str2) {
            Object[] objArr = {str, str2};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15898191)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15898191);
            }
            KQPuller.getHeaders(this.puller).put(str, str2);
            return this;
        }

        public Builder setSubscriber(Subscriber<KQPullResult> subscriber) {
            Object[] objArr = {subscriber};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5548086)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5548086);
            }
            KQPuller.setSubscriber(this.puller, subscriber);
            return this;
        }

        /**
         * Replaces the params reference outright, which may be null. startPull and the callbacks
         * then create an empty map before writing to it.
         */
        public Builder setParams(Map<String, Object> map) {
            Object[] objArr = {map};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2199851)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2199851);
            }
            KQPuller.setParams(this.puller, map);
            return this;
        }

        /**
         * Only registers the puller in INSTANCES; nothing is requested until pull is called on the
         * result.
         */
        public KQPuller build() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11921733)) {
                return (KQPuller) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11921733);
            }
            KQPuller.getInstances().put(Integer.valueOf(KQPuller.getPullerId(this.puller)), this.puller);
            return this.puller;
        }
    }
}
