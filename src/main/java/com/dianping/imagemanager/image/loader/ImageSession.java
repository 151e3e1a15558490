/*
 * Binds the generic load session to photo requests and adds no behaviour of its own.
 */
package com.dianping.imagemanager.image.loader;

import com.dianping.imagemanager.utils.downloadphoto.PhotoRequest;
import com.meituan.robust.ChangeQuickRedirect;

public class ImageSession extends LoadSession<PhotoRequest> {
    public static ChangeQuickRedirect changeQuickRedirect;
}
