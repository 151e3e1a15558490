/*
 * Wraps another Glide Request and passes each Request call on to it, so callers hold a
 * RequestProxy while the wrapped request does the work. Each overridden method, and the
 * constructor, first asks PatchProxy.isSupport whether a redirect is registered for that method.
 * If one is, the arguments go to PatchProxy.accessDispatch and its result is used instead;
 * otherwise the call goes straight to delegate. getDelegate skips this check and returns the
 * wrapped request directly. The only state is the delegate reference and the class-wide redirect
 * hook.
 */
package com.squareup.picasso;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RequestProxy implements com.bumptech.glide.request.Request {
    /**
     * Class-wide redirect hook read by every hooked method; being static, one value governs all
     * RequestProxy instances at once, and each method copies it into a local before checking it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and non-final, so code outside the class can replace the wrapped request; every
     * forwarding method reads it at call time, so a replacement takes effect on the next call.
     */
    public com.bumptech.glide.request.Request delegate;

    /**
     * delegate is assigned only on the unpatched path, so when a redirect handles construction the
     * field holds whatever the redirect leaves there.
     */
    public RequestProxy(com.bumptech.glide.request.Request request) {
        Object[] objArr = new Object[]{request};
        ChangeQuickRedirect changeQuickRedirect = RequestProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6230195)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6230195);
        } else {
            this.delegate = request;
        }
    }

    /**
     * Not hooked: always returns the wrapped request directly, even while the other methods are
     * being redirected.
     */
    public com.bumptech.glide.request.Request getDelegate() {
        return this.delegate;
    }

    /**
     * The report data is handed to the wrapped request and no copy is kept here;
     * getImageReportData below likewise reads it back from delegate.
     */
    @Override
    public void setImageReportData(ImageReportData imageReportData) {
        Object[] objArr = new Object[]{imageReportData};
        ChangeQuickRedirect changeQuickRedirect = RequestProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9289108)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9289108);
        } else {
            this.delegate.setImageReportData(imageReportData);
        }
    }

    @Override
    public void clear() {
        // An empty argument array is still built because isSupport and accessDispatch take the
        // arguments as an array, even for methods that have none.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RequestProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7978187)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7978187);
        } else {
            this.delegate.clear();
        }
    }

    @Override
    public boolean isCancelled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RequestProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10663957)) {
            // accessDispatch returns Object, so the redirected result is cast to Boolean and
            // unboxed; a redirect for this method must therefore return a Boolean.
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10663957)).booleanValue();
        }
        return this.delegate.isCancelled();
    }

    @Override
    public boolean isComplete() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RequestProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 556286)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 556286)).booleanValue();
        }
        return this.delegate.isComplete();
    }

    @Override
    public boolean isPaused() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RequestProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8243705)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8243705)).booleanValue();
        }
        return this.delegate.isPaused();
    }

    @Override
    public boolean isRunning() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RequestProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10389953)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10389953)).booleanValue();
        }
        return this.delegate.isRunning();
    }

    @Override
    public boolean n() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RequestProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14416477)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14416477)).booleanValue();
        }
        return this.delegate.n();
    }

    @Override
    public boolean o() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RequestProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12510163)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12510163)).booleanValue();
        }
        return this.delegate.o();
    }

    @Override
    public ImageReportData getImageReportData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RequestProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14989157)) {
            // The redirected result is cast to ImageReportData, so a redirect must return that
            // type or null.
            return (ImageReportData) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14989157);
        }
        return this.delegate.getImageReportData();
    }

    @Override
    public void pause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RequestProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5355781)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5355781);
        } else {
            this.delegate.pause();
        }
    }

    @Override
    public void begin() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RequestProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14541791)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14541791);
        } else {
            this.delegate.begin();
        }
    }

    @Override
    public void recycle() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RequestProxy.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14397635)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14397635);
        } else {
            this.delegate.recycle();
        }
    }
}
