/*
 * Wraps the stack of PageReloadInfo that PageStackCache saved for one page key, so it can be
 * merged with a page's live stack and handed back top first. forPage looks up the key, merge
 * combines the pending entries with another stack, popAndCallback hands one popped entry per call
 * to a PopCallback, and clear empties the stack. pending is the cached stack object itself, not a
 * copy. Popping or clearing here therefore also changes what PageStackCache holds under that key.
 */
package com.meituan.msc.modules.page.reload;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;

import com.meituan.msc.modules.api.msi.navigation.NavigationOptions;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Stack;

public class ReloadStack {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Stack<PageReloadInfo> pending;

    public static ReloadStack forPage(String pageKey) {
        Object[] objArr = {pageKey};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15120094)) {
            return (ReloadStack) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15120094);
        }
        ReloadStack reloadStack = new ReloadStack();
        // An empty or null key, or a key with no cache entry, leaves pending null. Then hasPending
        // is false and merge returns its argument unchanged.
        if (!TextUtils.isEmpty(pageKey)) {
            Pair<String, Stack<PageReloadInfo>> pair = PageStackCache.getInstance().pageStacks.get(pageKey);
            if (pair != null) {
                reloadStack.pending = pair.second;
            }
        }
        return reloadStack;
    }

    public Stack<PageReloadInfo> merge(Stack<PageReloadInfo> stack) {
        Stack<PageReloadInfo> merged;
        Object[] objArr = {stack};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8370579)) {
            return (Stack) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8370579);
        }
        Stack<PageReloadInfo> current = this.pending;
        if (current != null && !current.empty()) {
            if (stack == null || stack.empty()) {
                merged = this.pending;
            } else {
                // Appends the given stack's items above the pending ones and changes pending in
                // place, so the given stack's top stays on top. Example: pending [A,B] with B on
                // top, merged with [C], gives [A,B,C], and C is popped first.
                this.pending.addAll(stack);
                merged = this.pending;
            }
            return merged;
        }
        // With nothing pending the argument is returned as is, and it may be null.
        return stack;
    }

    public void clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14577002)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14577002);
            return;
        }
        Stack<PageReloadInfo> stack = this.pending;
        if (stack == null) {
            return;
        }
        // Pops until empty. Because pending is the cached stack, the entry in PageStackCache is
        // emptied too.
        while (!stack.empty()) {
            this.pending.pop();
        }
    }

    public void popAndCallback(PopCallback callback, long pageCreateEventTiming, @NonNull NavigationOptions navigationOptions) {
        Object[] objArr = {callback, new Long(pageCreateEventTiming), navigationOptions};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6580804)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6580804);
        } else if (!hasPending()) {
        } else {
            callback.onPop(this.pending.pop(), pageCreateEventTiming, navigationOptions);
        }
    }

    public boolean hasPending() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10426413)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10426413)).booleanValue();
        }
        Stack<PageReloadInfo> stack = this.pending;
        return (stack == null || stack.isEmpty()) ? false : true;
    }

    /**
     * Receives each entry popped by popAndCallback, together with the timing and navigation
     * options that were passed to that call.
     */
    public interface PopCallback {
        void onPop(PageReloadInfo pageReloadInfo, long timing, @NonNull NavigationOptions navigationOptions);
    }
}
