/*
 * Loads per-id bundle cache metadata from the JSON asset hashtojs.txt into a process-wide map held
 * in the companion object, and reads a timestamp once from time_record.txt. getCacheInfo looks up
 * an id in that map and combines the entry with the recorded time and the app version code into a
 * BundleCacheBean. Both assets are read lazily on first use and then reused.
 */
package com.dianping.picassocache.model

import android.content.Context
import android.text.TextUtils
import com.dianping.picassocache.boost.model.BundleCacheBean
import com.dianping.picassocache.utils.AppVersion
import com.dianping.picassocache.utils.FileUtils
import com.meituan.robust.ChangeQuickRedirect
import org.json.JSONObject

/**
 *
 *  Diva缓存信息实体类
 */
class PicassoCacheInfo private constructor(picassoId: String, json: JSONObject?) {

    var picassoId: String = ""
        get() = field
        set(value) {
            field = value
        }
    var md5: String = ""
        get() = field
        set(value) {
            field = value
        }

    var divaBundleName: String = ""
        get() = field
        set(value) {
            field = value
        }

    var divaBundleVersion: String = ""
        get() = field
        set(value) {
            field = value
        }

    companion object CacheLoader {
        @kotlin.jvm.Transient
        var changeQuickRedirect: ChangeQuickRedirect? = null;
        const val TIME_RECORD_FILE_NAME = "time_record.txt"
        const val HASH_TO_JS_FILE_NAME = "hashtojs.txt"

        /**
         * -1 means the time has not been read yet; after the first call it holds 0 or the parsed
         * value, so an empty or bad file is not read again.
         */
        private var recordTime: Long = -1L
        private var cacheMap: MutableMap<String, PicassoCacheInfo> = mutableMapOf()

        /**
         * time_record.txt中记录的时间，读取一次后缓存
         */
        fun getRecordTime(context: Context): Long {
            if (recordTime < 0) {
                val content = FileUtils.readAssetText(context, TIME_RECORD_FILE_NAME)
                // Set to 0 before parsing so a failed parse keeps 0; for example, content "abc"
                // throws in toLong and the result stays 0.
                recordTime = 0L
                if (!TextUtils.isEmpty(content)) {
                    try {
                        recordTime = content?.toLong() ?: 0L
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }
                }
            }
            return recordTime
        }

        fun getCacheInfo(context: Context, picassoId: String): BundleCacheBean? {
            val info = loadCacheMap(context)[picassoId]
            // An id missing from the asset map gives null rather than an empty bean.
            return if (info == null) {
                null
            } else BundleCacheBean(info.picassoId, info.divaBundleName, info.divaBundleVersion,
                    info.md5, false, getRecordTime(context), AppVersion.getVersionCode(context), "")
        }

        /**
         * 从hashtojs.txt中读取各picassoId对应的缓存信息
         */
        fun loadCacheMap(context: Context): MutableMap<String, PicassoCacheInfo> {
            // The map is only reloaded while empty, so a missing asset or one with no keys is read
            // again on every call.
            if (cacheMap.isEmpty()) {
                val content = FileUtils.readAssetText(context, HASH_TO_JS_FILE_NAME)
                if (content != null) {
                    // Malformed JSON throws JSONException, which is not caught here.
                    val bundlesJson = JSONObject(content)
                    for (picassoId: String in bundlesJson.keys()) {
                        // optJSONObject gives null when the value is not an object, and init then
                        // leaves every field empty.
                        cacheMap[picassoId] = PicassoCacheInfo(picassoId, bundlesJson.optJSONObject(picassoId))
                    }
                }
            }
            return cacheMap
        }
    }

    init {
        // With null json even picassoId stays "", so that entry's picassoId differs from its map
        // key.
        if (json != null) {
            this.picassoId = picassoId
            this.md5 = json.optString("md5", "")
            this.divaBundleName = json.optString("divaBundleName", "")
            this.divaBundleVersion = json.optString("divaBundleVersion", "")
        }
    }
}
