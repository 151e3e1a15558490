/*
 * Contract for a network client that sends a Request2 synchronously, by callback or as an Rx
 * Observable, and can cancel requests, report availability and start.
 */
package dianping.com.remoteshark;

import rx.Observable;

public interface NetworkClient {
    Response2 execute(final Request2 request);

    void enqueue(Request2 request, ResponseCallback responseCallback);

    Observable<Response2> observe(Request2 request);

    void cancel(Request2 request);

    boolean isAvailable();

    void start();
}
