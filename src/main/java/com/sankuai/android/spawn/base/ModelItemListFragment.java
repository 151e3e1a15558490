/*
 * Abstract list fragment that takes loader results and passes them, with any error the loader
 * recorded, to subclass hooks. When a load finishes, the error is read from an
 * AbstractModelLoader, given to handleLoaderException, then handleLoadResult and
 * notifyLoadComplete run in that order. Subclasses also turn loaded data D into list items I.
 */
package com.sankuai.android.spawn.base;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.spawn.task.AbstractModelLoader;

import java.util.List;

public abstract class ModelItemListFragment<D, I> extends BaseListFragment implements LoaderManager.LoaderCallbacks<D> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // If a redirect is installed and supports this method, the call goes to it and the body
        // below is skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 14085509)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 14085509);
            return;
        }
        super.onActivityCreated(savedInstanceState);
    }

    public abstract void handleLoadResult(Loader<D> loader, D data, Exception exception);

    public abstract void notifyLoadComplete(Exception exception, D data);

    @Override
    public void onLoaderReset(Loader<D> loader) {
    }

    @Override
    public final void onLoadFinished(Loader<D> loader, D d) {
        if (PatchProxy.isSupport(new Object[]{loader, d}, this, changeQuickRedirect, 7494425)) {
            PatchProxy.accessDispatch(new Object[]{loader, d}, this, changeQuickRedirect, 7494425);
            return;
        }
        // Stays null for any other loader type, so both hooks then receive a null exception.
        Exception exception = null;
        if (loader instanceof AbstractModelLoader) {
            AbstractModelLoader<D> modelLoader = (AbstractModelLoader) loader;
            exception = modelLoader.getException();
            handleLoaderException(modelLoader.getException());
        }
        handleLoadResult(loader, d, exception);
        // Runs after handleLoadResult, with the same exception and data.
        notifyLoadComplete(exception, d);
    }

    public abstract List<I> convertToItems(D d);
}
