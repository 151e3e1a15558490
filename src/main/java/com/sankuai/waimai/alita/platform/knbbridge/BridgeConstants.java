/*
 * Groups integer error codes and Chinese message strings as compile-time constants, split into two
 * nested classes so that codes and texts can be referenced separately.
 */
package com.sankuai.waimai.alita.platform.knbbridge;

import com.meituan.robust.ChangeQuickRedirect;

public class BridgeConstants {
    public static ChangeQuickRedirect changeQuickRedirect;

    public class ErrorCodes {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The codes are negative, the three parameter and generator failures run consecutively
         * from -100001, and the return-format failure sits apart at -190000.
         */
        public static final int errorCodeMissingParam = -100001;
        public static final int errorCodeInvalidParamFormat = -100002;
        public static final int errorCodeNoFeatureGenerator = -100003;
        public static final int errorCodeInvalidReturnFormat = -190000;
    }

    /**
     * Each message shares its name suffix with a code in ErrorCodes, except errorMessageOther,
     * which has no matching code.
     */
    public class ErrorMessages {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 缺少必传参数
         */
        public static final String errorMessageMissingParam = "缺少必传参数";
        /**
         * 参数格式不正确
         */
        public static final String errorMessageInvalidParamFormat = "参数格式不正确";
        /**
         * 未找到合法的特征生成器
         */
        public static final String errorMessageNoFeatureGenerator = "未找到合法的特征生成器";
        /**
         * 错误的返回值格式
         */
        public static final String errorMessageInvalidReturnFormat = "错误的返回值格式";
        /**
         * 其他未定义错误类型
         */
        public static final String errorMessageOther = "其他未定义错误类型";
    }
}
