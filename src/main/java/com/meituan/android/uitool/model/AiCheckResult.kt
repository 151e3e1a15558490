package com.meituan.android.uitool.model

import android.support.annotation.Keep

/**
 * distDiff equals elementTopDist minus baseElementTopDist, e.g. 120 - 100 gives 20; a positive
 * value means the element sits lower than in the base image.
 */
@Keep
data class AiCheckResult(
    var rawX: Int = 0, //base图上的x中心点坐标
    var rawY: Int = 0, //base图上的y中心点坐标
    var elementX: Int = 0, //real图上的x中心点坐标
    var elementY: Int = 0, //real图上的y中心点坐标
    var elementHeight: Int = 0, //元素标注框高度
    var elementWidth: Int = 0, //元素标注框宽度
    var elementTopDist: Int = 0, //元素标注框顶部距离页面顶部距离
    var baseElementTopDist: Int = 0, //标注框在基图中顶部距离页面顶部距离
    var distDiff: Int = 0//元素标注框顶部距离页面顶部距离- 基图元素距离页面顶部距离
)
