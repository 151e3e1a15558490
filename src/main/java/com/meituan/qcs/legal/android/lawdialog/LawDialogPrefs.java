/*
 * Holds the consent dialog's default HTML text and protocol links, and reads and writes the flag
 * that says whether that dialog still has to be shown, kept under one key in CoreStorage's
 * multi-process store.
 */
package com.meituan.qcs.legal.android.lawdialog;

import android.content.Context;

import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.business.util.ListUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class LawDialogPrefs {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String needShowPreferenceKey = "qcs_need_show_law_dialog_preference_key";
    /**
     * HTML, not plain text: the br and b tags are rendered by Html.fromHtml in
     * LawPrivacyDialog.setupViews.
     */
    public static final String lawDialogText = "亲爱的用户，感谢您信任并使用示例出行！为了更好地保护您的权益，同时遵守相关监管要求，我们制定了《示例出行服务协议》、《隐私政策》，特向您说明如下：" +
            "<br/><b>1. 为了您正常使用示例出行提供的产品或服务，我们会遵循正当、合法、必要的原则收集、保存、使用您的必要个人信息和设备权限，主要包括您的手机号、个人身份信息、位置信息、行程信息等；" +
            "<br/>2. 未经您的授权同意，我们不会将您的信息共享给第三方或用于您未授权的其他用途；" +
            "<br/>3. 您可以查询、更正、删除您的个人信息，我们也将提供账户注销的途径。<br/></b>" +
            "请您仔细阅读并充分理解协议条款及隐私政策内容，当您同意接受后，我们将依法尽全力保护您的个人信息。";
    /**
     * The order here is the order in which the links appear in the dialog, each followed by a
     * space; the titles repeat the bracketed names in lawDialogText.
     */
    public static final List<LawPrivacyDialog.ProtocolLink> protocolLinks = ListUtils.asList(new LawPrivacyDialog.ProtocolLink[]{
            new LawPrivacyDialog.ProtocolLink("《示例出行服务协议》", "https://h5.rideapp.example/awp/hfe/block/217e677baf32/21459/index.html"),
            new LawPrivacyDialog.ProtocolLink("《隐私政策》", "https://rules.rideapp.example/m/detail/guize/29?activeRule=1&commonType=10")
    });

    public static boolean isNeedShowLawDialog(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 1327252)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 1327252);
        }
        // Defaults to true when the key was never written, so the dialog keeps showing until
        // setNeedShowLawDialog stores false.
        return CoreStorage.getMultiProcess(context).getBoolean(needShowPreferenceKey, true);
    }

    public static void setNeedShowLawDialog(Context context, boolean isNeed) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(isNeed ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 9604688)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(isNeed ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, 9604688);
            return;
        }
        CoreStorage.getMultiProcess(context).putBoolean(needShowPreferenceKey, isNeed);
    }
}
