/*
 * Glide request listener that passes each load failure or success to up to four receivers in a
 * fixed order: the optional MtPicassoRequestListener, which gets the target's view instead of the
 * target, the optional wrapped Glide delegate, Picasso.s0, and last the optional listener given to
 * setRequestListener. Only that last listener's answer becomes the return value; the delegate's
 * answer is ignored. The constructor does not set it, so setRequestListener must be called before
 * the callbacks run for its answer to count.
 */
package com.squareup.picasso;

import android.view.View;

import com.bumptech.glide.request.target.ViewTarget;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InternalRequestListener<T, R> implements com.bumptech.glide.request.RequestListener<T, R> {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Passed only with failures; the success callback of mtRequestListener does not receive it.
   */
  public String requestTag;
  public com.bumptech.glide.request.RequestListener<T, R> delegate;
  /**
   * Null until setRequestListener is called; while null, both callbacks return false.
   */
  public RequestListener<T, R> requestListener;
  public MtPicassoRequestListener<T, R> mtRequestListener;

  public InternalRequestListener(
      MtPicassoRequestListener<T, R> mtRequestListener,
      String requestTag,
      com.bumptech.glide.request.RequestListener<T, R> delegate
  ) {
    if (PatchProxy.isSupport(new Object[]{mtRequestListener, requestTag, delegate}, this, changeQuickRedirect, 1818319)) {
      PatchProxy.accessDispatch(new Object[]{mtRequestListener, requestTag, delegate}, this, changeQuickRedirect, 1818319);
      return;
    }
    this.mtRequestListener = mtRequestListener;
    this.requestTag = requestTag;
    this.delegate = delegate;
  }

  @Override
  public boolean onException(Exception e, T model, com.bumptech.glide.request.target.Target<R> target, boolean isFirstResource) {
    if (PatchProxy.isSupport(new Object[]{e, model, target, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10182682)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[]{e, model, target, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10182682);
    }
    if (mtRequestListener != null) {

      // Only view targets expose a view; others give the listener null.
      View view = target instanceof ViewTarget ? ((ViewTarget) target).getView() : null;
      mtRequestListener.onLoadFailed(e, model, view, requestTag, isFirstResource);
    }
    if (delegate != null) {
      delegate.onException(e, model, target, isFirstResource);
    }
    // Unlike the other receivers, this one is called without a null check on every failure.
    Picasso.s0.c(e, model, target, isFirstResource);
    if (requestListener != null) {
      return requestListener.a(e, model, isFirstResource);
    }
    // Glide treats true as handled, so false lets Glide update the target in its usual way.
    return false;
  }

  @Override
  public boolean onResourceReady(R resource, T model, com.bumptech.glide.request.target.Target<R> target, boolean isFromMemoryCache, boolean isFirstResource) {
    if (PatchProxy.isSupport(new Object[]{resource, model, target, new Byte(isFromMemoryCache ? (byte) 1 : (byte) 0), new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 3019862)) {
      return (Boolean) PatchProxy.accessDispatch(new Object[]{resource, model, target, new Byte(isFromMemoryCache ? (byte) 1 : (byte) 0), new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 3019862);
    }
    if (mtRequestListener != null) {

      View view = target instanceof ViewTarget ? ((ViewTarget) target).getView() : null;
      // Unlike the failure path, no request tag is passed here.
      mtRequestListener.onResourceReady(resource, model, view, isFromMemoryCache, isFirstResource);
    }
    if (delegate != null) {
      delegate.onResourceReady(resource, model, target, isFromMemoryCache, isFirstResource);
    }
    // Called without a null check on every success, after both optional listeners.
    Picasso.s0.a(resource, model, target, isFromMemoryCache, isFirstResource);
    if (requestListener != null) {
      // The answer decides whether Glide still delivers the resource to the target.
      return requestListener.b(resource, model, isFromMemoryCache, isFirstResource);
    }
    return false;
  }

  public void setRequestListener(RequestListener<T, R> requestListener) {
    this.requestListener = requestListener;
  }

}
