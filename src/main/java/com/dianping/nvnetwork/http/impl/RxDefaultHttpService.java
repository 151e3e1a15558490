package com.dianping.nvnetwork.http.impl;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.http.HttpService;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The plain HTTP channel: sends the request over HttpURLConnection on the io scheduler. A failed
 * exchange answers a response with status -1 and the error set.
 */
public class RxDefaultHttpService implements HttpService {

    @Override
    public Observable<Response> exec(final Request request) {
        return Observable.fromCallable(new Callable<Response>() {
            @Override
            public Response call() {
                return NVDefaultNetworkService.send(request);
            }
        }).subscribeOn(Schedulers.io());
    }
}
