/*
 * Describes one cached JavaScript file: its name, hash, time, content and app version, plus an
 * optional update version, diva bundle name and version, and a pre-load flag. The shorter
 * constructors all chain to the nine-argument one. Fields they omit are filled with empty strings,
 * and isPreLoadCache is set to false. The DPObject constructor and toDPObject use the same nine
 * keys, each named after its property.
 */
package com.dianping.picassocache.model

import com.dianping.archive.DPObject
import com.meituan.robust.ChangeQuickRedirect

/**
 * 缓存中的javascript文件信息
 */
class JsFileInfo {
    var name: String? = null
    get() = field
    set(value) {
        field = value
    }

    var hashcode: String? = null
        get() = field
        set(value) {
            field = value
        }

    var time: Long = 0
        get() = field
        set(value) {
            field = value
        }

    var content: String? = null
        get() = field
        set(value) {
            field = value
        }

    var appVersion: Int = 0
        get() = field
        set(value) {
            field = value
        }

    /**
     * The default is an empty string, but the type is nullable. The DPObject constructor assigns
     * whatever W returns, so code reading this or the diva fields should not assume they are
     * non-null.
     */
    var jsUpdateVersion: String? = ""
        get() = field
        set(value) {
            field = value
        }

    var isPreLoadCache: Boolean = false
        get() = field
        set(value) {
            field = value
        }

    var divaBundleName: String? = ""
        get() = field
        set(value) {
            field = value
        }

    var divaBundleVersion: String? = ""
        get() = field
        set(value) {
            field = value
        }

    companion object {
        @kotlin.jvm.Transient
        var changeQuickRedirect: ChangeQuickRedirect? = null;
    }

    /**
     * Chains with jsUpdateVersion, divaBundleName and divaBundleVersion set to empty strings and
     * isPreLoadCache set to false.
     */
    constructor(
            name: String,
            hashcode: String,
            time: Long,
            content: String?,
            appVersion: Int
    ) : this(name, hashcode, time, content, appVersion, "", false, "", "")

    constructor(
            name: String,
            hashcode: String,
            time: Long,
            content: String?,
            appVersion: Int,
            jsUpdateVersion: String?
    ) : this(name, hashcode, time, content, appVersion, jsUpdateVersion, false, "", "")

    constructor(
            name: String,
            hashcode: String,
            time: Long,
            content: String?,
            appVersion: Int,
            jsUpdateVersion: String?,
            isPreLoadCache: Boolean
    ) : this(name, hashcode, time, content, appVersion, jsUpdateVersion, isPreLoadCache, "", "")

    /**
     * Every other non-DPObject constructor ends here. Each property is assigned directly from its
     * argument, including content, which may be null.
     */
    constructor(
            name: String,
            hashcode: String,
            time: Long,
            content: String?,
            appVersion: Int,
            jsUpdateVersion: String?,
            isPreLoadCache: Boolean,
            divaBundleName: String?,
            divaBundleVersion: String?
    ) {
        this.name = name;
        this.hashcode = hashcode;
        this.time = time;
        this.content = content;
        this.appVersion = appVersion;
        this.jsUpdateVersion = jsUpdateVersion
        this.isPreLoadCache = isPreLoadCache
        this.divaBundleName = divaBundleName;
        this.divaBundleVersion = divaBundleVersion;
    }

    /**
     * Each property is read from the key that matches its name. Renaming a key here without
     * changing toDPObject, or the reverse, breaks reading of stored records.
     */
    constructor(dpObject: DPObject) {
        this.name = dpObject.W("name")
        this.time = dpObject.P("time")
        this.content = dpObject.W("content")
        this.hashcode = dpObject.W("hashcode")
        this.appVersion = dpObject.M("appVersion")
        this.jsUpdateVersion = dpObject.W("jsUpdateVersion")
        this.isPreLoadCache = dpObject.z("isPreLoadCache")
        this.divaBundleName = dpObject.W("divaBundleName")
        this.divaBundleVersion = dpObject.W("divaBundleVersion")
    }

    /**
     * Writes all nine properties in one chain between w and r, including strings that may be null.
     */
    fun toDPObject(): DPObject {
        return DPObject().w().putString("name", name).putLong("time", time).putString("hashcode", hashcode)
                .putString("content", content).putInt("appVersion", appVersion).putString("jsUpdateVersion", jsUpdateVersion)
                .putBoolean("isPreLoadCache", isPreLoadCache).putString("divaBundleName", divaBundleName)
                .putString("divaBundleVersion", divaBundleVersion).r()
    }
}
