package com.dianping.picassocache

import android.annotation.SuppressLint
import android.content.Context
import com.dianping.picassocache.boost.PicassoCacheBoost
import com.dianping.picassocache.legacy.PicassoLegacyCache

/**
 * Picasso cache of JS file.
 */
@SuppressLint("StaticFieldLeak")
object PicassoCache {

    /**
     * Save info of PicassoJSModel object into cache.
     *
     * @param model    info of PicassoJSModel object
     */
    fun removeEntry(model: PicassoJSModel?) {
        // A null model is ignored; a non-null one is passed to the boost cache's saveBundle.
        model?.let {
            PicassoCacheBoost.instance.saveBundle(it)
        }
    }

    /**
     * Save names of a group into cache.
     *
     * @param groupName    group name
     * @param names        names of the group
     */
    fun addGroupNames(groupName: String?, names: Array<String>?) {
        // Group names are stored only in the legacy cache, which also serves listGroupFiles,
        // getGroupNames and deleteGroup.
        PicassoLegacyCache.saveGroup(groupName, names)
    }

    /**
     * Concatenate data and dataArray as one String.
     *
     * @param data      data to be concatenated.
     * @param dataArray String[] to be concatenated.
     * @return concatenated String.
     */
    @Deprecated("no longer support", ReplaceWith("nothing"))
    fun concatData(data: String?, dataArray: Array<String>?): String = PicassoLegacyCache.joinContent(data, dataArray)

    /**
     * Init with Context.
     *
     * @param context Context, not used
     */
    @Deprecated("switch to lazy init mode", ReplaceWith("nothing"))
    fun init(context: Context) {
    }

    /**
     * Get map of cache key for params.
     *
     * @param params       cache params.
     * @return map of cache key for params.
     */
    @Deprecated("no longer support", ReplaceWith("nothing"))
    fun getParamsInfo(params: PicassoCacheParams): HashMap<String, String> = PicassoLegacyCache.buildCacheKeyMap(params)

    /**
     * Get file name list with group cached.
     *
     * @param groupName group name
     * @return file names of the group
     */
    fun listGroupFiles(groupName: String?): Array<String>? = PicassoLegacyCache.getGroupPicassoIds(groupName)

    /**
     * Get map of Picasso param cleared.
     *
     * @param params           cache params.
     * @param js               info list of js.
     * @param deleteGroupFiles whether to delete group files.
     * @return content map
     */
    @Deprecated("no longer support", ReplaceWith("nothing"))
    fun clearCacheParams(params: PicassoCacheParams, js: Array<PicassoCacheInfo>?, deleteGroupFiles: Boolean = false): HashMap<String, String> {
        // deleteGroupFiles defaults to false, so group files are kept unless the caller asks
        // otherwise.
        return PicassoLegacyCache.buildContentMap(params, js, deleteGroupFiles)
    }

    /**
     * Get cache size in byte.
     *
     * @return cache size in byte.
     */
    @Deprecated("no longer support", ReplaceWith("nothing"))
    fun getCacheSize(): Long = PicassoLegacyCache.getStorageUsageSize()

    val picassoId: ArrayList<String>
        /**
         * Get PicassoId info.
         *
         * @return PicassoId info.
         */
        get() {
            // Only entries from the boost cache are listed here; the legacy cache is not read.
            val modelArray = allEntries
            val strList = ArrayList<String>(modelArray.size)
            for (item in modelArray) {
                strList.add(item.name)
            }
            // Each read builds a fresh list from allEntries, so changing the returned list never
            // alters the cache.
            return ArrayList(strList)
        }

    val allEntries: Array<PicassoJSModel>
        /**
         * Get entries info.
         *
         * @return entries info.
         */
        get() {
            // A null model list from the boost cache becomes an empty array, so callers never
            // receive null.
            val entries = PicassoCacheBoost.instance.allModels ?: emptyList()
            return entries.toTypedArray()
        }

    /**
     * 通过 picassoId 获取 js 内容
     * @param name picassoId
     * @return js model
     */
    fun getEntryByName(name: String?): PicassoJSModel? {
        // A hit in the boost cache removes the same id from the legacy cache before returning, so
        // an entry is served from only one store after its first read.
        if (name != null) {
            val model = PicassoCacheBoost.instance.loadModel(name)
            if (model != null) {
                PicassoLegacyCache.removePicasso(name)
                return model
            }
        }

        // Reached when the name is null or the boost cache has no model for it; the legacy lookup
        // receives the name unchanged, null included.
        return PicassoLegacyCache.findPicassoModel(name)
    }

    /**
     * Get internal info map of Picasso.
     *
     * @return internal info map.
     */
    @Deprecated("no longer support", ReplaceWith("InternalJSInfo.internalJSInfoMap()"))
    fun getInternalJsInfo(): Map<String, String> = PicassoLegacyCache.getLegacyInternalMap()

    /**
     * Get group file map.
     *
     * @return group file map.
     */
    @Deprecated("no longer support", ReplaceWith("nothing"))
    fun getGroupFileMap(): Map<String, Set<String>> = PicassoLegacyCache.getEmptyGroupMap()

    /**
     * Get cached group names.
     *
     * @return group names.
     */
    fun getGroupNames(): ArrayList<String> = PicassoLegacyCache.getGroupIds()

    /**
     * Delete group with groupName.
     *
     * @param groupName group name
     */
    fun deleteGroup(groupName: String) {
        PicassoLegacyCache.removeGroup(groupName)
    }

    /**
     * Replace partial content of JS file.
     *
     * @param jsContent source content of JS file.
     * @param values    map of values.
     * @return content after replace.
     */
    @Deprecated("no longer support", ReplaceWith("nothing"))
    fun buildJsContent(jsContent: String, values: Map<String, String>?): String =
            PicassoLegacyCache.parseHeaderValues(jsContent, values)

    /**
     * Both stores are cleared, boost first, then legacy.
     */
    fun clearAll() {
        // 通知 Picasso SDK 删除缓存
        PicassoCacheBoost.instance.clearAll()
        // Clearing only the boost cache would leave legacy entries that getEntryByName can still
        // return through its fallback.
        PicassoLegacyCache.clearAll()
    }

    /**
     * 根据 Picasso Id + md5 值，删除缓存文件
     * @param picassoId
     * @param md5
     */
    fun saveEntry(picassoId: String?, md5: String?) {
        // Null, empty or whitespace-only arguments return before either cache is touched, which is
        // what makes the non-null assertions below hold.
        if (picassoId.isNullOrBlank() || md5.isNullOrBlank()) {
            return
        }
        // Both caches get the same id and md5, so a matching entry is dropped from each store, not
        // only the first.
        PicassoCacheBoost.instance.removeIfMatch(picassoId, md5)
        PicassoLegacyCache.removeIfContentMatches(picassoId!!, md5!!)
    }

    /**
     * Get entry by picassoId from boost cache.
     *
     * @param picassoId
     * @return entry, or null if absent.
     */
    fun getEntryFromBoost(picassoId: String): PicassoJSModel? = PicassoCacheBoost.instance.getCachedModel(picassoId)
}
