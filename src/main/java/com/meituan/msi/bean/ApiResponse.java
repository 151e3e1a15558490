package com.meituan.msi.bean;

/**
 * The data that an msi call answers with.
 */
public class ApiResponse<T> {
    public T data;
}
