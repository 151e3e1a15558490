package com.meituan.msi.bean;

import java.util.Map;

/**
 * The data that an msi call answers with.
 */
public class ApiResponse<T> {
    public T data;
    /**
     * What the call's answer carries beside its data, such as the taskId it belongs to.
     */
    public Map<String, String> statusDetail;

    public ApiResponse() {
    }

    public ApiResponse(T data, Map<String, String> statusDetail) {
        this.data = data;
        this.statusDetail = statusDetail;
    }
}
