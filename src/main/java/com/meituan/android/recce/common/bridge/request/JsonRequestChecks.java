package com.meituan.android.recce.common.bridge.request;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;

/**
 * JSON请求检查工具类
 * 用于检查 HTTP Request 相关信息
 */
public class JsonRequestChecks {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 检查 RequestBody 是否为 JSON 格式
     * @param body RequestBody 对象
     * @return 如果 body 不为空且 Content-Type 包含 "json"，则返回 true
     */
    public static boolean isJsonBody(RequestBody body) {
        // 静默调用 PatchProxy.isSupport 方法，判断当前方法是否已被 Robust Hook
        // 如果已被 Hook，将处理权转交给补丁实现类；否则继续执行原方法逻辑
        Object[] objArr = {body};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12150622)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12150622);
        }
        // 空 body 直接返回 false
        if (body == null) {
            return false;
        }
        String contentType = body.contentType();
        // 检查 Content-Type 是否包含 "json" 关键字（通常表示 application/json）
        return contentType != null && contentType.contains(RequestConstants.UrlAndHeaderConstants.JSON_KEYWORD);
    }

    /**
     * 检查 Request 是否为 JSON 格式请求
     * @param request Request 对象
     * @return 如果 request 不为空且其 body 为 JSON 格式，则返回 true
     */
    public static boolean isJsonRequest(Request request) {
        // 静默调用 PatchProxy.isSupport 方法，判断当前方法是否已被 Robust Hook
        // 如果已被 Hook，将处理权转交给补丁实现类；否则继续执行原方法逻辑
        Object[] objArr = {request};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4731381)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4731381);
        }
        // 如果 request 为 null 或其 body 不是 JSON，则返回 false
        if (request == null) {
            return false;
        }
        return isJsonBody(request.body());
    }

}
