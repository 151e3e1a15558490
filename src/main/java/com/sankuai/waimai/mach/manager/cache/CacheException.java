/*
 * A manager exception for cache failures whose message comes from its code, so code 3 gives "cache
 * error: 3".
 */
package com.sankuai.waimai.mach.manager.cache;

import com.sankuai.waimai.mach.manager.exception.MachManagerException;

/**
 * 模板缓存（本地、内置bundle）加载失败，带错误码
 */
public class CacheException extends MachManagerException {

    public CacheException(int code) {
        super(code, "cache error: " + code);
    }
}
