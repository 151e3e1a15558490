package com.dianping.imagemanager.model

/**
 * 普通与暗黑模式色值滤镜数据实体类
 */
data class ColorFilterModel<T>(
        private val colorFilter: T,

        private val darkColorFilter: T
) {

    /**
     * 返回普通色值滤镜
     */
    fun getColorFilterValue(): T = colorFilter

    /**
     * 返回暗黑色值滤镜
     */
    fun getDarkColorFilterValue(): T = darkColorFilter
}
