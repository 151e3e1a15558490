/*
 * Keeps a process-wide stack of React pages, most recent first, and counts JS and native nodes
 * created against whichever page is on top. pageEnter brings a page to the front, reusing its
 * entry and counts if it is already on the stack. The increment methods add to the front entry.
 * pageExit removes the page's entry and passes its counts to traceViewCreated. All of these
 * methods synchronize on the single instance, so they share one lock over the list.
 */
package com.facebook.react.log;

import java.util.Iterator;
import java.util.LinkedList;

public final class ReactPageManager {
    private static volatile ReactPageManager sInstance;
    /**
     * Head is the current page; pages are matched by reference identity, not equals.
     */
    private LinkedList<ReactPageEntry> mPageStack = new LinkedList();

    public static class ReactPageEntry {
        private volatile int mJSNodeCreatedCount;
        private volatile int mNativeNodeCreatedCount;
        private ReactPage mPage;

        public ReactPage getPage() {
            return mPage;
        }

        public void setPage(ReactPage reactPage) {
            mPage = reactPage;
        }

        public int getJSNodeCreatedCount() {
            return mJSNodeCreatedCount;
        }

        public void setJSNodeCreatedCount(int i) {
            mJSNodeCreatedCount = i;
        }

        public int getNativeNodeCreatedCount() {
            return mNativeNodeCreatedCount;
        }

        public void setNativeNodeCreatedCount(int i) {
            mNativeNodeCreatedCount = i;
        }

        public void incJSNodeCreatedCount() {
            mJSNodeCreatedCount++;
        }

        public void incNativeNodeCreatedCount() {
            mNativeNodeCreatedCount++;
        }
    }

    private ReactPageManager() {
    }

    /**
     * Double-checked locking; the volatile field makes the object built inside the lock visible to
     * threads that skip the lock.
     */
    public static ReactPageManager sharedInstance() {
        if (sInstance == null) {
            synchronized (ReactPageManager.class) {
                if (sInstance == null) {
                    sInstance = new ReactPageManager();
                }
            }
        }
        return sInstance;
    }

    public final synchronized void pageEnter(ReactPage reactPage) {
        if (reactPage != null) {
            ReactPageEntry peekFirst = mPageStack.peekFirst();
            // Re-entering the page already on top changes nothing, so its counts keep running.
            if (peekFirst == null || peekFirst.getPage() != reactPage) {
                ReactPageEntry reactPageEntry = null;
                Iterator it = mPageStack.iterator();
                // Searches for an existing entry for the page; if one is found, it is unlinked
                // here so it can be re-added at the front with its counts intact.
                while (true) {
                    if (!it.hasNext()) {
                        // No match was found, so peekFirst is reset to null, which makes the next
                        // step create a fresh entry.
                        peekFirst = reactPageEntry;
                        break;
                    }
                    peekFirst = (ReactPageEntry) it.next();
                    if (peekFirst != null && peekFirst.getPage() == reactPage) {
                        it.remove();
                        break;
                    }
                }
                if (peekFirst == null) {
                    reactPageEntry = new ReactPageEntry();
                    reactPageEntry.setPage(reactPage);
                } else {
                    reactPageEntry = peekFirst;
                }
                // Example: with stack [B, A], entering A gives [A, B] and keeps A's counts;
                // entering C then gives [C, A, B], with C starting at zero.
                mPageStack.addFirst(reactPageEntry);
            }
        }
    }

    /**
     * Only the first entry for the page is reported and removed; exiting a page that is not on the
     * stack, or passing null, does nothing.
     */
    public final synchronized void pageExit(ReactPage reactPage) {
        if (reactPage != null) {
            if (!mPageStack.isEmpty()) {
                Iterator it = mPageStack.iterator();
                while (it.hasNext()) {
                    ReactPageEntry reactPageEntry = (ReactPageEntry) it.next();
                    if (reactPageEntry != null && reactPageEntry.getPage() == reactPage) {
                        traceViewCreated(reactPageEntry.getPage(), reactPageEntry.getJSNodeCreatedCount(), reactPageEntry.getNativeNodeCreatedCount());
                        it.remove();
                        return;
                    }
                }
            }
        }
    }

    public final synchronized void incJSNodeCreatedCount() {
        // Synchronized like enter and exit, so the list read and the read-then-write ++ run
        // under the same lock.
        if (!mPageStack.isEmpty()) {
            ReactPageEntry peekFirst = mPageStack.peekFirst();
            if (peekFirst != null) {
                peekFirst.incJSNodeCreatedCount();
            }
        }
    }

    /**
     * Uses the same lock as incJSNodeCreatedCount; with an empty stack the count is dropped.
     */
    public final synchronized void incNativeNodeCreatedCount() {
        if (!mPageStack.isEmpty()) {
            ReactPageEntry peekFirst = mPageStack.peekFirst();
            if (peekFirst != null) {
                peekFirst.incNativeNodeCreatedCount();
            }
        }
    }

    private void traceViewCreated(ReactPage reactPage, int i, int i2) {
        if (reactPage != null && ReactPageTracer.getInstance().getTraceListener() != null) {
            reactPage.getClass().getName();
        }
    }

    /**
     * Returns the same list the manager modifies, not a copy.
     */
    public final LinkedList<ReactPageEntry> getReactPageStack() {
        return mPageStack;
    }
}
