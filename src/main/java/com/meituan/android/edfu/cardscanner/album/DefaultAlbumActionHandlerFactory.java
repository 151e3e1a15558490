/*
 * Default AlbumActionHandlerFactory, which wraps the given activity, container and presenter in a
 * DefaultAlbumActionHandler.
 */
package com.meituan.android.edfu.cardscanner.album;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DefaultAlbumActionHandlerFactory implements AlbumActionHandlerFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public AlbumActionHandler create(FragmentActivity activity, ViewGroup container, int type, String subType, AlbumPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{activity, container, new Integer(type), subType, presenter}, this, changeQuickRedirect, 7750678)) {
            return (AlbumActionHandler) PatchProxy.accessDispatch(new Object[]{activity, container, new Integer(type), subType, presenter}, this, changeQuickRedirect, 7750678);
        }
        // type and subType are not passed on, so every call yields the same kind of handler
        // whatever their values are.
        return new DefaultAlbumActionHandler(activity, container, presenter);
    }
}
