/*
 * Round-trips a BundleTask through BundleSerializer's string form with four fields set and checks
 * which of them survive. key, usageCount and predownload come back. cached and stage return to
 * their defaults, false and null. A truncated JSON record reads back as null instead of throwing.
 */
package com.sankuai.waimai.mach.manager_new.gundam.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sankuai.waimai.mach.manager_new.gundam.BundleTask;

import org.junit.Test;

/**
 * A stored bundle record keeps only the persisted fields of the task; a corrupt record reads as
 * missing.
 */
public class BundleSerializerTest {

    @Test
    public void storedRecordKeepsOnlyThePersistedFields() {
        BundleTask task = new BundleTask();
        task.key = "home@1.0.2";
        task.usageCount = 3;
        task.predownload = true;
        task.cached = true;
        task.stage = BundleTask.State.Stage.ARCHIVE;
        BundleSerializer serializer = new BundleSerializer();

        BundleTask read = serializer.deserializeFromString(serializer.serializeAsString(task));

        assertEquals("home@1.0.2", read.key);
        assertEquals(3, read.usageCount);
        assertTrue(read.predownload);
        assertFalse(read.cached);
        assertNull(read.stage);
        assertNull(serializer.deserializeFromString("{\"key\":"));
    }
}
