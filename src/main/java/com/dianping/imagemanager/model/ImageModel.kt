package com.dianping.imagemanager.model

/**
 * 普通与暗黑模式图片数据实体类
 */
data class ImageModel<T>(
        private val image: T,

        private val darkImage: T
) {

    /**
     * 返回普通图片值
     */
    fun getImageValue(): T = image

    /**
     * 返回暗黑图片值
     */
    fun getDarkImageValue(): T = darkImage
}
