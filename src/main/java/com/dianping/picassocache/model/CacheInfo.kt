/*
 * Holds a set of group names with a timestamp and an app version code, and converts to and from a
 * DPObject under the keys groupName, time and appVersion, so reading back what toDPObject wrote
 * restores all three fields.
 */
package com.dianping.picassocache.model

import com.dianping.archive.DPObject

class CacheInfo {

    var groupNames: Array<String>?
    private var time: Long = 0
    var appVersion: Int = 0

    constructor(dpObject: DPObject) {
        groupNames = dpObject.getStringArray("groupName")
        time = dpObject.getLong("time")
        appVersion = dpObject.getInt("appVersion")
    }

    constructor(names: Array<String>, time: Long, appVersion: Int) {
        this.groupNames = names
        this.time = time
        this.appVersion = appVersion
    }

    /**
     * Public read and write access to the private time field.
     */
    var timeValue: Long
        get() = time
        set(timeValue) {
            this.time = timeValue
        }


    fun toDPObject(): DPObject {
        return DPObject().edit()
                .putStringArray("groupName", groupNames)
                .putLong("time", time)
                .putInt("appVersion", appVersion)
                .generate()
    }
}
