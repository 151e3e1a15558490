/*
 * Drives CFCA certificate work through the HKE SDK and the payment server. startAuthFlow chains a
 * real-name query, an HKE server random, a server identity signature and HKE authentication, then
 * passes a CFCAInfo describing the certificate state to a CertFlowCallback. startSign and
 * downloadCertificate build on that chain to sign a transaction or install a certificate. Each
 * server call goes through a SignRequestCallback held in requestCallback, which routes the result
 * by request code to the waiting Rx subscriber and copies selected fields into shared state. Calls
 * that use apiClient must come before release, which clears it.
 */
package com.meituan.android.pay.process.ntv.around;

import android.app.Activity;
import android.text.TextUtils;

import cn.com.cfca.sdk.hke.HKEApi;
import cn.com.cfca.sdk.hke.HKEException;
import cn.com.cfca.sdk.hke.data.AuthenticateInfo;
import cn.com.cfca.sdk.hke.data.CFCACertificate;

import com.meituan.android.cfca.HkeService;
import com.meituan.android.pay.common.analyse.AnalyseReporter;
import com.meituan.android.pay.common.payment.utils.PaymentUtils;
import com.meituan.android.pay.model.CFCAModel.CFCAInfo;
import com.meituan.android.pay.model.CFCAModel.CFCATokenInfo;
import com.meituan.android.pay.model.CFCAModel.CFCAValue;
import com.meituan.android.pay.model.CFCAModel.IdentifySignatureResult;
import com.meituan.android.pay.model.CFCAModel.RealNameInfo;
import com.meituan.android.pay.model.CFCAModel.ServerSignatureResult;
import com.meituan.android.pay.process.CertFlowCallback;
import com.meituan.android.pay.process.CertInstallCallback;
import com.meituan.android.pay.process.PayCallback;
import com.meituan.android.pay.retrofit.PayRequestService;
import com.meituan.android.paybase.common.analyse.AnalyseInfo;
import com.meituan.android.paybase.common.analyse.builder.AnalyseParamsBuilder;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.retrofit.RequestCallback;
import com.meituan.android.paybase.utils.ActivityUtils2;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.android.paycommon.lib.retrofit.PayRetrofitFactory;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * 数字证书：通过 HKEApi 完成实名认证、交易信息签名及数字证书的下载
 */
public class CfcaAuthFlow {

    /**
     * Request codes passed to PayRetrofitFactory.create and handed back to SignRequestCallback,
     * which dispatches on them. Results for certNotifyRequest are never forwarded to a subscriber.
     */
    public static final int certNotifyRequest = 23, realNameRequest = 21, identifySignRequest = 22, tranSignRequest = 24;
    /**
     * Both are captured once at construction and sent with the transaction-signature request.
     */
    public String traceId, payToken;
    public Activity activity;
    /**
     * Replaced by every server request, so it always refers to the callback of the most recent
     * one.
     */
    public SignRequestCallback requestCallback;
    public HkeService apiClient;

    public CfcaAuthFlow(Activity from) {
        // The "hke" dynamic library step runs before HKE is initialised and before its instance is
        // wrapped in HkeService, so keep this order.
        MTPayConfig.loadDynSo("hke");
        HkeInitHelper.initHke(from);
        this.traceId = AnalyseInfo.transId;
        this.payToken = PaymentUtils.getStringValue(from, "pay_token");
        this.apiClient = new HkeService(HKEApi.getInstance());
        this.activity = from;
    }

