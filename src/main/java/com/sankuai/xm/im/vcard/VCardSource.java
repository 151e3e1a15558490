/*
 * Contract for requesting a vcard from params or from a message, with results reported through
 * ImCallback, and for reading a cached one.
 */
package com.sankuai.xm.im.vcard;

import com.sankuai.xm.im.ImCallback;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.vcard.entity.VCardEntity;

public interface VCardSource {
    public boolean requestVCard(VCardParams params, ImCallback<VCardEntity> callback);

    public VCardEntity getCachedVCard(VCardParams params);

    public boolean requestVCardForMessage(Message2 message, ImCallback<VCardEntity> callback);
}
