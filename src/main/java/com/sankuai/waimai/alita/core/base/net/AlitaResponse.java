package com.sankuai.waimai.alita.core.base.net;

/**
 * The envelope of an Alita server answer: code 0 on success, its message and its data.
 */
public class AlitaResponse<T> {
    public int code;
    public String msg;
    public T data;
}
