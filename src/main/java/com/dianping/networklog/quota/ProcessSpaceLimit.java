package com.dianping.networklog.quota;

/**
 * The space quota of a sub-process ("*" for every process): total size, shard size and whether
 * shards are reused in a loop.
 */
public class ProcessSpaceLimit {

    public final String processName;
    public final long size;
    public final long shardSize;
    public final boolean loopShardEnabled;

    public ProcessSpaceLimit(String processName, long size, long shardSize, boolean loopShardEnabled) {
        this.processName = processName;
        this.size = size;
        this.shardSize = shardSize;
        this.loopShardEnabled = loopShardEnabled;
    }

    public long getSize() {
        return size;
    }

    public long getShardSize() {
        return shardSize;
    }

    public boolean isLoopShardEnabled() {
        return loopShardEnabled;
    }
}
