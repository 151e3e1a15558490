/*
 * Helpers for reading asset text, reading and writing whole files as byte arrays, and deleting
 * single files or directory trees. Each read or write opens its own stream and closes it in a
 * finally block, where close errors are only printed. Failures are printed and, for file reads and
 * writes, also logged through CodeLogger. They are then reported as null or false rather than
 * thrown.
 */
package com.dianping.picassocache.utils

import android.content.Context
import com.dianping.codelog.CodeLogger
import com.dianping.picassocache.PicassoCache
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile

class FileUtils {
	
	companion object {
		
		/**
		 * 读取asset下的文件内容
		 */
		fun readAssetText(context: Context,fileName: String): String? {
			var stream: InputStream? = null
			return try {
				stream = context.assets.open(fileName)
				// The buffer size comes from available() and is filled by a single read call;
				// String(buffer) decodes with the default charset.
				val buffer = ByteArray(stream.available())
				stream.read(buffer)
				String(buffer)
			} catch (e: Exception) {
				e.printStackTrace()
				null
			} finally {
				stream?.run {
					try {
						this.close()
					} catch (e: IOException) {
						e.printStackTrace()
					}
				}
			}
		}
		
		fun readFileBytes(file: File?): ByteArray? {
			if (file == null) {
				CodeLogger.log(
					PicassoCache::class.java, arrayOf("PicassoClient"),
					"[FileUtils.readFile]: attempt to read a null file!"
				)
				return null
			}
			
			if (!file.exists()) {
				CodeLogger.log(
					PicassoCache::class.java, arrayOf("PicassoClient"),
					"[FileUtils.readFile]: attempt to read a not exist file!"
				)
				return null
			}
			
			var fileHandle: RandomAccessFile? = null
			
			try {
				fileHandle = RandomAccessFile(file, "r")
				// The whole file goes into one array whose size is length() converted to Int.
				val buffer = ByteArray(fileHandle.length().toInt())
				fileHandle.read(buffer)
				return buffer
			} catch (e: Exception) {
				e.printStackTrace()
				CodeLogger.log(
					PicassoCache::class.java, arrayOf("PicassoClient"),
					"[FileUtils.readFile]: " + file.absolutePath + " exception " + e.toString()
				)
			} finally {
				fileHandle?.run {
					try {
						this.close()
					} catch (e: IOException) {
						e.printStackTrace()
					}
				}
			}
			return null
		}
		
		fun writeFileBytes(file: File?, content: ByteArray): Boolean {
			if (file == null) {
				CodeLogger.log(
					PicassoCache::class.java, arrayOf("PicassoClient"),
					"[FileUtils.writeFile]: attempt to write a null file!"
				)
				return false
			}
			
			// Creates any missing parent directories first, because FileOutputStream cannot create
			// a file whose parent directory does not exist.
			run {
				if (!file.exists()) {
					val parent = file.parentFile
					parent?.mkdirs()
				}
			}
			
			
			var stream: FileOutputStream? = null
			try {
				// Opening the stream this way truncates an existing file, so afterwards it holds
				// exactly content.
				stream = FileOutputStream(file)
				stream.write(content)
				stream.flush()
				return true
			} catch (e: Exception) {
				e.printStackTrace()
				CodeLogger.log(
					PicassoCache::class.java, arrayOf("PicassoClient"),
					"[FileUtils.writeFile]: " + file.absolutePath + " exception " + e.toString()
				)
				return false
			} finally {
				stream?.let {
					try {
						it.close()
					} catch (e: IOException) {
						e.printStackTrace()
					}
				}
			}
		}

		/**
		 * Deletes children depth first so each directory is already emptied before its own delete
		 * call; a null root does nothing.
		 */
		fun deleteRecursively(root: File?) {
			if (root != null) {
				root.listFiles()?.let {
					for (child in it) {
						if (child.isFile) {
							child.delete()
						} else if (child.isDirectory) {
							FileUtils.deleteRecursively(child)
						}
					}
				}
				root.delete()
			}
		}
		
		/**
		 * A null or missing file counts as success, a directory is refused with false, and only an
		 * existing regular file is actually deleted.
		 */
		fun deleteFile(file: File?): Boolean {
			if (file == null) {
				return true
			} else if (file.isDirectory) {
				return false //avoid delete directory
			} else if (file.isFile && file.exists()) {
				return file.delete()
			}
			return true
		}
	}
}
