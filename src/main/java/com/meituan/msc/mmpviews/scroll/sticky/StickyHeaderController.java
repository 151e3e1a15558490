/*
 * Adds sticky headers to a RecyclerView by building a StickyHeaderHandler2 on the first onAttach
 * and forwarding layout, update, listener and detach calls to it. onDetach, updateStickyHeaders,
 * setStickyListener and layoutStickyHeaders each do nothing with the handler while it is null.
 * onAttach resumes the handler and runs an immediate update when its stickyEnabled flag is false.
 * When the data reports a visible header, onAttach also posts a HeaderUpdateRunnable, which later
 * calls updateHeaderState to lay out headers with the ATTACH event.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.meituan.msc.mmpviews.list.sticky.StickyHeaderProxy;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StickyHeaderController extends StickyHeaderProxy<StickyHeaderGroup> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until onAttach runs. It is kept across detach and later attaches, which only resume it.
     */
    public StickyHeaderHandler2 handler;
    /**
     * Fixed at construction and read only when the handler is built, so it has no effect on a
     * handler that already exists.
     */
    public boolean pushPinned;

    public StickyHeaderController(int i, boolean pushPinned, StickyDataProvider<StickyHeaderGroup> stickyDataProvider) {
        super(i, stickyDataProvider);
        Object[] objArr = {Integer.valueOf(i), Byte.valueOf(pushPinned ? (byte) 1 : (byte) 0), stickyDataProvider};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4361952)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4361952);
        } else {
            this.pushPinned = pushPinned;
        }
    }

    @Override // com.meituan.msc.mmpviews.list.sticky.StickyHeaderProxy
    public void onDetach() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1376268)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1376268);
            return;
        }
        StickyHeaderHandler2 stickyHeaderHandler2 = this.handler;
        if (stickyHeaderHandler2 != null) {
            // Detach pauses the handler instead of dropping it; the next onAttach resumes this
            // same instance.
            stickyHeaderHandler2.pauseLayout();
        }
    }

    @Override // com.meituan.msc.mmpviews.list.sticky.StickyHeaderProxy
    public void updateStickyHeaders(boolean z, Runnable runnable, StickyHeaderProxy.StickyEvent stickyEvent) {
        Object[] objArr = {Byte.valueOf(z ? (byte) 1 : (byte) 0), runnable, stickyEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16070817)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16070817);
            return;
        }
        StickyHeaderHandler2 stickyHeaderHandler2 = this.handler;
        if (stickyHeaderHandler2 != null) {
            // Orientation comes from the base class field; the flag and runnable are passed to the
            // handler as given.
            stickyHeaderHandler2.updateStickyHeaders(this.orientation, z, runnable);
        }
    }

    @Override // com.meituan.msc.mmpviews.list.sticky.StickyHeaderProxy
    public void setStickyListener(@Nullable StickyHeaderListener stickyHeaderListener) {
        Object[] objArr = {stickyHeaderListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16227598)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16227598);
            return;
        }
        // super runs first so the base class holds the listener even before a handler exists.
        // onAttach gives the base class's stickyListener to any handler it creates, so this call
        // works before or after attach.
        super.setStickyListener(stickyHeaderListener);
        StickyHeaderHandler2 stickyHeaderHandler2 = this.handler;
        if (stickyHeaderHandler2 != null) {
            stickyHeaderHandler2.setStickyListener(stickyHeaderListener);
        }
    }

    @Override // com.meituan.msc.mmpviews.list.sticky.StickyHeaderProxy
    public void layoutStickyHeaders(int i, boolean z, StickyHeaderProxy.StickyEvent stickyEvent) {
        Object[] objArr = {Integer.valueOf(i), Byte.valueOf(z ? (byte) 1 : (byte) 0), stickyEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9238670)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9238670);
            return;
        }
        StickyHeaderHandler2 stickyHeaderHandler2 = this.handler;
        // Calls made before the first onAttach are dropped, not queued.
        if (stickyHeaderHandler2 == null) {
            return;
        }
        stickyHeaderHandler2.layoutStickyHeaders(i, z);
    }

    /**
     * Static so HeaderUpdateRunnable can call it with its captured values. When attached was true,
     * the handler update runs here; onAttach already ran it when the flag was false. So whenever a
     * runnable is posted, the update runs once before the layout below.
     */
    public static void updateHeaderState(StickyHeaderController stickyHeaderController, boolean attached, int i, int i2) {
        Object[] objArr = {stickyHeaderController, Byte.valueOf(attached ? (byte) 1 : (byte) 0), Integer.valueOf(i), Integer.valueOf(i2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15893584)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15893584);
            return;
        }
        if (attached) {
            stickyHeaderController.handler.updateStickyHeaders(stickyHeaderController.orientation, true, null);
        }
        // Fresh positions are used only for the comparison. For example, first 3 and last 9 at
        // attach but 4 and 10 now logs both pairs, and the layout below still runs.
        int findFirstVisibleItemPosition = stickyHeaderController.positionProvider.findFirstVisibleItemPosition();
        int findLastVisibleItemPosition = stickyHeaderController.positionProvider.findLastVisibleItemPosition();
        // the visible range changed between attach and the posted update
        if (findFirstVisibleItemPosition != i || findLastVisibleItemPosition != i2) {
            ReporterLogger.log("StickyHandleProxy", null, "view post updateHeaderState", Integer.valueOf(findFirstVisibleItemPosition), Integer.valueOf(i), Integer.valueOf(findLastVisibleItemPosition), Integer.valueOf(i2));
        }
        // Goes through this controller's own layoutStickyHeaders, with first argument 0 and the
        // ATTACH event.
        stickyHeaderController.layoutStickyHeaders(0, true, StickyHeaderProxy.StickyEvent.ATTACH);
    }

    @Override // com.meituan.msc.mmpviews.list.sticky.StickyHeaderProxy
    public void onAttach(RecyclerView recyclerView) {
        Object[] objArr = {recyclerView};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15571761)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15571761);
            return;
        }
        // Positions are captured before the handler is built or updated, so the posted runnable
        // can tell whether they moved before it ran.
        int findFirstVisibleItemPosition = this.positionProvider.findFirstVisibleItemPosition();
        int findLastVisibleItemPosition = this.positionProvider.findLastVisibleItemPosition();
        if (this.handler == null) {
            this.handler = new StickyHeaderHandler2(recyclerView, this.pushPinned, this.dataProvider, this.positionProvider);
            this.handler.setStickyListener(this.stickyListener);
        }
        this.handler.resumeLayout();
        StickyHeaderHandler2 stickyHeaderHandler2 = this.handler;
        // Read after resumeLayout. When it is false the update runs now; when it is true the
        // update waits for the posted runnable.
        boolean attached = stickyHeaderHandler2.stickyEnabled;
        if (!attached) {
            stickyHeaderHandler2.updateStickyHeaders(this.orientation, true, null);
        }
        // With no visible header nothing is posted, so this attach triggers no ATTACH layout, and
        // no update at all when the flag was true.
        if (!this.dataProvider.getStickyData().hasVisibleHeader()) {
            return;
        }
        // View.post defers the work to a later turn of the UI thread's message queue instead of
        // running it inside onAttach.
        recyclerView.post(HeaderUpdateRunnable.create(this, attached, findFirstVisibleItemPosition, findLastVisibleItemPosition));
    }
}
