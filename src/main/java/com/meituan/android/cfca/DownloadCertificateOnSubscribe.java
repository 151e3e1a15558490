/*
 * Defers a certificate download until subscription by keeping the service and the download
 * parameter for HkeService.doDownloadCertificate.
 */
package com.meituan.android.cfca;

import rx.Observable;
import rx.Subscriber;

public final class DownloadCertificateOnSubscribe implements Observable.OnSubscribe {
    public final HkeService service;
    public final String downloadParam;

    public DownloadCertificateOnSubscribe(HkeService service, String downloadParam) {
        this.service = service;
        this.downloadParam = downloadParam;
    }

    public static Observable.OnSubscribe create(HkeService service, String downloadParam) {
        return new DownloadCertificateOnSubscribe(service, downloadParam);
    }

    @Override
    public void call(Object subscriber) {
        // Each subscriber triggers its own download and receives a one-element list followed by
        // completion.
        HkeService.doDownloadCertificate(service, downloadParam, (Subscriber) subscriber);
    }
}
