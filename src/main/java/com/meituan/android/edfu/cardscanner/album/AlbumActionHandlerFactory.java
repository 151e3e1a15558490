/*
 * Builds the AlbumActionHandler for a picked image from the host activity, container view, type,
 * subtype and presenter.
 */
package com.meituan.android.edfu.cardscanner.album;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

public interface AlbumActionHandlerFactory {
    AlbumActionHandler create(FragmentActivity activity, ViewGroup container, int type, String subType, AlbumPresenter presenter);
}
