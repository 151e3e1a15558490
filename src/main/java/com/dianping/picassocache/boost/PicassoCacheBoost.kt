/*
 * Caches JS bundles by id, keeping metadata as stored objects and bundle text as files through
 * CIPStorageFactory. loadModel reads a stored entry that passes CacheValidator; otherwise it loads
 * the info from PicassoCacheInfo.loader and the text from assets, then saves both. A per-id lock
 * from a shared map serializes reads, writes and removals of the same id. Each lockFor call must
 * be matched by one releaseLock, and the map is emptied when that count returns to zero.
 */
package com.dianping.picassocache.boost

import android.annotation.SuppressLint
import android.content.Context
import com.dianping.picassocache.PicassoCache
import com.dianping.picassocache.PicassoJSModel
import com.dianping.picassocache.boost.factory.CIPStorageFactory
import com.dianping.picassocache.boost.model.BundleCacheBean
import com.dianping.picassocache.model.PicassoCacheInfo
import com.dianping.picassocache.utils.AppVersion
import com.dianping.picassocache.utils.CacheValidator
import com.dianping.picassocache.utils.FileUtils
import com.meituan.android.singleton.ApplicationSingleton
import org.json.JSONException

@SuppressLint("StaticFieldLeak")
object PicassoCacheBoost {

  private val context: Context by lazy { ApplicationSingleton.getInstance().applicationContext }
  private val fileFactory: CIPStorageFactory by lazy { CIPStorageFactory(context) }
  /**
   * Number of lockFor calls not yet matched by releaseLock; only changed while holding the locks
   * monitor.
   */
  private var refCount = 0

  fun clearAll() {
    fileFactory.clearChannelObjects()
    fileFactory.clearAll()
  }

  // Drops all per-id locks once no caller holds one any more.
  fun releaseLock() {
    synchronized(locks) {
      refCount--
      if (refCount == 0) {
        locks.clear()
      }
    }
  }

  @Throws(JSONException::class)
  fun removeIfMatch(picassoId: String, md5: String) {
    val model = getCachedModel(picassoId)
    // Removes only the cached version whose md5 matches; the file is deleted only when its
    // metadata entry was removed.
    if (model != null && model.md5 == md5) {
      val lock = lockFor(picassoId)

      synchronized(lock) {
        if (fileFactory.removeObject(picassoId)) {
          fileFactory.deleteFile(picassoId)
        }
        releaseLock()
      }
    }
  }

  fun getAllModels(): List<PicassoJSModel>? {
    return fileFactory.getAllObjects()?.values?.map {
      PicassoJSModel(BundleCacheBean(it), "")
    }
  }

  @Throws(JSONException::class)
  fun loadModel(picassoId: String): PicassoJSModel? {
    val lock = lockFor(picassoId)

    synchronized(lock) {
      try {
        // A stored entry that fails validation counts as a miss and falls through to the asset
        // path below.
        val info = fileFactory.getObject(picassoId)?.let { BundleCacheBean(it) }
            ?.takeIf { CacheValidator.instance.isValid(context, it) }

        if (info == null) {
          return@synchronized
        }
        val data = fileFactory.readBytes(picassoId)
        val td = data?.let { String(it) }

        // Metadata exists but its content cannot be read, so the metadata is dropped and the next
        // call does not find the same broken entry.
        if (td == null) {
          fileFactory.removeObject(picassoId)
          com.dianping.codelog.NovaCodeLog.info(
              PicassoCache::class.java,
              "PicassoCacheBoost",
              "[PicassoCacheBoost.getJSBundle]: bad case remove parcelable $picassoId"
          )
          return@synchronized
        }

        return PicassoJSModel(info, td)
      } finally {
        releaseLock()
      }
    }

    // Reached only without a valid cached bundle; saving the asset result lets the next call be
    // served from storage.
    val model = PicassoCacheInfo.loader.load(context, picassoId)
    return model?.let {
      val bundleData = FileUtils.readAssetText(context, picassoId)
      if (bundleData != null) {
        PicassoJSModel(it, bundleData).apply { saveBundle(this) }
      } else {
        null
      }
    }
  }

  @Throws(JSONException::class)
  fun getCachedModel(picassoId: String): PicassoJSModel? {
    // The elvis fallback covers both a missing and an invalid stored entry; content stays empty
    // because callers here need only metadata.
    val storeModel = fileFactory.getObject(picassoId)
        ?.let { BundleCacheBean(it) }
        ?.takeIf { CacheValidator.instance.isValid(context, it) }
        ?: PicassoCacheInfo.loader.load(context, picassoId)

    return storeModel?.let { PicassoJSModel(it, "") }
  }

  private val locks = HashMap<String, Any>()

  // Returns the lock object for an id and counts it as held until releaseLock().
  private fun lockFor(key: String): Any {
    synchronized(locks) {
      refCount++
      return locks.getOrPut(key) { Any() }
    }
  }

  fun saveBundle(picassoModel: PicassoJSModel) {
    val pId = picassoModel.name
    val pContent = picassoModel.content

    if (pId.isNullOrBlank() || picassoModel.md5.isNullOrBlank() || pContent.isNullOrBlank()) {
      return
    }

    val lock = lockFor(pId)
    synchronized(lock) {
      // Metadata is written only after the content write succeeds, so an entry saved here has its
      // content present.
      val res = fileFactory.writeBytes(pId, pContent.toByteArray())
      if (res) {
        saveModelInfo(picassoModel)
      }
      releaseLock()
    }
  }

  private fun saveModelInfo(model: PicassoJSModel) {
    if (model.name.isNullOrBlank() || model.md5.isNullOrBlank()) {
      return  // do not store
    }

    // Stores the save time and current app version code with the entry; null fields become empty
    // strings.
    val info = BundleCacheBean(
        model.name ?: "",
        model.version ?: "",
        model.type ?: "",
        model.md5 ?: "",
        model.enabled,
        System.currentTimeMillis(),
        AppVersion.getVersionCode(context),
        model.extraInfo ?: ""
    )

    fileFactory.putObject(model.name!!, info.toDPObject())
  }
}
