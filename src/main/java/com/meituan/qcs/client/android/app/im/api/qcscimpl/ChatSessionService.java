/*
 * Extends CommonWordService with accessors for the IM network environment setting and a push
 * token.
 */
package com.meituan.qcs.client.android.app.im.api.qcscimpl;

import com.meituan.android.qcsc.business.im.common.CommonWordService;
import com.sankuai.xm.network.setting.EnvType;

public interface ChatSessionService extends CommonWordService {
    EnvType getSettings();

    String getPushToken();
}
