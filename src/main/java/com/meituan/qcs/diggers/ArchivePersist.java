package com.meituan.qcs.diggers;

/**
 * Writes events where they outlive the process.
 */
interface ArchivePersist {

    void persist(Event2 event);

    void release();
}
