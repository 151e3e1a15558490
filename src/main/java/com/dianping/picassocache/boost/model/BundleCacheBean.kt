/*
 * Describes one cached combination of a Picasso template with a Diva bundle and converts it to and
 * from a DPObject for storage. The DPObject constructor and toDPObject use the same eight string
 * keys, so renaming a key in one breaks the round trip for that field.
 */
package com.dianping.picassocache.boost.model

import com.dianping.archive.DPObject

/**
 * Diva打包缓存实体类
 * @param picassoId picasso模板id
 * @param divaBundleName 结合时的包名
 * @param divaBundleVersion 结合时的包版本
 * @param bundleMD5 结合时diva包MD5
 * @param isPreLoadCache 是否为预加载缓存
 * @param time 保存到缓存中时的时间戳
 * @param appVersionCode 更新时的app版本号
 * @param jsUpdateVersion 更新时的jsUpdate的版本号
 */
data class BundleCacheBean(
    var picassoId: String,
    var divaBundleName: String,
    var divaBundleVersion: String,
    @Deprecated("just compatible with legacy code")
    var bundleMD5: String,
    @Deprecated("just compatible with legacy code")
    var isPreLoadCache: Boolean,
    @Deprecated("just compatible with legacy code")
    var time: Long,
    var appVersionCode: Int,
    var jsUpdateVersion: String
) {

    /**
     * Short form that leaves time and appVersionCode at 0 and jsUpdateVersion empty.
     */
    constructor(
        picassoId: String,
        divaBundleName: String,
        divaBundleVersion: String,
        bundleMD5: String,
        isPreLoadCache: Boolean
    ) : this(picassoId, divaBundleName, divaBundleVersion, bundleMD5, isPreLoadCache, 0L, 0, "")

    /**
     * Reads each field back by the key toDPObject wrote it under; for example, a bean with
     * appVersionCode 5 comes back with 5.
     */
    constructor(dpObject: DPObject) : this(
        picassoId = dpObject.getString("picassoId"),
        divaBundleName = dpObject.getString("divaBundleName"),
        divaBundleVersion = dpObject.getString("divaBundleVersion"),
        bundleMD5 = dpObject.getString("bundleMD5"),
        isPreLoadCache = dpObject.getBoolean("isPreLoadCache"),
        time = dpObject.getLong("time"),
        appVersionCode = dpObject.getInt("appVersionCode"),
        jsUpdateVersion = dpObject.getString("jsUpdateVersion")
    )

    /**
     * Writes all eight properties, deprecated ones included, through the DPObject editor and
     * returns the generated object.
     */
    fun toDPObject(): DPObject {
        return DPObject().edit()
            .putString("picassoId", picassoId)
            .putString("divaBundleName", divaBundleName)
            .putString("divaBundleVersion", divaBundleVersion)
            .putString("bundleMD5", bundleMD5)
            .putBoolean("isPreLoadCache", isPreLoadCache)
            .putLong("time", time)
            .putInt("appVersionCode", appVersionCode)
            .putString("jsUpdateVersion", jsUpdateVersion)
            .generate()

    }
}