    public void startAuthFlow(final CertFlowCallback callback, final String scene) {
        AnalyseReporter.report("b_pay_ygwu8dbp_sc", new AnalyseParamsBuilder().
                put("scene", scene).
                put("action", "start").build(), ActivityUtils2.getContext(activity));
        // Shared across the whole chain: the identity-signature callback writes certUrl into it,
        // and the final onNext fills the certificate fields before it reaches the callback.
        final CFCAInfo data = new CFCAInfo();
        // A filter that returns false ends the chain without an item. Because onCompleted is
        // empty, the callback then hears nothing unless handleRealNameInfo already called it. Any
        // request or HKE error skips straight to onError.
        realNameInfoObservable(scene).filter(new Func1<RealNameInfo, Boolean>() {
            @Override
            public Boolean call(RealNameInfo realNameInfo) {
                return handleRealNameInfo(data, callback, scene, realNameInfo);
            }
        }).flatMap(new Func1<RealNameInfo, Observable<String>>() {
            @Override
            public Observable<String> call(RealNameInfo realNameInfo) {
                return requestHkeRandom(scene, realNameInfo);
            }
        }).filter(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return isNonEmpty(s);
            }
        }).flatMap(new Func1<String, Observable<IdentifySignatureResult>>() {
            @Override
            public Observable<IdentifySignatureResult> call(String s) {
                // The random from HKE is sent to the server for an identity signature, and that
                // request's callback also records userAuthHash as data's certUrl.
                return requestOrgSignature(scene, data, s);
            }
        }).filter(new Func1<IdentifySignatureResult, Boolean>() {
            @Override
            public Boolean call(IdentifySignatureResult signatureResult) {
                return hasUserAuthSig(signatureResult);
            }
        }).flatMap(new Func1<IdentifySignatureResult, Observable<AuthenticateInfo>>() {
            @Override
            public Observable<AuthenticateInfo> call(IdentifySignatureResult signatureResult) {
                return authenticate(scene, signatureResult);
            }
        }).subscribe(new Observer<AuthenticateInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
                String failMsg = (e instanceof HKEException) ? String.valueOf(((HKEException) e).getErrorCode()) : "获取证书状态异常";
                AnalyseReporter.report("b_pay_ygwu8dbp_sc", new AnalyseParamsBuilder().
                        put("scene", scene).
                        put("action", "fail").
                        put("fail_message", failMsg).build(), ActivityUtils2.getContext(activity));
            }

            @Override
            public void onNext(AuthenticateInfo authenticateInfo) {
                List<CFCACertificate> cfcaCertificateList = authenticateInfo.getCertificates();
                // With a certificate, its serial and Base64 content become mainText and minorText
                // and the state is modeDefault. With none, the state is modeSelected, which
                // CertDownloadCallback treats as needing a download.
                if (cfcaCertificateList.size() > 0) {
                    data.setMainText(cfcaCertificateList.get(0).getSerialNumber());
                    data.setMinorText(cfcaCertificateList.get(0).getContentBase64());
                    data.setCertHash(PayConstants.modeDefault);
                } else {
                    data.setCertHash(PayConstants.modeSelected);
                }
                AnalyseReporter.report("b_pay_ygwu8dbp_sc", new AnalyseParamsBuilder().
                        put("scene", scene).
                        put("action", "success").
                        put("succ_status", data.getCertHash()).build(), ActivityUtils2.getContext(activity));
                callback.onCertInfo(data);
            }
        });

    }

    public void startSign(final PayCallback callback) {
        // The certificate state goes straight into signContract, so only a modeDefault state with
        // content can be signed. A real-name or no-certificate state ends in the -11052 error.
        startAuthFlow(new CertFlowCallback() {
            @Override
            public void onCertInfo(CFCAInfo state) {
                signContract(state, callback);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        }, "cashier_pay");
    }

    public void downloadCertificate(final CertInstallCallback callback, final String resultCode, final String scene) {
        AnalyseReporter.report("b_pay_uzgcgqq7_sc", new AnalyseParamsBuilder().
                put("scene", scene).
                put("action", "start").build(), ActivityUtils2.getContext(activity));
        // Filled in by CertDownloadCallback or CertListObserver and returned through the install
        // callback. resultCode is stored by CertDownloadCallback and later sent as resultMsg when
        // notifying the server.
        final CFCAValue state = new CFCAValue();
        startAuthFlow(new CertDownloadCallback(this, scene, callback, state, resultCode), scene);
    }

    private Observable<String> requestHkeRandom(final String scene, final RealNameInfo realNameInfo) {
        AnalyseReporter.report("b_pay_ygwu8dbp_sc", new AnalyseParamsBuilder().
                put("scene", scene).
                put("action", "hkeRandom").build(), ActivityUtils2.getContext(activity));
        // Name, identity type and number, and mobile number come from the real-name response that
        // handleRealNameInfo found non-empty. The emitted string is checked by isNonEmpty before
        // use.
        return apiClient.requestServerRandom(realNameInfo.getIdentityInfo().getName(), realNameInfo.getIdentityInfo().getIdentityType(),
                realNameInfo.getIdentityInfo().getIdentityNo(), realNameInfo.getUserMobileNo(), PayConfig.getInstance().getDeviceId());
    }

    private Observable<IdentifySignatureResult> requestOrgSignature(final String scene, final CFCAInfo data, final String s) {
        AnalyseReporter.report("b_pay_ygwu8dbp_sc", new AnalyseParamsBuilder().
                put("scene", scene).
                put("action", "orgSignature").build(), ActivityUtils2.getContext(activity));
        return identifySignatureObservable(s, data);
    }

    private Observable<AuthenticateInfo> authenticate(final String scene, final IdentifySignatureResult identifySignatureResult) {
        AnalyseReporter.report("b_pay_ygwu8dbp_sc", new AnalyseParamsBuilder().
                put("scene", scene).
                put("action", "authenticate").build(), ActivityUtils2.getContext(activity));
        // Uses the userAuthSig that hasUserAuthSig already confirmed is non-empty.
        return apiClient.authenticate(identifySignatureResult.getIdentifySignatureInfo().getUserAuthSig());
    }

    /**
     * 使用证书对交易信息进行签名
     */
    public void signContract(final CFCAInfo state, final PayCallback callback) {
        AnalyseReporter.report("b_pay_wcwyh8tr_sc", new AnalyseParamsBuilder().
                put("action", "start").build(), ActivityUtils2.getContext(activity));
        final CFCATokenInfo data = new CFCATokenInfo();
        // Signing needs a non-null modeDefault state whose minorText (the certificate's Base64
        // content from authentication) is present. Anything else fails at once with PayException
        // code -11052.
        if (state != null && TextUtils.equals(state.getCertHash(), PayConstants.modeDefault) && !TextUtils.isEmpty(state.getMinorText())) {
            AnalyseReporter.report("b_pay_wcwyh8tr_sc", new AnalyseParamsBuilder().
                    put("action", "sign").build(), ActivityUtils2.getContext(activity));
            // The server signs the transaction using traceId, payToken and minorText, and its
            // callback stores originText as data's token. HKE then signs the message and yields
            // the user name.
            serverSignatureObservable(data, state).filter(new Func1<ServerSignatureResult, Boolean>() {
                @Override
                public Boolean call(ServerSignatureResult serverSignatureResult) {
                    return hasServerSignature(serverSignatureResult);
                }
            }).flatMap(new Func1<ServerSignatureResult, Observable<String>>() {
                @Override
                public Observable<String> call(ServerSignatureResult serverSignatureResult) {
                    return verifySignature(serverSignatureResult);
                }
            }).subscribe(new Observer<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    callback.onError(e);
                    String failMsg = (e instanceof HKEException) ? String.valueOf(((HKEException) e).getErrorCode()) : "证书签名异常";
                    AnalyseReporter.report("b_pay_wcwyh8tr_sc", new AnalyseParamsBuilder().
                            put("action", "fail").
                            put("fail_message", failMsg).build(), ActivityUtils2.getContext(activity));
                }

                @Override
                public void onNext(String username) {
                    // data leaves here carrying both the token set during the server request and
                    // this user name.
                    data.setUserName(username);
                    callback.onSuccess(data);
                    AnalyseReporter.report("b_pay_wcwyh8tr_sc", new AnalyseParamsBuilder().
                            put("action", "success").build(), ActivityUtils2.getContext(activity));
                }
            });
        } else {
            callback.onError(new PayException(-11052, "", 1, "", ""));
        }

    }


    private void fetchRealNameInfo(String scene, Subscriber<? super RealNameInfo> subscriber) {
        // No state or bundle is given, so the real-name response is only forwarded to the
        // subscriber.
        requestCallback = new SignRequestCallback(null, null);
        // The subscriber is attached before the request is created so the callback has a target
        // when the result arrives.
        SignRequestCallback.attach(requestCallback, subscriber);
        PayRequestService requestService = PayRetrofitFactory.getInstance().create(PayRequestService.class,
                requestCallback, realNameRequest);
        requestService.queryRealNameInfo(scene);
    }

    private void fetchIdentityInfoSignature(CFCAInfo state, final String random, Subscriber<? super IdentifySignatureResult> subscriber) {
        // signState lets the success branch copy userAuthHash into this CFCAInfo as its certUrl.
        requestCallback = new SignRequestCallback(state, null);
        SignRequestCallback.attach(requestCallback, subscriber);
        PayRequestService requestService = PayRetrofitFactory.getInstance().create(PayRequestService.class,
                requestCallback, identifySignRequest);
        requestService.getidentityinfosignature(random);
    }

    private void fetchTranInfoSignature(final CFCATokenInfo data, final CFCAInfo state, Subscriber<? super ServerSignatureResult> subscriber) {
        // bundle lets the success branch store the server's originText as the token.
        requestCallback = new SignRequestCallback(null, data);
        SignRequestCallback.attach(requestCallback, subscriber);
        PayRequestService requestService = PayRetrofitFactory.getInstance().create(PayRequestService.class,
                requestCallback, tranSignRequest);
        requestService.gettraninfosignature(traceId, payToken, state.getMinorText());
    }

    public final void notifyCertDownloadResult(String resultCode, String content, String resultMsg) {
        // No subscriber is attached. onRequestSucc has no branch for this code and
        // onRequestException returns early for it, so the outcome goes nowhere.
        requestCallback = new SignRequestCallback(null, null);
        SignRequestCallback.attach(requestCallback, null);
        PayRequestService requestService = PayRetrofitFactory.getInstance().create(PayRequestService.class,
                requestCallback, certNotifyRequest);
        requestService.yztcertdownloadresultnotify(resultCode, content, resultMsg);
    }

    public void release() {
        // Drops the HKE client, the request callback and the identifiers, while activity stays
        // set.
        if (requestCallback != null) {
            requestCallback = null;
        }
        if (apiClient != null) {
            apiClient = null;
        }
        this.traceId = null;
        this.payToken = null;
    }

    /**
     * Static accessors that take the flow as an argument. CertDownloadCallback and
     * CertListObserver reach the flow's activity, client and notify call through them.
     */
    public static Activity getActivity(CfcaAuthFlow flow) {
        return flow.activity;
    }

    public static void notifyDownloadResult(CfcaAuthFlow flow, String resultCode, String content, String resultMsg) {
        flow.notifyCertDownloadResult(resultCode, content, resultMsg);
    }

    public static HkeService getApiClient(CfcaAuthFlow flow) {
        return flow.apiClient;
    }


    private Observable<String> verifySignature(ServerSignatureResult serverSignatureResult) {
        // HKE signs the server's sigMessage with its sigInfo, and the returned string becomes the
        // user name in signContract.
        return apiClient.signMessage(serverSignatureResult.getSignatureInfo().getSigMessage(),
                serverSignatureResult.getSignatureInfo().getSigInfo());
    }

    public static Boolean hasServerSignature(ServerSignatureResult serverSignatureResult) {
        // A null result, null signature info, or an empty originText or sigInfo gives FALSE, and
        // the chain stops.
        return serverSignatureResult != null && serverSignatureResult.getSignatureInfo() != null
                && !TextUtils.isEmpty(serverSignatureResult.getSignatureInfo().getOriginText())
                && !TextUtils.isEmpty(serverSignatureResult.getSignatureInfo().getSigInfo()) ?
                Boolean.TRUE : Boolean.FALSE;
    }

    public static Boolean hasUserAuthSig(IdentifySignatureResult signatureResult) {
        // A null result, missing info or empty userAuthSig gives FALSE, so authentication is never
        // attempted without a signature.
        return signatureResult != null && signatureResult.getIdentifySignatureInfo() != null && !TextUtils.isEmpty(
                signatureResult.getIdentifySignatureInfo().getUserAuthSig()) ? Boolean.TRUE : Boolean.FALSE;
    }

    public final Observable<RealNameInfo> realNameInfoObservable(final String scene) {
        // Nothing is requested until subscription. Each subscription sends a fresh real-name query
        // whose result is pushed to that subscriber.
        return Observable.create(new Observable.OnSubscribe<RealNameInfo>() {
            @Override
            public void call(Subscriber<? super RealNameInfo> subscriber) {
                fetchRealNameInfo(scene, subscriber);
            }
        });
    }

    private Boolean handleRealNameInfo(CFCAInfo state, CertFlowCallback callback, String scene, RealNameInfo realNameInfo) {
        // The chain continues only for typeEnabled with name, identity type, identity number and
        // mobile all present.
        if (realNameInfo != null && TextUtils.equals(realNameInfo.getRealNameFlag(), PayConstants.typeEnabled)
                && realNameInfo.getIdentityInfo() != null && !TextUtils.isEmpty(realNameInfo.getIdentityInfo().getName()) &&
                !TextUtils.isEmpty(realNameInfo.getIdentityInfo().getIdentityType()) &&
                !TextUtils.isEmpty(realNameInfo.getIdentityInfo().getIdentityNo()) &&
                !TextUtils.isEmpty(realNameInfo.getUserMobileNo())) {
            return Boolean.TRUE;
        } else if (realNameInfo != null && TextUtils.equals(realNameInfo.getRealNameFlag(), PayConstants.typeDisabled) &&
                !TextUtils.isEmpty(realNameInfo.getRealNameVerifyUrl())) {
            // typeDisabled with a verify URL is itself a final answer. The URL goes into certSig,
            // the state becomes modeAlternate and the callback is told directly, while returning
            // FALSE stops the chain.
            state.setCertSig(realNameInfo.getRealNameVerifyUrl());
            state.setCertHash(PayConstants.modeAlternate);
            callback.onCertInfo(state);
            AnalyseReporter.report("b_pay_ygwu8dbp_sc", new AnalyseParamsBuilder().
                    put("scene", scene).
                    put("action", "success").
                    put("succ_status", state.getCertHash()).build(), ActivityUtils2.getContext(activity));
            return Boolean.FALSE;
        } else {
            // Any other response, including null, stops the chain without calling back.
            return Boolean.FALSE;
        }
    }

    public final Observable<IdentifySignatureResult> identifySignatureObservable(final String random, final CFCAInfo state) {
        // Lazy like realNameInfoObservable: the request, carrying this random and state, is made
        // only on subscribe.
        return Observable.create(new Observable.OnSubscribe<IdentifySignatureResult>() {
            @Override
            public void call(Subscriber<? super IdentifySignatureResult> subscriber) {
                fetchIdentityInfoSignature(state, random, subscriber);
            }
        });
    }

    public final Observable<ServerSignatureResult> serverSignatureObservable(final CFCATokenInfo data,
                                                                             final CFCAInfo state) {
        // Lazy: subscribing sends the transaction-signature request for this state and token
        // holder.
        return Observable.create(new Observable.OnSubscribe<ServerSignatureResult>() {
            @Override
            public void call(Subscriber<? super ServerSignatureResult> subscriber) {
                fetchTranInfoSignature(data, state, subscriber);
            }
        });
    }

    /**
     * Bridges callback-style PayRetrofitFactory requests to Rx. The request code decides how the
     * result is cast, which shared object is updated, and what the subscriber receives.
     */
    public static class SignRequestCallback implements RequestCallback {

        public CFCAInfo signState;
        public CFCATokenInfo bundle;
        public Subscriber subscriber;

        public SignRequestCallback(CFCAInfo state, CFCATokenInfo data) {
            this.signState = state;
            this.bundle = data;
        }

        @Override
        public void onRequestStart(int requestCode) {

        }

        @Override
        public void onRequestSucc(int requestCode, Object result) {
            // Each success branch emits exactly one item and then completes, so the following
            // flatMap runs once.
            if (requestCode == realNameRequest) {
                RealNameInfo realNameInfo = (RealNameInfo) result;
                subscriber.onNext(realNameInfo);
                subscriber.onCompleted();
            } else if (requestCode == identifySignRequest) {
                IdentifySignatureResult identifySignatureResult = (IdentifySignatureResult) result;
                if (signState != null && identifySignatureResult != null && identifySignatureResult.
                        getIdentifySignatureInfo() != null && !TextUtils.isEmpty(identifySignatureResult.
                        getIdentifySignatureInfo().getUserAuthHash())) {
                    // This userAuthHash later serves CertDownloadCallback as the certificate
                    // download URL.
                    signState.setCertUrl(identifySignatureResult.getIdentifySignatureInfo().getUserAuthHash());
                }
                subscriber.onNext(identifySignatureResult);
                subscriber.onCompleted();
            } else if (requestCode == tranSignRequest) {
                ServerSignatureResult serverSignatureResult = (ServerSignatureResult) result;
                if (bundle != null && serverSignatureResult != null && serverSignatureResult.getSignatureInfo() != null
                        && !TextUtils.isEmpty(serverSignatureResult.getSignatureInfo().getOriginText())) {
                    // The token that signContract returns to the pay callback comes from here.
                    bundle.setToken(serverSignatureResult.getSignatureInfo().getOriginText());
                }
                subscriber.onNext(serverSignatureResult);
                subscriber.onCompleted();
            }
        }

        @Override
        public void onRequestException(int requestCode, Exception e) {
            // Certificate download notifications carry no subscriber, so their failures are
            // dropped. Every other failure reaches the chain's onError.
            if (requestCode == certNotifyRequest) {
                return;
            }
            subscriber.onError(e);
        }

        @Override
        public void onRequestFinal(int requestCode) {

        }

        public static void attach(SignRequestCallback callback, Subscriber subscriber) {
            callback.setSubscriber(subscriber);
        }

        public final void setSubscriber(Subscriber subscriber) {
            this.subscriber = subscriber;
        }
    }

    public static Boolean isNonEmpty(String s) {
        // Used as a filter so that an empty server random ends the chain before the
        // identity-signature request.
        return !TextUtils.isEmpty(s);
    }
}
