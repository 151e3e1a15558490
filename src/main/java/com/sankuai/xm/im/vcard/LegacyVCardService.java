/*
 * Deprecated callback-based contract for reading a cached vcard by user and type, or for fetching
 * one by id or from a message.
 */
package com.sankuai.xm.im.vcard;

import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.message.bean.Message2;
import com.sankuai.xm.im.vcard.entity.VCardEntity;

@Deprecated
public interface LegacyVCardService {

    public VCardEntity getCachedVCard(long user, int type);

    public void fetchVCard(long user, int type, IMClient.IMCallback<VCardEntity> callback);

    public void fetchVCardFromMessage(Message2 msg, IMClient.IMCallback<VCardEntity> callback);
}
