/*
 * Wraps a list of PresetInfo entries, and its toString delegates to the list's own toString.
 */
package com.meituan.met.mercury.load.bean;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

@Keep
public class PresetData {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May be null, in which case toString prints presetList=null.
     */
    public List<PresetInfo> presetList;

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15836656)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15836656);
        }
        return "PresetData{" +
                "presetList=" + presetList +
                '}';
    }
}
