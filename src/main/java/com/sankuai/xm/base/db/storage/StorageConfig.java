package com.sankuai.xm.base.db.storage;

/**
 * The storage settings a client is configured with; none is read in this build.
 */
public class StorageConfig {
}
