/*
 * Static helpers that build a ProcessSafeOperation subclass from their arguments, run it through
 * performWithLock, and hand back its result unboxed or cast. Config lookup, retry, reporting and
 * fallback all happen inside performWithLock, so these methods only wire up the arguments.
 */
package com.meituan.android.loader.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;

public class FileLockHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean verifyFile(File file, String fileName) throws IOException {
        if (PatchProxy.isSupport(new Object[]{file, fileName}, null, changeQuickRedirect, 5731422)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{file, fileName}, null, changeQuickRedirect, 5731422);
        }
        // Unboxing means a null Boolean from performWithLock would surface here as a
        // NullPointerException.
        return new FileVerifier(file, fileName).performWithLock().booleanValue();
    }

    public static boolean removeFileLocked(File file, String fileName, String lockPath) throws IOException {
        if (PatchProxy.isSupport(new Object[]{file, fileName, lockPath}, null, changeQuickRedirect, 13876639)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{file, fileName, lockPath}, null, changeQuickRedirect, 13876639);
        }
        return (Boolean) new DeleteFileOperation(file, fileName, lockPath).performWithLock();
    }

    public static String readFileLocked(File file, String fileName) throws IOException {
        if (PatchProxy.isSupport(new Object[]{file, fileName}, null, changeQuickRedirect, 544612)) {
            return (String) PatchProxy.accessDispatch(new Object[]{file, fileName}, null, changeQuickRedirect, 544612);
        }
        // fileName is passed as ReadTextOperation's lock path, so it names the lock file. A lock
        // error or an exception from the read yields null.
        return (String) new ReadTextOperation(file, fileName).performWithLock();
    }
}
