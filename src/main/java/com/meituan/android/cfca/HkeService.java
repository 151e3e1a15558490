/*
 * Bridges a certificate SDK's callback calls (authenticate, download certificate, request server
 * random, sign message) into RxJava Observables. Each public instance method builds an Observable
 * from an OnSubscribe made from this service and its arguments, so no work starts until
 * subscription. The static helpers call the matching method on the shared api field and relay each
 * callback result to a Subscriber as either onNext then onCompleted, or a single onError. A
 * debug-only helper also collects hash strings for four bundled asset config files.
 */
package com.meituan.android.cfca;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import cn.com.cfca.sdk.hke.Callback;
import cn.com.cfca.sdk.hke.HKEApi;
import cn.com.cfca.sdk.hke.HKEException;
import cn.com.cfca.sdk.hke.data.AuthenticateInfo;
import cn.com.cfca.sdk.hke.data.CFCACertificate;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class HkeService {
    /**
     * Checked by PatchProxy.isSupport at the top of every method; when a replacement is reported,
     * the call goes through accessDispatch and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by all four static helpers through service.api; a null value fails only when one of
     * them runs.
     */
    public HKEApi api;

    public HkeService(HKEApi api) {
        if (PatchProxy.isSupport(new Object[]{api}, this, changeQuickRedirect, 5692363)) {
            PatchProxy.accessDispatch(new Object[]{api}, this, changeQuickRedirect, 5692363);
            return;
        }
        this.api = api;
    }

    /**
     * Returns an empty list unless the app is debuggable; otherwise the list holds one string per
     * asset, in the fixed order sign, request, path, preconfig.
     */
    public final ArrayList<String> getConfigFileHashes(Context application) throws IOException {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, 11671044)) {
            return (ArrayList<String>) PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, 11671044);
        }
        ArrayList<String> hashes = new ArrayList<>();
        if (isDebuggable(application)) {
            // All four assets are opened before anything is added, so a missing file throws before
            // any add; the catch below then leaves the list empty rather than partly filled.
            try (InputStream signConfigStream = application.getResources().getAssets().open("cfca_sign_config.json");
                 InputStream requestConfigStream = application.getResources().getAssets().open("cfca_request_config.json");
                 InputStream pathConfigStream = application.getResources().getAssets().open("cfca_path_config.json");
                 InputStream preConfigStream = application.getResources().getAssets().open("cashier_preconfig.json")) {
                // Each entry is the stream object's hashCode turned into a decimal string, not a
                // digest read from the file's bytes.
                hashes.add(signConfigStream.hashCode() + "");
                hashes.add(requestConfigStream.hashCode() + "");
                hashes.add(pathConfigStream.hashCode() + "");
                hashes.add(preConfigStream.hashCode() + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hashes;
    }

    public final boolean isDebuggable(Context application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, 11847501)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, 11847501);
        }
        try {
            // Tests the FLAG_DEBUGGABLE bit of the application flags; for example, flags with only
            // that bit set give a nonzero result and return true.
            return (application.getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            // Any failure, such as a null context, is reported as not debuggable instead of being
            // thrown.
            return false;
        }
    }

    /**
     * Completes the subscriber only on success; pin states 3 and 4 are turned into errors even
     * though the SDK reported a result.
     */
    public static void doAuthenticate(HkeService service, String serverSignature, final Subscriber subscriber) {
        if (PatchProxy.isSupport(new Object[]{service, serverSignature, subscriber}, null, changeQuickRedirect, 13890082)) {
            PatchProxy.accessDispatch(new Object[]{service, serverSignature, subscriber}, null, changeQuickRedirect, 13890082);
            return;
        }
        service.api.authenticateWithServerSignature(serverSignature, new Callback<AuthenticateInfo>() {
            @Override
            public void onResult(AuthenticateInfo authenticateInfo) {
                // Both pin-state errors use code -1 and differ only in their message, so callers
                // must read the message to tell them apart.
                if (authenticateInfo.getPinState() == 3) {
                    subscriber.onError(new HKEException(-1, "Pin is locked!"));
                } else if (authenticateInfo.getPinState() == 4) {
                    subscriber.onError(new HKEException(-1, "Pin is locked forever"));
                } else {
                    // onNext is always followed by onCompleted, so downstream sees exactly one
                    // item per successful call.
                    subscriber.onNext(authenticateInfo);
                    subscriber.onCompleted();
                }
            }

            @Override
            public void onError(HKEException e) {
                // SDK errors pass through unchanged, keeping their own codes, unlike the -1 codes
                // made above.
                subscriber.onError(e);
            }
        });
    }

    /**
     * Emits the downloaded certificate as a one-element list, which matches the List type of
     * downloadCertificate's Observable.
     */
    public static void doDownloadCertificate(HkeService service, String downloadParam, final Subscriber subscriber) {
        if (PatchProxy.isSupport(new Object[]{service, downloadParam, subscriber}, null, changeQuickRedirect, 11589493)) {
            PatchProxy.accessDispatch(new Object[]{service, downloadParam, subscriber}, null, changeQuickRedirect, 11589493);
            return;
        }
        service.api.downloadCertificate(downloadParam, new Callback<CFCACertificate>() {
            @Override
            public void onResult(CFCACertificate cfcaCertificate) {
                // singletonList gives an immutable list, so downstream code cannot add to or
                // remove from it.
                subscriber.onNext(Collections.singletonList(cfcaCertificate));
                subscriber.onCompleted();
            }

            @Override
            public void onError(HKEException e) {
                subscriber.onError(e);
            }
        });
    }

    /**
     * Passes the five strings to the SDK in the same order they are received; swapping arguments
     * here changes the request without any compile error.
     */
    public static void doRequestServerRandom(HkeService service, String firstArg, String secondArg, String thirdArg, String fourthArg, String fifthArg, final Subscriber subscriber) {
        if (PatchProxy.isSupport(new Object[]{service, firstArg, secondArg, thirdArg, fourthArg, fifthArg, subscriber}, null, changeQuickRedirect, 9491811)) {
            PatchProxy.accessDispatch(new Object[]{service, firstArg, secondArg, thirdArg, fourthArg, fifthArg, subscriber}, null, changeQuickRedirect, 9491811);
            return;
        }
        service.api.requestHKEServerRandom(firstArg, secondArg, thirdArg, fourthArg, fifthArg, new Callback<String>() {
            @Override
            public void onResult(String result) {
                subscriber.onNext(result);
                subscriber.onCompleted();
            }

            @Override
            public void onError(HKEException e) {
                subscriber.onError(e);
            }
        });
    }

    /**
     * Relays the SDK's signature string, or its error, to the subscriber in the same single-result
     * pattern as the other helpers.
     */
    public static void doSignMessage(HkeService service, String message, String businessMessage, final Subscriber subscriber) {
        if (PatchProxy.isSupport(new Object[]{service, message, businessMessage, subscriber}, null, changeQuickRedirect, 8514481)) {
            PatchProxy.accessDispatch(new Object[]{service, message, businessMessage, subscriber}, null, changeQuickRedirect, 8514481);
            return;
        }
        service.api.signMessageWithBusinessMessage(message, businessMessage, new Callback<String>() {
            @Override
            public void onResult(String result) {
                subscriber.onNext(result);
                subscriber.onCompleted();
            }

            @Override
            public void onError(HKEException e) {
                subscriber.onError(e);
            }
        });
    }

    /**
     * Because Observable.create defers to the OnSubscribe, each new subscription repeats the step
     * it describes rather than sharing one result.
     */
    public Observable<AuthenticateInfo> authenticate(String serverSignature) {
        if (PatchProxy.isSupport(new Object[]{serverSignature}, this, changeQuickRedirect, 16216836)) {
            return (Observable<AuthenticateInfo>) PatchProxy.accessDispatch(new Object[]{serverSignature}, this, changeQuickRedirect, 16216836);
        }
        return Observable.create(AuthenticateOnSubscribe.create(this, serverSignature));
    }

    /**
     * The OnSubscribe factory receives this service, so it reads the same api field that the
     * static helpers use.
     */
    public Observable<List<CFCACertificate>> downloadCertificate(String downloadParam) {
        if (PatchProxy.isSupport(new Object[]{downloadParam}, this, changeQuickRedirect, 8684141)) {
            return (Observable<List<CFCACertificate>>) PatchProxy.accessDispatch(new Object[]{downloadParam}, this, changeQuickRedirect, 8684141);
        }
        return Observable.create(DownloadCertificateOnSubscribe.create(this, downloadParam));
    }

    /**
     * Argument order here must match the factory's parameters, which in turn feed the five-string
     * SDK request.
     */
    public Observable<String> requestServerRandom(String firstArg, String secondArg, String thirdArg, String fourthArg, String fifthArg) {
        if (PatchProxy.isSupport(new Object[]{firstArg, secondArg, thirdArg, fourthArg, fifthArg}, this, changeQuickRedirect, 7211941)) {
            return (Observable<String>) PatchProxy.accessDispatch(new Object[]{firstArg, secondArg, thirdArg, fourthArg, fifthArg}, this, changeQuickRedirect, 7211941);
        }
        return Observable.create(RequestServerRandomOnSubscribe.create(this, firstArg, secondArg, thirdArg, fourthArg, fifthArg));
    }

    /**
     * Nothing runs until subscription, so callers must subscribe to get the signature.
     */
    public Observable<String> signMessage(String message, String businessMessage) {
        if (PatchProxy.isSupport(new Object[]{message, businessMessage}, this, changeQuickRedirect, 9446486)) {
            return (Observable<String>) PatchProxy.accessDispatch(new Object[]{message, businessMessage}, this, changeQuickRedirect, 9446486);
        }
        return Observable.create(SignMessageOnSubscribe.create(this, message, businessMessage));
    }

}
