/*
 * Groups JsFileInfo records under one name and converts them to and from a DPObject with the keys
 * "name" and "jsFiles". Each file is handed to JsFileInfo's own DPObject constructor or
 * toDPObject, so both directions use the same per-file format.
 */
package com.dianping.picassocache.model

import com.dianping.archive.DPObject
import com.meituan.robust.ChangeQuickRedirect

/**
 * 按名称分组的javascript文件信息
 */
class JsBundle {
    var name: String? = null
        get() = field
        set(value) {
            field = value
        }

    var jsFiles: ArrayList<JsFileInfo> = ArrayList()
        get() = field
        set(value) {
            field = value
        }

    companion object {
        @kotlin.jvm.Transient
        var changeQuickRedirect: ChangeQuickRedirect? = null;
    }

    constructor(name: String, jsFiles: ArrayList<JsFileInfo>) {
        this.name = name;
        this.jsFiles = jsFiles;
    }

    constructor(name: String) {
        this.name = name
        this.jsFiles = ArrayList()
    }

    constructor(dpObject: DPObject) {
        this.name = dpObject.W("name")
        this.jsFiles = ArrayList()
        // A null result ends the constructor early, with name already set and jsFiles left empty.
        val jsBundles = dpObject.y("jsFiles") ?: return
        if (!jsBundles.isNullOrEmpty()) {
            for (obj: DPObject in jsBundles) {
                jsFiles.add(JsFileInfo(obj))
            }
        }
    }

    /**
     * Clears the list in place and then adds the given file, so jsFiles has exactly one entry
     * afterwards. The two-argument constructor stores the caller's list directly, so a caller
     * still holding that list sees this change too.
     */
    fun replaceJsFile(jsFileBean: JsFileInfo) {
        this.jsFiles.clear()
        this.jsFiles.add(jsFileBean)
    }

    fun toDPObject(): DPObject {
        val jsFileList: MutableList<DPObject> = ArrayList()
        for (file: JsFileInfo in jsFiles) {
            jsFileList.add(file.toDPObject())
        }
        return DPObject().w().putString("name", name).c("jsFiles", jsFileList.toTypedArray()).r()
    }
}
