package com.dianping.networklog.quota;

/**
 * The space quota of one log type: its total size, the size of one shard file and whether full
 * shards are reused in a loop.
 */
public class LogFileInfo {

    public final int type;
    public final long size;
    public final long shardSize;
    public final boolean loopSharding;

    public LogFileInfo(int type, long size, long shardSize, boolean loopSharding) {
        this.type = type;
        this.size = size;
        this.shardSize = shardSize;
        this.loopSharding = loopSharding;
    }

    public int getType() {
        return type;
    }

    /**
     * The native writer's space of this type: the type itself.
     */
    public int getSpaceType() {
        return type;
    }

    public long getSize() {
        return size;
    }

    /**
     * The size at which the current shard file is closed and a new one opened.
     */
    public long getLimit() {
        return shardSize;
    }

    public boolean isRolling() {
        return loopSharding;
    }
}
