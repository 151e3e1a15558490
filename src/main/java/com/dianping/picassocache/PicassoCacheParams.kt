package com.dianping.picassocache

/**
 * Params for extract/clear cache info.
 */
class PicassoCacheParams {
    /**
     * picassoId.
     */
    var picassoId: String? = null

    /**
     * groupName.
     */
    var groupName: String? = null

    /**
     * names.
     */
    var names: Array<String>? = null
}
