/*
 * Base presenter that holds a PassportRequest, its converters and weak references to the host
 * activity or fragment. submit, also reached through onClick, acts only when request.isComplete(),
 * then calls prepare() and the subclass hook afterSubmit. The handler builders chain a
 * ContextErrorHandler before a FallbackErrorHandler, and both take whatever getExceptionConverter
 * returns at build time. That makes setExceptionConverter an earlier step when the handlers need
 * it. getActivity and getFragment resolve the references and return null once the host is gone,
 * detached or finishing.
 */
package com.meituan.passport.service;

import android.support.annotation.RestrictTo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meituan.passport.converter.ApiErrorCallback;
import com.meituan.passport.converter.LoginCallback;
import com.meituan.passport.handler.HandlerChainBuilder;
import com.meituan.passport.handler.exception.ContextErrorHandler;
import com.meituan.passport.handler.exception.ExceptionHandler;
import com.meituan.passport.handler.exception.FallbackErrorHandler;
import com.meituan.passport.pojo.request.PassportRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * RestrictTo marks the class for use within its own library group only, which lint enforces.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class BaseRequestPresenter<T extends PassportRequest, R> implements RequestPresenter<T, R> {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * submit dereferences this field, so setRequest must run before submit or onClick.
     */
    public T request;
    public ApiErrorCallback exceptionConverter;
    public LoginCallback converter;
    public LoginCallback<R> resultConverter;

    /**
     * Weak references keep the presenter from holding its host screen alive.
     */
    public WeakReference<FragmentActivity> activityRef;
    public WeakReference<Fragment> fragmentRef;

    /**
     * The context-aware handler sits first in the chain and the fallback handler last, and the
     * same shape holds for every builder below.
     */
    public ExceptionHandler buildFragmentHandler(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, 3343930)) {
            return (ExceptionHandler) PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, 3343930);
        }
        return (ExceptionHandler) HandlerChainBuilder.CpuSnapshot.newBuilder()
                .append(new ContextErrorHandler(fragment, getExceptionConverter()))
                .append(new FallbackErrorHandler(fragment, getExceptionConverter()))
                .build();
    }

    /**
     * useCode reaches only the ContextErrorHandler, and the fallback handler is built exactly as
     * in the plain variant.
     */
    public ExceptionHandler buildFragmentHandlerWithCode(Fragment fragment, int useCode) {
        if (PatchProxy.isSupport(new Object[]{fragment, Integer.valueOf(useCode)}, this, changeQuickRedirect, 1159053)) {
            return (ExceptionHandler) PatchProxy.accessDispatch(new Object[]{fragment, Integer.valueOf(useCode)}, this, changeQuickRedirect, 1159053);
        }
        return (ExceptionHandler) HandlerChainBuilder.CpuSnapshot.newBuilder()
                .append(new ContextErrorHandler(fragment, getExceptionConverter(), useCode))
                .append(new FallbackErrorHandler(fragment, getExceptionConverter()))
                .build();
    }

    public ExceptionHandler buildActivityHandler(FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 5095862)) {
            return (ExceptionHandler) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 5095862);
        }
        return (ExceptionHandler) HandlerChainBuilder.CpuSnapshot.newBuilder()
                .append(new ContextErrorHandler(activity, getExceptionConverter()))
                .append(new FallbackErrorHandler(activity, getExceptionConverter()))
                .build();
    }

    public ExceptionHandler buildActivityHandlerWithCode(FragmentActivity activity, int useCode) {
        if (PatchProxy.isSupport(new Object[]{activity, Integer.valueOf(useCode)}, this, changeQuickRedirect, 7541643)) {
            return (ExceptionHandler) PatchProxy.accessDispatch(new Object[]{activity, Integer.valueOf(useCode)}, this, changeQuickRedirect, 7541643);
        }
        return (ExceptionHandler) HandlerChainBuilder.CpuSnapshot.newBuilder()
                .append(new ContextErrorHandler(activity, getExceptionConverter(), useCode))
                .append(new FallbackErrorHandler(activity, getExceptionConverter()))
                .build();
    }

    /**
     * The code and message both go only to the ContextErrorHandler, and the fallback stays as in
     * the other builders.
     */
    public ExceptionHandler buildActivityHandlerWithMessage(FragmentActivity activity, int useCode, String errorMessage) {
        if (PatchProxy.isSupport(new Object[]{activity, Integer.valueOf(useCode), errorMessage}, this, changeQuickRedirect, 1123977)) {
            return (ExceptionHandler) PatchProxy.accessDispatch(new Object[]{activity, Integer.valueOf(useCode), errorMessage}, this, changeQuickRedirect, 1123977);
        }
        return (ExceptionHandler) HandlerChainBuilder.CpuSnapshot.newBuilder()
                .append(new ContextErrorHandler(activity, getExceptionConverter(), useCode, errorMessage))
                .append(new FallbackErrorHandler(activity, getExceptionConverter()))
                .build();
    }

    /**
     * Subclass step that runs only after the request has reported complete and has been prepared.
     */
    public abstract void afterSubmit();

    @Override
    public void submit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13072867)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13072867);
            return;
        }
        // An incomplete request makes submit do nothing, with no prepare and no afterSubmit.
        if (request.isComplete()) {
            request.prepare();
            afterSubmit();
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 10753460)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 10753460);
            return;
        }
        submit();
    }

    /**
     * Does nothing here; subclasses may override it to take a result.
     */
    public void onResult(final Object result) {

    }

    @Override
    public void setRequest(T request) {
        this.request = request;
    }

    @Override
    public void setExceptionConverter(ApiErrorCallback exceptionConverter) {
        this.exceptionConverter = exceptionConverter;
    }

    @Override
    public void setConverter(LoginCallback converter) {
        this.converter = converter;
    }

    public LoginCallback getConverter() {
        return converter;
    }

    @Override
    public void setResultConverter(LoginCallback<R> resultConverter) {
        this.resultConverter = resultConverter;
    }

    public LoginCallback<R> getResultConverter() {
        return resultConverter;
    }

    public ApiErrorCallback getExceptionConverter() {
        return exceptionConverter;
    }

    @Override
    public void setActivity(FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 15744417)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 15744417);
            return;
        }
        // Each call replaces any earlier activity reference with a new weak one.
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void setFragment(Fragment fragment) {
        if (PatchProxy.isSupport(new Object[]{fragment}, this, changeQuickRedirect, 16497428)) {
            PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, 16497428);
            return;
        }
        this.fragmentRef = new WeakReference<>(fragment);
    }

    public FragmentActivity getActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4259117)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4259117);
        }
        FragmentActivity activity = null;
        // activityRef wins whenever it is set. For example, after setActivity(a) and
        // setFragment(f), if a is collected the result is null even while f is attached.
        if (activityRef != null) {
            activity = activityRef.get();
        } else if (fragmentRef != null) {
            Fragment fragment = fragmentRef.get();
            // A fragment counts only while it is added, since a detached one has no activity to
            // lend.
            if (fragment != null && fragment.isAdded()) {
                activity = fragment.getActivity();
            }
        }
        // A finishing activity is reported as absent, just like a collected one.
        return activity == null || activity.isFinishing() ? null : activity;
    }

    public Fragment getFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3630010)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3630010);
        }
        // The fragment is returned only while it is still referenced and added, and null
        // otherwise.
        if (fragmentRef != null) {
            Fragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAdded()) {
                return fragment;
            }
        }
        return null;
    }
}
