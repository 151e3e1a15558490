/*
 * Desensitizer specialised to VCardEntity data with VCardParams as its parameters.
 */
package com.sankuai.xm.im.desensitization;

import com.sankuai.xm.im.vcard.VCardParams;
import com.sankuai.xm.im.vcard.entity.VCardEntity;

public interface VCardDesensitizer extends Desensitizer<VCardEntity, VCardParams> {
}
