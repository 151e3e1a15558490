/*
 * Keeps Picasso JS scripts and named groups of script ids in CIPStorageCenter channels, one
 * channel per category. It also keeps an in-memory index of each script's name, hashcode and
 * bundle metadata, without content, and stores that index under a single key. Lookups go through
 * findPicassoModel, which reads the stored bundle and checks it with CacheValidator. If that
 * fails, it falls back to the asset copy listed by PicassoCacheInfo and writes that copy back to
 * storage. Every index change rewrites the whole stored index, and the deprecated builders turn
 * request parameters into content maps or name:hashcode key strings.
 */
package com.dianping.picassocache.legacy

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcelable
import android.text.TextUtils
import com.dianping.archive.DPObject
import com.dianping.picassocache.PicassoCacheParams
import com.dianping.picassocache.PicassoJSInfo
import com.dianping.picassocache.PicassoJSModel
import com.dianping.picassocache.model.CacheIndex
import com.dianping.picassocache.model.CacheInfo
import com.dianping.picassocache.model.JsBundle
import com.dianping.picassocache.model.JsFileInfo
import com.dianping.picassocache.model.PicassoCacheInfo
import com.dianping.picassocache.utils.AppVersion
import com.dianping.picassocache.utils.CacheValidator
import com.dianping.picassocache.utils.FileUtils
import com.meituan.android.cipstorage.CIPStorageCenter
import com.meituan.android.cipstorage.CIPStorageConfig
import com.meituan.android.singleton.ApplicationSingleton
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock

/**
 * The lint check for a static Context field is suppressed here; the only Context held is the
 * application context from ApplicationSingleton.
 */
@SuppressLint("StaticFieldLeak")
object PicassoLegacyCache {

    /**
     * Stored inside the picasso category, so the index shares its channel with the script bundles,
     * and clearing that category also drops it.
     */
    const val CACHE_INDEX_KEY = "picasso_cache_index"

    /**
     * Joined with a category by getCategoryName, e.g. "picasso" gives the channel
     * "dpplatform_picasso_cache_picasso".
     */
    const val CATEGORY_PREFIX = "dpplatform_picasso_cache"
    const val CATEGORY_PICASSO = "picasso"
    const val CATEGORY_PICASSO_GROUP = "picasso_group_new"

    /**
     * Resolved on first use, which is why initWithContext can stay empty.
     */
    val context: Context by lazy {
        ApplicationSingleton.getInstance().applicationContext
    }

    /**
     * Passed to every read, write and remove below, so all entries use the same storage
     * configuration.
     */
    private val storageConfig: CIPStorageConfig = CIPStorageConfig.CONFIG_NON_USER_STORAGE

    /**
     * The backing field starts null; the first read creates the map and fills it from storage, and
     * later reads return that same map, which is why callers apply !! to it.
     */
    var cacheIndexMap: ConcurrentHashMap<String, PicassoJSModel>? = null
        private set
        get() {
            if (field == null) {
                field = ConcurrentHashMap()
                // The stored index is used only when present and its p0 check passes; each entry
                // is keyed by its name, and with nothing stored the map stays empty.
                getDPObject(CACHE_INDEX_KEY, CATEGORY_PICASSO)?.takeIf { it.p0() }?.let {
                    val bundle = CacheIndex(it)
                    bundle.bundles.forEach { info ->
                        field!![info.name!!] = info
                    }
                }
            }
            return field
        }

    @Deprecated(message = "switch to lazy init mode", replaceWith = ReplaceWith("nothing"))
    fun initWithContext(context: Context) {
    }

    /**
     * Both an entry in the PicassoCacheInfo map and the asset text for the id are required,
     * otherwise null; the record time comes from PicassoCacheInfo rather than the current time.
     */
    fun fetchModelFromNetworkCache(picassoId: String): JsFileInfo? {
        val cacheInfo = PicassoCacheInfo.loadCacheMap(context)[picassoId] ?: return null
        val content = FileUtils.readAssetText(context, picassoId) ?: return null
        return JsFileInfo(
            picassoId,
            cacheInfo.md5,
            PicassoCacheInfo.getRecordTime(context),
            content,
            AppVersion.getVersionCode(context),
            "",
            false,
            cacheInfo.divaBundleName,
            cacheInfo.divaBundleVersion
        )
    }

