package com.meituan.met.mercury.load.core;

import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

/**
 * The lock one process holds on a path keeps out the others that use that path.
 */
public class ProcessFileLockTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aWaiterAndANewcomerAfterAReleaseDoNotBothHoldTheLock() throws Exception {
        String path = new File(folder.getRoot(), "res/lock").getPath();
        ProcessFileLock holder = ProcessFileLock.create(path);
        holder.acquireLock();
        // A second user has opened the lock file and waits for the lock.
        FileOutputStream waiter = new FileOutputStream(path);
        holder.release();

        ProcessFileLock newcomer = ProcessFileLock.create(path);
        newcomer.acquireLock();
        FileLock second = null;
        try {
            second = waiter.getChannel().tryLock();
        } catch (OverlappingFileLockException heldAlready) {
            // the newcomer holds the lock on the very file the waiter opened
        } finally {
            if (second != null) {
                second.release();
            }
            newcomer.release();
            waiter.close();
        }
        assertNull(second);
    }
}
