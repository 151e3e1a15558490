/*
 * Pairs a list of IndexedMaterial entries with an integer index, and callers set both public
 * fields. toString prints the list through the list's own toString, so the output depends on
 * IndexedMaterial's toString.
 */
package com.dianping.video.model;

import com.dianping.video.template.model.IndexedMaterial;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class RelateExtraMaterials {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<IndexedMaterial> templateExtraMaterial;
    public int index;

    @Override
    public String toString() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10024972)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10024972);
        }
        return "RelateExtraMaterials{" +
                "templateExtraMaterial=" + templateExtraMaterial +
                ", index=" + index +
                '}';
    }
}
