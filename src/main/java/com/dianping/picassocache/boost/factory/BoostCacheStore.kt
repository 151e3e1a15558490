/*
 * Stores Picasso cache data through CIPStorageCenter under one fixed cache name and the non-user
 * storage config. Parcelable objects go to its key-value store, while raw bytes go to files whose
 * paths getFile resolves inside that cache. No state is kept beyond the context, and every call
 * looks up the storage or file again.
 */
package com.dianping.picassocache.boost.factory

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.dianping.archive.DPObject
import com.dianping.picassocache.utils.FileUtils
import com.meituan.android.cipstorage.CIPStorageCenter
import com.meituan.android.cipstorage.CIPStorageConfig
import java.io.File

class BoostCacheStore(val context: Context) {
    companion object {
        private const val FILE_DIR_NAME = "picasso_cache_file"
        private const val CACHE_NAME = "dpplatform_picasso_cache_boost"
        private val storageConfig = CIPStorageConfig.CONFIG_NON_USER_STORAGE

    }

    fun deleteFile(filePath: String): Boolean {
        var file = getFile(filePath)
        return FileUtils.deleteFile(file)
    }

    fun getAllObjects(): Map<String, DPObject>? {
        var mutableMap: Map<String, DPObject>? = null
        try {
            val map: Map<String, *>? = getStorage().getAll(storageConfig)
            if (map != null) {
                // 每个值都是序列化后的 Parcel 字节
                mutableMap = map.mapValues { item ->
                    var bytes: ByteArray = item.value as ByteArray
                    // Each value is copied into a new Parcel. unmarshall leaves the read position
                    // at the end, so it is moved back to 0 before DPObject.CREATOR reads it.
                    var obtain: Parcel = Parcel.obtain()
                    obtain.unmarshall(bytes, 0, bytes.size)
                    obtain.setDataPosition(0)
                    DPObject.CREATOR.createFromParcel(obtain)
                }
            }

        } catch (e: Exception) {
            // Any failure while decoding, such as a value that is not a ByteArray, drops the whole
            // result, so null means either a decoding error or no stored map.
            e.printStackTrace()
            return null
        }
        return mutableMap
    }

    fun readBytes(filePath: String): ByteArray? {
        var file = getFile(filePath)
        return FileUtils.readFileBytes(file)
    }

    fun writeBytes(filePath: String, content: ByteArray): Boolean {
        var file = getFile(filePath)
        return FileUtils.writeFileBytes(file, content)
    }

    /**
     * getFile with an empty path gives the cache's root directory, so this deletes every file
     * written through writeBytes.
     */
    fun clearAll() {
        //删除缓存目录下的所有文件
        getFile("")?.let { FileUtils.deleteRecursively(it) }
    }

    fun clearChannelObjects() {
        getStorage().removeChannelObject()
    }

    private fun getFile(filePath: String): File {
        return CIPStorageCenter.requestFilePath(context, CACHE_NAME, filePath, storageConfig)
    }

    fun getObject(key: String): DPObject? {
        return getStorage().getParcelable<DPObject>(key, DPObject.CREATOR, storageConfig)
    }

    fun removeObject(key: String): Boolean {
        return getStorage().remove(key, storageConfig)
    }

    fun putObject(key: String, value: Parcelable): Boolean {
        return getStorage().setParcelable(key, value, storageConfig)
    }

    private fun getStorage(): CIPStorageCenter {
        return CIPStorageCenter.instance(context, CACHE_NAME, 2)
    }

}
