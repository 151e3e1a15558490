/*
 * Drives the list adapter in a RecyclerView with a fixed delegate. It checks that a change
 * notified from a worker thread is applied only when the main looper runs, and how the adapter
 * answers and reacts to changes after release.
 */
package com.meituan.msc.mmpviews.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.uimanager.MSCContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MSCListViewBaseAdapterTest {

    /**
     * Reports three items, all of view type 7, and binds nothing, so any other count or type seen
     * below comes from the adapter itself.
     */
    static class Delegate implements ListAdapterDelegate<RecyclerView.ViewHolder> {
        int count = 3;

        @Override
        public int getItemCount() {
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            return 7;
        }

        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }
    }

    /**
     * A change told from another thread reaches the list on the UI queue of the page's context;
     * attaching clears the dirty mark, a change sets it; after release the list is empty, each
     * position its own type.
     */
    @Test
    public void offThreadChangesGoThroughUiQueueAndReleaseEmpties() throws Exception {
        MSCListViewBaseAdapter<RecyclerView.ViewHolder> adapter = new MSCListViewBaseAdapter<>(new Delegate());
        // The page context given here supplies the UI queue that notifications from other threads
        // are posted to.
        adapter.setUiManager(new MSCContext(new ReactApplicationContext(RuntimeEnvironment.getApplication(), null),
                RuntimeEnvironment.getApplication()));
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setAdapter(adapter);
        assertFalse(adapter.dirty);
        assertEquals(7, adapter.getItemViewType(0));

        // join() makes the worker finish before the assert. dirty still being false then shows the
        // change was only posted, and idle() runs it on the main thread.
        Thread worker = new Thread(adapter::safeNotifyDataSetChanged);
        worker.start();
        worker.join();
        assertFalse(adapter.dirty);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adapter.dirty);

        adapter.release();
        assertEquals(0, adapter.getItemCount());
        // After release the count is 0, and getItemViewType returns the position itself (5 here)
        // instead of the delegate's 7.
        assertEquals(5, adapter.getItemViewType(5));
        // dirty is reset by hand, so the last assert shows that an item change posted after
        // release leaves the adapter clean.
        adapter.dirty = false;
        worker = new Thread(() -> adapter.safeNotifyItemChanged(0));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(adapter.dirty);
    }
}
