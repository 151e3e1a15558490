/*
 * Carries the inputs of one render: the page path, a numeric page id, the hosting Page container,
 * visibility, a timestamp and a tag. The constructor sets them all and the getters read them back,
 * though the fields are also public.
 */
package com.meituan.msc.modules.page.render;

import com.meituan.msc.modules.container.Page;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RenderParams {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String pagePath;
    public int pageId;
    public Page pageContainer;
    public boolean visible;
    public long timestamp;
    public String tag;

    public RenderParams(String pagePath, int pageId, boolean visible, long timestamp, String tag, Page pageContainer) {
        // The boolean is boxed as a byte 1 or 0 for the redirect check. If a redirect takes the
        // call, every field keeps its default of null, 0 or false.
        Object[] objArr = {pagePath, new Integer(pageId), Byte.valueOf(visible ? (byte) 1 : (byte) 0), new Long(timestamp), tag, pageContainer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2840303)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2840303);
            return;
        }
        this.pagePath = pagePath;
        this.pageId = pageId;
        this.pageContainer = pageContainer;
        this.visible = visible;
        this.timestamp = timestamp;
        this.tag = tag;
    }

    public Page getPageContainer() {
        return this.pageContainer;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getTag() {
        return this.tag;
    }

    public String getPagePath() {
        return this.pagePath;
    }

    public int getPageId() {
        return this.pageId;
    }

    public boolean isVisible() {
        return this.visible;
    }
}
