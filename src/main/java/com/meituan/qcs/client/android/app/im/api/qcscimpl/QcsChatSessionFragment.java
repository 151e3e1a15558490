/*
 * Session fragment that reuses CommonSetChatSessionFragmenet and reports source type 3;
 * QcsSessionProvider creates and fills it.
 */
package com.meituan.qcs.client.android.app.im.api.qcscimpl;

import com.meituan.android.qcsc.business.im.commonimpl.CommonSetChatSessionFragmenet;
import com.meituan.robust.ChangeQuickRedirect;

public class QcsChatSessionFragment extends CommonSetChatSessionFragmenet {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getSourceType() {
        return 3;
    }
}
