package com.dianping.picassocache

/**
 * cached file info and hash data
 */
class PicassoCacheInfo {
    /**
     * Picasso Id.
     */
    var name: String? = null

    /**
     * hash value.
     */
    lateinit var hashcode: String

    /**
     * version.
     */
    var version: String? = null

    /**
     * file list names
     */
    var files: Array<String>? = null
}
