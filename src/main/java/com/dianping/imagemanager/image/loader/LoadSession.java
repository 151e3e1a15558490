/*
 * Holds the shared state for one image load that several callers may be waiting on. initSession
 * takes settings from the first request and creates the pending queue, so it must run before
 * addRequest. addRequest merges later requests, raising the session's maximum retry count and
 * priority and setting the urgent flag. removeCompleted drains the queue during delivery and, once
 * it is empty, marks the session FINISHED and notifies the listener with the request name.
 */
package com.dianping.imagemanager.image.loader;

import com.dianping.imagemanager.image.cache.ImageCache;
import com.dianping.imagemanager.utils.ImageSource;
import com.dianping.imagemanager.utils.downloadphoto.DownloadPhotoTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class LoadSession<Request extends DownloadPhotoTask> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "BaseSession";
    /**
     * Created in initSession as a concurrent queue, so isQueueEmpty and getPendingCount can read
     * it without the session lock.
     */
    public Queue<PendingRequest<Request>> pendingQueue;
    public Request request;
    public String requestName;
    public LoadState state;
    public SessionListener listener;
    public int targetSize;
    public ImageSource source;
    public String url;
    public String cacheKey;
    public long createTime;
    /**
     * Highest retry count and highest priority among all added requests; both start at 0 and only
     * ever rise.
     */
    public int maxPriority;
    public int maxLevel;
    /**
     * Set once any request is writable or has a callback, and never cleared.
     */
    public boolean urgent;
    public boolean cacheable;
    public boolean progressive;
    public boolean retryable;
    public String mimeType;
    public ImageCache cache;

    public LoadSession() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9609349)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9609349);
            return;
        }
        this.maxPriority = 0;
        this.maxLevel = 0;
        this.urgent = false;
        this.cacheable = true;
        this.progressive = false;
        this.retryable = true;
    }

    /**
     * Returns false without changing any state when the same owner object, compared by identity,
     * is already queued.
     */
    public synchronized boolean addRequest(final PendingRequest<Request> pendingRequest) {
        if (PatchProxy.isSupport(new Object[]{pendingRequest}, this, changeQuickRedirect, 4524207)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{pendingRequest}, this, changeQuickRedirect, 4524207);
        }
        // each owner is queued at most once
        for (final PendingRequest<Request> it : pendingQueue) {
            if (it.owner == pendingRequest.owner) {
                return false;
            }
        }

        // Example: requests with retry counts 2 and 5 leave maxPriority at 5 whatever their order.
        if (pendingRequest.request.getRetryCount() > maxPriority) {
            maxPriority = pendingRequest.request.getRetryCount();
        }
        if (pendingRequest.request.getPriority() > maxLevel) {
            maxLevel = pendingRequest.request.getPriority();
        }
        if (pendingRequest.request.isWritable() || pendingRequest.request.getCallback() != null) {
            urgent = true;
        }

        pendingQueue.add(pendingRequest);

        return true;
    }

    /**
     * Computed from the first request's URL on first call and then cached; later requests do not
     * change it.
     */
    public String getCacheKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8937521)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8937521);
        }
        if (cacheKey == null) {
            cacheKey = request.getUrl();
        }
        return cacheKey;
    }

    /**
     * Binds the session to its first request and returns whether that request was queued.
     */
    public boolean initSession(final PendingRequest<Request> pendingRequest, final SessionListener listener) {
        if (PatchProxy.isSupport(new Object[]{pendingRequest, listener}, this, changeQuickRedirect, 3621624)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{pendingRequest, listener}, this, changeQuickRedirect, 3621624);
        }
        request = pendingRequest.request;
        url = request.getKey();
        source = request.getManager();
        progressive = request.isCancelled();
        createTime = System.currentTimeMillis();
        requestName = request.getLocalPath();
        targetSize = request.getState();
        cache = request.getImageCache();

        // A fresh queue is created here, so calling initSession again discards any requests still
        // pending.
        pendingQueue = new ConcurrentLinkedQueue<>();

        state = LoadState.INIT;
        this.listener = listener;

        // cacheable follows the first request's cacheable flag.
        cacheable = request.isCacheable();
        retryable = request.isDisposable();

        mimeType = request.getMimeType();

        return addRequest(pendingRequest);
    }

    /**
     * The iterator must come from getPendingIterator. When the last request is removed, the
     * session finishes and the listener is told exactly once per emptying.
     */
    public synchronized void removeCompleted(final Iterator<PendingRequest<Request>> iterator) {
        if (PatchProxy.isSupport(new Object[]{iterator}, this, changeQuickRedirect, 15165560)) {
            PatchProxy.accessDispatch(new Object[]{iterator}, this, changeQuickRedirect, 15165560);
            return;
        }

        iterator.remove();
        if (isQueueEmpty()) {
            setState(LoadState.FINISHED);
            listener.onFinished(requestName);
        }
    }

    public ImageCache getCache() {
        return cache;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getTargetSize() {
        return targetSize;
    }

    public ImageSource getSource() {
        return source;
    }

    public Iterator<PendingRequest<Request>> getPendingIterator() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6069963)) {
            return (Iterator<PendingRequest<Request>>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6069963);
        }
        return pendingQueue.iterator();
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public int getMaxPriority() {
        return maxPriority;
    }

    public String getUrl() {
        return url;
    }

    public String getRequestName() {
        return requestName;
    }

    public LoadState getState() {
        return state;
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean isUrgent() {
        return urgent;
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public boolean isQueueEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8215568)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8215568);
        }
        return pendingQueue.isEmpty();
    }

    public boolean isProgressive() {
        return progressive;
    }

    /**
     * True for any state except INIT and FINISHED, so a PENDING session counts as active.
     */
    public boolean isActive() {
        return state != LoadState.INIT && state != LoadState.FINISHED;
    }

    public boolean isRetryable() {
        return retryable;
    }

    public void setState(final LoadState state) {
        this.state = state;
    }

    /**
     * Counts requests still waiting for a result; delivery brings it to zero.
     */
    public int getPendingCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9510126)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9510126);
        }
        return pendingQueue.size();
    }
}
