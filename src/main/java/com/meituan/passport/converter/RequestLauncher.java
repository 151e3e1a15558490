/*
 * Runs one passport request under a loading dialog: callers chain the with* setters on a new
 * instance and then call execute. execute wraps the observable, subscribes on the IO scheduler and
 * delivers on the main thread. A server error (ApiException) first goes to the resume handler,
 * which can replace the failure with a new observable. Any other error, and anything the resume
 * step still fails with, reaches the exception handler.
 */
package com.meituan.passport.converter;

import android.support.v4.app.FragmentManager;

import com.meituan.passport.dialogs.ProgressDialogFragment;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.exception.ExceptionHandler;
import com.meituan.passport.handler.resume.ResumeHandler;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs a passport request: the server's error goes through the resume steps (which may answer
 * the request anew), what is left to the error handlers; the answer goes to the callback on the
 * main thread. A loading dialog shows in the fragment manager while it runs.
 */
public class RequestLauncher<T> {

    private ExceptionHandler exceptionHandler;
    private ResumeHandler<T> resumeHandler;
    private FragmentManager fragmentManager;
    private Observable<T> observable;
    private LoginCallback<T> callback;
    private int loadingMessage = com.meituan.passport.R.string.passport_loading;

    public static <T> RequestLauncher<T> instance() {
        return new RequestLauncher<>();
    }

    public RequestLauncher<T> withExceptionHandler(ExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
        return this;
    }

    public RequestLauncher<T> withResumeHandler(ResumeHandler<T> resumeHandler) {
        this.resumeHandler = resumeHandler;
        return this;
    }

    public RequestLauncher<T> withFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public RequestLauncher<T> withObservable(Observable<T> observable) {
        this.observable = observable;
        return this;
    }

    public RequestLauncher<T> withCallback(LoginCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    public RequestLauncher<T> withLoadingMessage(int loadingMessage) {
        this.loadingMessage = loadingMessage;
        return this;
    }

    public void execute() {
        // With no observable there is nothing to run, so no dialog is shown and no callback fires.
        if (observable == null) {
            return;
        }
        Observable<T> request = observable;
        if (resumeHandler != null) {
            // Only an ApiException is offered to the resume handler, together with the activity
            // its reference holds; any other error is emitted again unchanged.
            request = request.onErrorResumeNext(error -> error instanceof ApiException
                    ? resumeHandler.errorResume((ApiException) error, resumeHandler.activityRef.get()) : Observable.error(error));
        }
        // The dialog is shown before subscribing so it covers the whole request, and doOnTerminate
        // hides it once the stream completes or fails.
        ProgressDialogFragment.showProgress(fragmentManager, loadingMessage);
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(() -> ProgressDialogFragment.hideProgress(fragmentManager))
                .subscribe(result -> {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }, error -> {
                    // With no exception handler set, the error goes nowhere, but the dialog is
                    // still hidden by doOnTerminate.
                    if (exceptionHandler != null) {
                        exceptionHandler.handle(error);
                    }
                });
    }
}
