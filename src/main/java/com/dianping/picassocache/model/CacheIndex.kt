/*
 * Holds a list of CacheIndexItem entries and converts it to and from a DPObject under the key
 * "cacheIndexArray". Each item goes through its own CacheIndexItem constructor or toDPObject, so
 * the two directions mirror each other and keep the list order.
 */
package com.dianping.picassocache.model

import com.dianping.archive.DPObject
import com.dianping.picassocache.CacheIndexItem
import com.meituan.robust.ChangeQuickRedirect

/**
 * 缓存索引对应的内容bean对象
 */
class CacheIndex {
    var bundles: ArrayList<CacheIndexItem> = ArrayList()
        get() = field
        set(value) {
            field = value
        }

    companion object {
        @kotlin.jvm.Transient
        var changeQuickRedirect: ChangeQuickRedirect? = null;
    }

    constructor(bundles: ArrayList<CacheIndexItem>) {
        this.bundles = bundles
    }

    constructor(dpObject: DPObject) {
        bundles = ArrayList()
        // If y returns null, the constructor returns early and bundles stays the empty list
        // assigned above, so bundles is never null.
        val cacheIndexArray = dpObject.y("cacheIndexArray") ?: return
        if (!cacheIndexArray.isNullOrEmpty()) {
            for (obj: DPObject in cacheIndexArray) {
                bundles.add(CacheIndexItem(obj))
            }
        }
    }

    fun toDPObject(): DPObject {
        val cacheIndexArray: MutableList<DPObject> = ArrayList()
        for (bundle: CacheIndexItem in bundles) {
            cacheIndexArray.add(bundle.toDPObject())
        }
        return DPObject().w().c("cacheIndexArray", cacheIndexArray.toTypedArray()).r()
    }
}
