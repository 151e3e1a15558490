/*
 * Callback that receives the vcard looked up for a given uid.
 */
package com.sankuai.xm.im.vcard;

import com.sankuai.xm.im.vcard.entity.VCardEntity;

public interface VCardCallback {

    void onResult(long uid, VCardEntity vCardEntity);
}
