package com.dianping.titans.service;

/**
 * One cached response: when it was stored (ms) and the hash of its content.
 */
public class CacheEntry {
    public String url;
    public long time;
    public String hash;

    @Override
    public String toString() {
        return "url: " + url + ", time: " + time + ", hash: " + hash;
    }
}
