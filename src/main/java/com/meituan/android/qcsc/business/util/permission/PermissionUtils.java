/*
 * Requests the given runtime permissions one at a time through one PermissionRequester and
 * collects every answer in order. It then calls the callback once: onGranted when nothing was
 * denied, otherwise onDenied with the denied names and the shared request code.
 */
package com.meituan.android.qcsc.business.util.permission;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Asks for several runtime permissions one after the other and tells the callback whether all of
 * them were granted.
 */
public class PermissionUtils {

    /**
     * This is the same code that PermissionRequester uses, so onDenied reports the code of the
     * system request that was actually made.
     */
    public static final int REQUEST_CODE = PermissionRequester.REQUEST_CODE;

    public interface Callback {
        void onGranted();

        /**
         * @param requestCode the code of the request
         * @param denied the permissions the user did not grant
         */
        void onDenied(int requestCode, List<String> denied);
    }

    public static void requestPermissions(Activity activity, final Callback callback, String[] permissions) {
        final PermissionRequester requester = new PermissionRequester(activity);
        // concatMap starts the next request only after the previous one completes, so only one
        // system dialog is up at a time. Each request emits a single answer and completes, which
        // is what lets toList emit.
        Observable.from(permissions)
                .concatMap(new Func1<String, Observable<Permission2>>() {
                    @Override
                    public Observable<Permission2> call(String permission) {
                        return requester.request(null, permission);
                    }
                })
                .toList()
                .subscribe(new Action1<List<Permission2>>() {
                    @Override
                    public void call(List<Permission2> results) {
                        List<String> denied = new ArrayList<>();
                        for (Permission2 result : results) {
                            if (!result.granted) {
                                denied.add(result.name);
                            }
                        }
                        if (callback == null) {
                            return;
                        }
                        // An empty permission array reaches here as an empty list, so onGranted is
                        // called without asking anything.
                        if (denied.isEmpty()) {
                            callback.onGranted();
                        } else {
                            callback.onDenied(REQUEST_CODE, denied);
                        }
                    }
                });
    }
}