    @Deprecated(message = "not support")
    fun joinContent(data: String?, dataArray: Array<String>?): String {
        // A non-empty data wins; otherwise the array pieces are concatenated in order, e.g. null
        // and ["a","b"] give "ab"; with neither the result is "".
        if (!TextUtils.isEmpty(data)) {
            return data!!
        }
        dataArray?.takeIf { it.isNotEmpty() }?.let {
            val sb = StringBuilder()
            for (str in it) {
                sb.append(str)
            }
            return sb.toString()
        }
        return ""
    }

    /**
     * Reads the leading "//key:value" lines of [jsContent] into [values]
     * and returns the content that follows them.
     */
    @Deprecated(message = "not support")
    fun parseHeader(jsContent: String, values: MutableMap<String, String>?): String {
        // Each pass takes the text between start and the next newline; the loop ends at the first
        // line not starting with "//", at an empty line (end == start) or when no newline remains
        // (end == -1), so a header line without a trailing newline is not consumed.
        var end = jsContent.indexOf('\n')
        var start = 0
        while (end > start) {
            val line = jsContent.substring(start, end)
            if (!line.startsWith("//")) {
                break
            }
            if (values != null) {
                // Splitting on every colon means only lines with exactly one colon are kept:
                // "//a:1" stores a=1, "//k:" drops to one part, and a value containing another
                // colon gives three parts; both of those are skipped.
                val parts = Regex(":").split(line, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (parts.size == 2) {
                    values[parts[0].replace("//", "")] = parts[1]
                } else {
                    StringBuilder().append("解析行错误:").append(line)
                }
            }
            start = end + 1
            end = jsContent.indexOf('\n', start)
        }
        // Example: "//a:1\n//b:2\ncode" fills a=1 and b=2 and returns "code".
        return jsContent.substring(start)
    }

    @Deprecated(message = "not support")
    fun buildContentMap(
        pc: PicassoCacheParams,
        js: Array<PicassoJSInfo>?,
        deleteGroupFiles: Boolean = false
    ): HashMap<String, String> {
        // names?.isEmpty() != false is true for null or empty names, so with no group, id or names
        // nothing is built.
        if (TextUtils.isEmpty(pc.groupName) && TextUtils.isEmpty(pc.picassoId) && pc.names?.isEmpty() != false) {
            return HashMap()
        }

        val contentMap = HashMap<String, String>()
        val groupNames = ArrayList<String>()
        val picassoNames = ArrayList<String>()

        // A group name takes precedence over the id and names; with deleteGroupFiles the group
        // list starts empty, so the saved group keeps only ids returned in js.
        if (!TextUtils.isEmpty(pc.groupName)) {
            if (!deleteGroupFiles) {
                val names = getGroupPicassoIds(pc.groupName)
                if (names != null && names.isNotEmpty()) {
                    groupNames.addAll(names)
                }
            }
        } else {
            if (!TextUtils.isEmpty(pc.picassoId)) {
                picassoNames.add(pc.picassoId!!)
            } else if (pc.names != null) {
                for (name in pc.names!!) {
                    if (!picassoNames.contains(name)) {
                        picassoNames.add(name)
                    }
                }
            }
        }

        // For each returned entry, non-empty content is saved and used, and empty content falls
        // back to the cached model. The name is then added to the group list and taken out of
        // picassoNames, so the final loop only loads ids the response did not cover.
        if (js != null) {
            for (info in js) {
                if (!TextUtils.isEmpty(info.name)) {
                    if (TextUtils.isEmpty(pc.groupName) && !picassoNames.contains(info.name)) {
                        // 接口返回的内容不在查询列表里
                        continue
                    }
                    val name = info.name!!
                    val hashcode = info.hashcode
                    val content = joinContent(info.version, info.files)

                    if (!TextUtils.isEmpty(content)) {
                        val model = PicassoJSModel()
                        model.name = name
                        model.hashcode = hashcode
                        model.content = content
                        saveModelToStorage(model)
                        contentMap[name] = content
                    } else {
                        findPicassoModel(name)?.let {
                            contentMap[name] = it.content!!
                        }
                    }

                    if (!groupNames.contains(name)) {
                        groupNames.add(name)
                    }
                    picassoNames.remove(name)
                }
            }

            // The saved group is the previous ids plus every returned name, in that order, without
            // duplicates.
            if (!TextUtils.isEmpty(pc.groupName)) {
                saveGroup(pc.groupName!!, groupNames.toTypedArray())
            }
        } else if (!TextUtils.isEmpty(pc.groupName)) {
            // With no response and a group, every id of the stored group is served from the cache;
            // ids with no cached model are left out of the map.
            getGroupPicassoIds(pc.groupName!!)?.let { names ->
                for (name in names) {
                    findPicassoModel(name)?.let {
                        contentMap[it.name!!] = it.content!!
                    }
                }
            }
        }

        // Requested ids missing from the response come from the cache; ids found nowhere are
        // absent from the result.
        for (name in picassoNames) {
            findPicassoModel(name)?.let {
                contentMap[it.name!!] = it.content!!
            }
        }

        return contentMap
    }

    /**
     * A stored bundle that passes CacheValidator is returned as a copy, adding an index entry if
     * none exists. An invalid or missing bundle falls through to the asset copy, which is saved
     * over storage, index included, before it is returned.
     */
    fun findPicassoModel(name: String?): PicassoJSModel? {
        if (name == null) {
            return null
        }

        loadModelFromStorage(name)?.let {
            if (CacheValidator.isValid(context, it)) {
                val memoryModel = PicassoJSModel(it)

                // Only the index entry is written here because the bundle is already stored; the
                // lock serializes this with the other index writers.
                if (isNotCached(memoryModel)) {
                    reentrantLock.lock()
                    try {
                        putIndexEntry(memoryModel)
                    } finally {
                        reentrantLock.unlock()
                    }
                }
                return memoryModel
            }
        }

        fetchModelFromNetworkCache(name)?.let {
            val version = it
            val model = PicassoJSModel(version)
            saveModelToStorage(model)
            return model
        }

        return null
    }

    @Deprecated(message = "not support")
    fun buildCacheKeyMap(params: PicassoCacheParams): HashMap<String, String> {
        if (TextUtils.isEmpty(params.groupName) && TextUtils.isEmpty(params.picassoId) && params.names?.isEmpty() != false) {
            return HashMap()
        }

        val sb = StringBuilder()
        // Group form: ids [a,b] with a cached as h1 and b missing give "a:h1|null:null;g"; a group
        // with no stored ids gives ";g".
        if (!TextUtils.isEmpty(params.groupName)) {
            val ids = getGroupPicassoIds(params.groupName)
            if (!ids.isNullOrEmpty()) {
                for (id in ids) {
                    val model = findPicassoModel(id)
                    sb.append(model?.name).append(":").append(model?.hashcode).append("|")
                }
                // Drops the trailing "|" left by the loop.
                sb.deleteCharAt(sb.length - 1)
            }
            sb.append(";${params.groupName}")
        } else {
            // The check at the top guarantees names is non-null and non-empty when neither group
            // nor id is set, so the !! below holds. Example: names [a,b], only a cached as h1,
            // gives "a:h1|b:0".
            val needRequest = if (!TextUtils.isEmpty(params.picassoId)) {
                arrayOf(params.picassoId!!)
            } else {
                params.names
            }

            needRequest!!.forEach {
                sb.append(it)
                sb.append(":")
                val model = findPicassoModel(it)

                if (model != null) {
                    sb.append(model.hashcode)
                } else {
                    sb.append("0")
                }
                sb.append("|")
            }
            sb.deleteCharAt(sb.length - 1)
        }

        val contentMap = HashMap<String, String>()
        // The whole key string is returned under the single key "picasso".
        contentMap["picasso"] = sb.toString()

        return contentMap
    }

    /**
     * Metadata is copied without content so the index stays small; an empty name is ignored, and
     * each call rewrites the full stored index.
     */
    fun putIndexEntry(model: PicassoJSModel) {
        if (!TextUtils.isEmpty(model.name)) {
            val indexModel = PicassoJSModel()
            indexModel.name = model.name
            indexModel.hashcode = model.hashcode
            indexModel.divaBundleName = model.divaBundleName
            indexModel.preLoadCache = model.preLoadCache
            indexModel.jsUpdateVersion = model.jsUpdateVersion
            indexModel.divaBundleVersion = model.divaBundleVersion
            cacheIndexMap!![indexModel.name!!] = indexModel
            saveCacheIndex()
        }
    }

    /**
     * Null when the bundle is missing, fails the p0 check, has an empty name field or holds no
     * files; only the first file is used.
     */
    fun loadModelFromStorage(name: String): JsFileInfo? {
        val bundle = getDPObject(name, CATEGORY_PICASSO)?.takeIf { it.p0() } ?: return null
        if (TextUtils.isEmpty(bundle.W("name"))) {
            return null
        }

        val model = JsBundle(bundle)
        return if (model.jsFiles.isNotEmpty()) {
            model.jsFiles.first()
        } else {
            null
        }
    }

    /**
     * True only for a named model that has no index entry yet.
     */
    fun isNotCached(model: PicassoJSModel): Boolean {
        return !TextUtils.isEmpty(model.name) && !cacheIndexMap!!.containsKey(model.name)
    }

    fun getIndexModel(picassoId: String): PicassoJSModel? {
        return cacheIndexMap?.get(picassoId)
    }

    /**
     * A model missing its name, hashcode or content is dropped without a write.
     */
    fun saveModelToStorage(model: PicassoJSModel?) {
        if (model == null || TextUtils.isEmpty(model.name) || TextUtils.isEmpty(model.hashcode) || TextUtils.isEmpty(model.content)) {
            return
        }
        reentrantLock.lock()
        try {
            val name = model.name!!
            // Stamped with the current time and the running app version code rather than values
            // from the model.
            val version = JsFileInfo(
                model.name!!,
                model.hashcode!!,
                System.currentTimeMillis(),
                model.content!!,
                AppVersion.getVersionCode(context),
                model.divaBundleName,
                model.preLoadCache,
                model.jsUpdateVersion,
                model.divaBundleVersion,
            )
            // A one-file bundle keyed by the script name replaces any earlier bundle for it; the
            // index entry is written after the bundle, inside the same lock.
            val bundle = JsBundle(name, arrayListOf(version))
            putParcelable(name, CATEGORY_PICASSO, bundle.toDPObject())
            putIndexEntry(model)
        } finally {
            reentrantLock.unlock()
        }
    }

    /**
     * Removes only the group list; the scripts and the index are untouched and no lock is taken.
     */
    fun removeGroup(s: String) {
        removeFromCategory(s, CATEGORY_PICASSO_GROUP)
    }

    /**
     * Bundle and index entry are removed under one lock so readers holding the lock do not see one
     * without the other.
     */
    fun removePicasso(s: String) {
        reentrantLock.lock()
        try {
            removeFromCategory(s, CATEGORY_PICASSO)
            removeCacheIndex(s)
        } finally {
            reentrantLock.unlock()
        }
    }

    /**
     * Removes the cached script [picassoId] when its stored hashcode equals [hashcode].
     */
    fun removePicassoIfHashcode(picassoId: String?, hashcode: String?) {
        // Both values must be non-empty. The stored hashcode comes through findPicassoModel, so
        // when storage is invalid the asset copy is saved first and then removed if its hashcode
        // matches.
        if (!TextUtils.isEmpty(picassoId) && !TextUtils.isEmpty(hashcode)) {
            findPicassoModel(picassoId)?.let {
                if (TextUtils.equals(hashcode, it.hashcode)) {
                    removePicasso(it.name!!)
                }
            }
        }
    }

    /**
     * Takes no lock itself; removePicasso calls it while holding reentrantLock.
     */
    fun removeCacheIndex(s: String) {
        if (!TextUtils.isEmpty(s)) {
            cacheIndexMap!!.remove(s)
            saveCacheIndex()
        }
    }

    fun getGroupModel(groupName: String): CacheInfo? {
        // Any stored object is wrapped as CacheInfo; there is no p0 check here, unlike the picasso
        // reads.
        return getDPObject(groupName, CATEGORY_PICASSO_GROUP)?.let {
            CacheInfo(it)
        }
    }

    fun getGroupPicassoIds(groupName: String?): Array<String>? {
        if (groupName != null) {
            val existModel = getGroupModel(groupName)
            if (existModel != null) {
                return existModel.groupNames
            }
        }
        return null
    }

    /**
     * The keys of the group channel are the group names passed to saveGroup.
     */
    fun getGroupIds(): ArrayList<String> {
        return getKeysInCategory(CATEGORY_PICASSO_GROUP)
    }

    fun saveGroup(groupName: String?, names: Array<String>?) {
        // An empty or null id list writes nothing, so an existing group keeps its previous list.
        if (!TextUtils.isEmpty(groupName) && names != null && names.isNotEmpty()) {
            val model = CacheInfo(names, System.currentTimeMillis(), AppVersion.getVersionCode(context))
            putParcelable(groupName!!, CATEGORY_PICASSO_GROUP, model.toDPObject())
        }
    }

    fun getStorageUsageSize(): Long {
        // Only the picasso channel is scanned; group storage is not counted.
        val stat = CIPStorageCenter.scanChannelUsage(context, getCategoryName(PicassoLegacyCache.CATEGORY_PICASSO))
        return stat.c
    }

    fun getAllModels(): Array<PicassoJSModel> {
        // Models come from the index, so they carry metadata but no content.
        return cacheIndexMap!!.values.toTypedArray()
    }

    fun getPicassoIds(): ArrayList<String> {
        return ArrayList(getAllModels().map { it.name })
    }

    @Deprecated(
        message = "no longer support",
        replaceWith = ReplaceWith(expression = "InternalJSInfo.internalJSInfoMap()"),
    )
    fun getInternalMap(): Map<String, String?> {
        // Maps each asset script id to its md5 from PicassoCacheInfo.
        return PicassoCacheInfo.loadCacheMap(context).map { it.key to it.value.md5 }.toMap()
    }

    /**
     * Each read returns a new empty map.
     */
    val emptyGroupMap: Map<String, Set<String>>
        @Deprecated(
            message = "no longer support build in group",
            replaceWith = ReplaceWith("nothing")
        ) get() = LinkedHashMap()

    /**
     * Clears the memory index and both channels; the stored index key lives in the picasso
     * channel, so it is removed with it.
     */
    fun clearAll() {
        reentrantLock.lock()
        try {
            cacheIndexMap!!.clear()
            clearCategory(CATEGORY_PICASSO)
            clearCategory(CATEGORY_PICASSO_GROUP)
        } finally {
            reentrantLock.unlock()
        }
    }

    fun saveCacheIndex() {
        // Snapshots the current index values and overwrites the single stored index entry with
        // them.
        val bundle = CacheIndex(cacheIndexMap!!.values.toList())
        putParcelable(CACHE_INDEX_KEY, CATEGORY_PICASSO, bundle.toDPObject())
    }

    fun getCategoryName(category: String): String {
        return "${CATEGORY_PREFIX}_$category"
    }

    fun clearCategory(category: String) {
        // Removes the whole channel for the category, not single keys.
        getStorage(category).removeChannelObject()
    }

    // start put & remove & get

    fun removeFromCategory(key: String, category: String): Boolean {
        return getStorage(category).remove(key, storageConfig)
    }

    fun putParcelable(key: String, category: String, value: Parcelable): Boolean {
        return getStorage(category).setParcelable(key, value, storageConfig)
    }

    fun getDPObject(key: String, category: String): DPObject? {
        return getStorage(category).getParcelable(key, DPObject.CREATOR, storageConfig)
    }

    fun getKeysInCategory(category: String): ArrayList<String> {
        return ArrayList(getStorage(category).getAll(storageConfig).keys)
    }

    fun getStorage(category: String): CIPStorageCenter {
        // The channel name is derived from the category on each call and opened in multi-process
        // mode.
        return CIPStorageCenter.instance(context, getCategoryName(category), CIPStorageCenter.MODE_MULTI_PROCESS)
    }

    /**
     * Created on first use and shared by every locked section in this object.
     */
    val reentrantLock: ReentrantLock by lazy {
        ReentrantLock()
    }
}
