package com.meituan.passport.standard;

/**
 * 标准请求头里的常量
 */
public class MtcpHeaders {
    /**
     * 标准化版本号，由客户端传，1表示第一个标准化版本
     */
    public final static String VERSION_HEADER = "mtcp-version";

    /**
     * 标准化状态码
     */
    public final static String STATUS_HEADER = "mtcp-status";

    /**
     * Token Name，存在的话表示token传在以其值为key的header键值对中
     */
    public final static String TN_HEADER = "mtcp-tn";

    /**
     * 错误码header，字符串形式
     */
    public final static String ERROR_CODE_HEADER = "mtcp-error-code";

    /**
     * 标准化场景token不再此header中，而是在{@link #TN_HEADER}中
     */
    public final static String TOKEN_HEADER = "mtcp-token";

    /**
     * 判定需要退登时是否弹窗
     */
    public final static String REACTION_HEADER = "mtcp-reaction";

    /**
     * 客户端已处理的标记，存在时不再处理
     */
    public final static String CT_HANDLE_HEADER = "mtcp-ct-handle";
}
