/*
 * A LoadSession specialised for PhotoRequestLite, which is what LocalImageLoader creates.
 */
package com.dianping.imagemanager.image.loader;

import com.dianping.imagemanager.utils.downloadphoto.PhotoRequestLite;

public class LoadRequest extends LoadSession<PhotoRequestLite> {
}
