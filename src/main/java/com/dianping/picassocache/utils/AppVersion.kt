/*
 * Reads the app's version code from the package manager and caches it, retrying on each call until
 * a non-negative value is stored.
 */
package com.dianping.picassocache.utils

import android.content.Context

class AppVersion {
	
	companion object {
		// -1 until the version code has been read successfully
		private var cachedVersionCode = -1
		
		fun getVersionCode(context: Context):Int {
			if (cachedVersionCode < 0) {
				try {
					cachedVersionCode = context.packageManager?.getPackageInfo(context.packageName, 0)?.versionCode ?: -1
				} catch (e: Exception) {
					e.printStackTrace()
				}
			}
			return cachedVersionCode
		}
	}
}
