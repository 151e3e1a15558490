/*
 * Keeps a registry of file transfer sessions under string task keys and relays transfer events to
 * registered listeners. The manager is itself a TransferListener: onStateChanged, onProgress and
 * onError copy the listener list under the instance lock and call each listener outside it, and
 * onError first drops the failed task from the registry. upload() builds a FileInfo with an id
 * from a static counter, registers a session for it, reports the waiting state and ends in
 * onError. Except for upload() and cancelAll(), each method and the constructor first asks
 * PatchProxy whether a patch takes the call; if one does, the patch runs and the body is skipped.
 */
package com.sankuai.xm.file.transfer;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.file.bean.FileInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TransferManager implements TransferListener {
    public static final int MAX_TASKS = 5;
    /**
     * Shared by every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so the task ids upload() hands out are counted across every instance.
     */
    public static int taskCount;
    /**
     * Guarded by the instance lock; addListener keeps it free of nulls and duplicates, and stopAll
     * empties it while cancelAll leaves it.
     */
    public List<TransferListener> listeners;
    /**
     * A ConcurrentHashMap, so a null key passed to addTask throws NullPointerException.
     */
    public Map<String, TransferSession> tasks;

    public TransferManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a patch takes the call, the constructor returns early and both collections stay null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6143096)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6143096);
            return;
        }
        this.listeners = new ArrayList();
        this.tasks = new ConcurrentHashMap();
    }

    public synchronized void addTask(String str, TransferSession transferSession) {
        Object[] objArr = {str, transferSession};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12932986)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12932986);
        } else {
            // Putting under an existing key replaces the older session without calling its stop().
            this.tasks.put(str, transferSession);
        }
    }

    public synchronized FileInfo getTaskById(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7926355)) {
            return (FileInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7926355);
        }
        // The map is keyed by string, not by id, so this scans every session; the first FileInfo
        // with the id is returned, or null when none matches.
        for (String str : this.tasks.keySet()) {
            FileInfo fileInfo = this.tasks.get(str).getFileInfo();
            if (fileInfo.getTaskId() == i) {
                return fileInfo;
            }
        }
        return null;
    }

    public synchronized FileInfo getTask(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1776628)) {
            return (FileInfo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1776628);
        }
        // A null or empty key returns null without scanning; otherwise the equals match gives the
        // same result as tasks.get(str).
        if (!TextUtils.isEmpty(str)) {
            for (String str2 : this.tasks.keySet()) {
                if (str2.equals(str)) {
                    return this.tasks.get(str2).getFileInfo();
                }
            }
        }
        return null;
    }

    public synchronized List<FileInfo> getTasks() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12501367)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12501367);
        }
        // A new list built on each call, so tasks added or removed afterwards do not change a list
        // already returned.
        LinkedList linkedList = new LinkedList();
        for (String str : this.tasks.keySet()) {
            linkedList.add(this.tasks.get(str).getFileInfo());
        }
        return linkedList;
    }

    public synchronized boolean hasTask(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15132614)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15132614);
        }
        // A null key matches nothing, because String.equals(null) is false, so the answer is false
        // instead of the NullPointerException that containsKey(null) would throw.
        for (String str2 : this.tasks.keySet()) {
            if (str2.equals(str)) {
                return true;
            }
        }
        return false;
    }

    @Override // com.sankuai.xm.file.transfer.TransferListener
    public void onError(FileInfo fileInfo, int i, String str) {
        Object[] objArr = {fileInfo, new Integer(i), str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5218442)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5218442);
            return;
        }
        ArrayList arrayList = new ArrayList();
        // Copying under the lock and calling listeners outside it lets a listener add or remove
        // listeners without a ConcurrentModificationException on the ArrayList, and keeps the
        // monitor free during callbacks.
        synchronized (this) {
            arrayList.addAll(this.listeners);
        }
        // Removal happens before any listener runs, so a listener calling hasTask or getTask with
        // this key already finds nothing.
        removeTask(fileInfo.getTaskKey());
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ((TransferListener) it.next()).onError(fileInfo, i, str);
        }
    }

    @Override // com.sankuai.xm.file.transfer.TransferListener
    public void onProgress(FileInfo fileInfo, double d, double d2) {
        Object[] objArr = {fileInfo, new Double(d), new Double(d2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6964544)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6964544);
            return;
        }
        ArrayList arrayList = new ArrayList();
        synchronized (this) {
            arrayList.addAll(this.listeners);
        }
        // Listeners added while this loop runs get the next event, not this one.
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ((TransferListener) it.next()).onProgress(fileInfo, d, d2);
        }
    }

    @Override // com.sankuai.xm.file.transfer.TransferListener
    public void onStateChanged(FileInfo fileInfo, int i) {
        Object[] objArr = {fileInfo, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5155882)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5155882);
            return;
        }
        ArrayList arrayList = new ArrayList();
        synchronized (this) {
            arrayList.addAll(this.listeners);
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ((TransferListener) it.next()).onStateChanged(fileInfo, i);
        }
    }

    public synchronized void addListener(TransferListener transferListener) {
        Object[] objArr = {transferListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12329520)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12329520);
            return;
        }
        // Null is ignored, and a listener already present by equals is not added twice, so each
        // one gets every event once.
        if (transferListener != null) {
            if (!this.listeners.contains(transferListener)) {
                this.listeners.add(transferListener);
            }
        }
    }

    public synchronized void removeTask(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13724951)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13724951);
            return;
        }
        // Stops at the first key equal to str; a null or unknown key leaves the map unchanged.
        Iterator<String> it = this.tasks.keySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            String next = it.next();
            if (next.equals(str)) {
                this.tasks.remove(next);
                break;
            }
        }
    }

    public synchronized void stopAll() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10125329)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10125329);
            return;
        }
        for (String str : this.tasks.keySet()) {
            // Every session is stopped before the map is cleared.
            this.tasks.get(str).stop();
        }
        this.tasks.clear();
        // Unlike cancelAll, this also drops every listener, so later events reach no one until
        // addListener is called again.
        this.listeners.clear();
    }

    /**
     * Starts the upload of the local file under the name given for its business: the task waits
     * (state 3); a missing file fails with 11011. The upload task of the file server is not in this
     * build, so a waiting upload fails with 11001.
     */
    public void upload(String path, String name, int businessId) {
        final FileInfo fileInfo = new FileInfo();
        // Locks the class rather than the instance because taskCount is static, so two managers
        // uploading at once still get distinct ids; the first upload gets 1.
        synchronized (TransferManager.class) {
            fileInfo.taskId = ++taskCount;
        }
        // For example, path "/sdcard/a.jpg" with id 7 gives "/sdcard/a.jpg#7", so uploading the
        // same file twice yields two separate keys; a null path gives "null#7".
        fileInfo.taskKey = path + "#" + fileInfo.taskId;
        fileInfo.transferType = 9;
        fileInfo.businessId = businessId;
        fileInfo.localPath = path;
        fileInfo.name = name;
        // The session is registered before any event is raised, so a listener of the state change
        // can look it up by key; its stop() does nothing.
        addTask(fileInfo.taskKey, new TransferSession() {
            @Override
            public FileInfo getFileInfo() {
                return fileInfo;
            }

            @Override
            public void stop() {
            }
        });
        onStateChanged(fileInfo, 3);
        // A null path fails before a File is built, and a directory fails isFile() as well.
        if (path == null || !new java.io.File(path).isFile()) {
            // onError removes the task, so in both branches the task is no longer registered when
            // upload returns.
            onError(fileInfo, 11011, "file not exist");
            return;
        }
        onError(fileInfo, 11001, "no file server");
    }

    /** Stops and drops every transfer; the listeners stay. */
    public synchronized void cancelAll() {
        // Same stop-then-clear order as stopAll, without the PatchProxy check.
        for (String str : this.tasks.keySet()) {
            this.tasks.get(str).stop();
        }
        this.tasks.clear();
    }

    public synchronized void removeListener(TransferListener transferListener) {
        Object[] objArr = {transferListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5171555)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5171555);
        } else if (transferListener != null) {
            this.listeners.remove(transferListener);
        }
    }
}
