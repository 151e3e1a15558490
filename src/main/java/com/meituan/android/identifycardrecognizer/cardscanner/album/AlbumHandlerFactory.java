/*
 * Supplies the card scanner's album flow with a handler: each create call builds a new
 * IdCardAlbumActionHandler from the activity, container, parameter string and presenter, unless a
 * hot patch takes the call first.
 */
package com.meituan.android.identifycardrecognizer.cardscanner.album;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.meituan.android.edfu.cardscanner.album.AlbumActionHandler;
import com.meituan.android.edfu.cardscanner.album.AlbumActionHandlerFactory;
import com.meituan.android.edfu.cardscanner.album.AlbumPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AlbumHandlerFactory implements AlbumActionHandlerFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public AlbumActionHandler create(FragmentActivity fragmentActivity, ViewGroup viewGroup, int i, String str, AlbumPresenter albumPresenter) {
        Object[] objArr = {fragmentActivity, viewGroup, Integer.valueOf(i), str, albumPresenter};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports a patch for this method id, the patched result is returned and
        // the construction below is skipped.
        if (PatchProxy.isSupport(objArr, this, redirect, 6728319)) {
            return (AlbumActionHandler) PatchProxy.accessDispatch(objArr, this, redirect, 6728319);
        }
        // The int argument is not passed on; the handler receives only the other four arguments.
        return new IdCardAlbumActionHandler(fragmentActivity, viewGroup, str, albumPresenter);
    }
}
