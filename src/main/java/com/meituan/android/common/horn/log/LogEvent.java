/*
 * Names each point where the config SDK writes a log line. The fetch, sync, cache, push and init
 * steps each have their own constant. Every node string is the constant's name in lower case.
 */
package com.meituan.android.common.horn.log;

/**
 * The points of the config SDK that write a log line; node is the name written.
 */
public enum LogEvent {
    /**
     * The pike events cover the push-driven sync: starting it, receiving, acknowledging and
     * notifying messages, and its success or failure.
     */
    PIKE_START_CONFIG_SYNC("pike_start_config_sync"),
    SINGLE_FETCH("single_fetch"),
    PIKE_RECEIVE_MSG("pike_receive_msg"),
    /**
     * The fetch events tell single from merged fetches, and network, sync and backup paths from
     * one another.
     */
    MERGE_FETCH("merge_fetch"),
    SINGLE_FETCH_NET("single_fetch_net"),
    PIKE_VERSION_UPGRADE("pike_version_upgrade"),
    PIKE_SYNC_SUCCESS("pike_sync_success"),
    PIKE_SYNC_FAILED("pike_sync_failed"),
    MERGE_FETCH_SYNC("merge_fetch_sync"),
    BATCH_FETCH_NET("batch_fetch_net"),
    ACCESS_CACHE("access_cache"),
    SYNC_SUCCESS("sync_success"),
    SYNC_PULL_MERGE_RESULT("sync_pull_merge_result"),
    SYNC_FAIL("sync_fail"),
    SINGLE_FETCH_SYNC_BACKUP("single_fetch_sync_backup"),
    SINGLE_FETCH_SYNC("single_fetch_sync"),
    SHARK_PUSH_RECEIVE("shark_push_receive"),
    SDK_INIT("sdk_init"),
    REGISTER("register"),
    PIKE_VERSION_UPGRADE_BACKUP("pike_version_upgrade_backup"),
    PIKE_MSG_NOTIFY_FROM_RESYNC("pike_msg_notify_from_resync"),
    PIKE_MSG_NOTIFY("pike_msg_notify"),
    PIKE_CLEAN_SYNC_COMPLETE("pike_clean_sync_complete"),
    PIKE_CLEAN_CACHE("pike_clean_cache"),
    PIKE_ACK_MSG("pike_ack_msg"),
    MERGE_FETCH_SYNC_BACKUP("merge_fetch_sync_backup"),
    LOAD_FROM_DISK("load_from_disk"),
    INIT_SYNC_CONFIGS("init_sync_configs"),
    HORN_LOCK("horn_lock"),
    CONST_QUERY("const_query"),
    APPLY_FROM_NET("apply_from_net"),
    APPLY_FROM_CACHE("apply_from_cache"),
    ACCESS_CACHE_ASYNC("access_cache_async"),
    ACCESS_BINARY("access_binary");

    /**
     * The written name is stored apart from the constant. Renaming a constant keeps its logged
     * name, but editing node changes what appears in the log.
     */
    public final String node;

    LogEvent(String node) {
        this.node = node;
    }
}
