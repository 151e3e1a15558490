/*
 * Adapts the IM layer's VCardSource interface to the ImSessionManager.VCardProvider held in
 * listener. Requests are forwarded with the first uid and the type taken from VCardParams, and
 * callbacks are wrapped in PrefetchTracker.CallbackWrapper before the provider sees them. With no
 * provider, every method reports that nothing was done: false for the two request methods and null
 * for the cache lookup.
 */
package com.sankuai.xm.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.ImCallback;
import com.sankuai.xm.im.message.bean.ImMessage;
import com.sankuai.xm.im.vcard.PrefetchTracker;
import com.sankuai.xm.im.vcard.VCardParams;
import com.sankuai.xm.im.vcard.VCardSource;
import com.sankuai.xm.im.vcard.entity.VCardEntity;

public class VCardAdapter implements VCardSource {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Can be null; every method checks it before forwarding.
     */
    public ImSessionManager.VCardProvider listener;

    public VCardAdapter(ImSessionManager.VCardProvider listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9207515)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9207515);
        } else {
            this.listener = listener;
        }
    }

    @Override // com.sankuai.xm.im.vcard.VCardSource
    public boolean requestVCard(VCardParams entry, ImCallback<VCardEntity> callback) {
        Object[] objArr = {entry, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12771366)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12771366)).booleanValue();
        }
        if (this.listener == null) {
            return false;
        }
        // Only getFirstUid and getType are read from entry.
        this.listener.requestVCard(entry.getFirstUid(), entry.getType(), new PrefetchTracker.CallbackWrapper<>(callback));
        // true means the request was handed to the provider, not that a card was obtained; the
        // outcome is left to the wrapped callback.
        return true;
    }

    @Override // com.sankuai.xm.im.vcard.VCardSource
    public VCardEntity getCachedVCard(VCardParams entry) {
        Object[] objArr = {entry};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14790948)) {
            return (VCardEntity) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14790948);
        }
        if (this.listener == null) {
            return null;
        }
        // A direct lookup: the provider's answer is returned as is, with no callback involved.
        return this.listener.getCachedVCard(entry.getFirstUid(), entry.getType());
    }

    @Override // com.sankuai.xm.im.vcard.VCardSource
    public boolean requestVCardForMessage(ImMessage message, ImCallback<VCardEntity> callback) {
        Object[] objArr = {message, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5272879)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5272879)).booleanValue();
        }
        if (this.listener == null) {
            return false;
        }
        // Passes the whole message rather than a uid and type; the callback is wrapped the same
        // way as in requestVCard.
        this.listener.requestVCardForMessage(message, new PrefetchTracker.CallbackWrapper<>(callback));
        return true;
    }
}
