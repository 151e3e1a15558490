/*
 * Serializable container that pairs a list of TopicListData entries with a boxed count;
 * construction sets count to zero and leaves the list unset.
 */
package com.sankuai.meituan.model.datarequest.poi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.model.NoProguard;

import java.io.Serializable;
import java.util.List;

@NoProguard
public class TopicList implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The constructor never assigns this, so it is null until a caller or deserializer fills it.
     */
    public List<TopicListData> data;
    public Integer count;

    public TopicList() {
        // Robust hot-patch dispatch
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = TopicList.changeQuickRedirect;
        // When a patch handles construction, the return skips the zero default, leaving count
        // null.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "dce5d5974f40106d2f23bf7b8e16756c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "dce5d5974f40106d2f23bf7b8e16756c");
            return;
        }
        count = 0;
    }
}
