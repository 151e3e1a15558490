package com.dianping.titansadapter;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titansmodel.FingerprintResult;
import com.dianping.titansmodel.UserInfoResult;
import com.dianping.titansmodel.apimodel.FingerprintParams;

/**
 * The app's side of KNB's built-in bridge methods; the app gives one to
 * {@link com.dianping.titans.js.BridgeManager#setJSBPerformer}.
 */
public abstract class AbstractJSBPerformer {

    public abstract void getUserInfo(IJSHandlerDelegate<UserInfoResult> delegate);

    public abstract void getFingerprint(FingerprintParams params, IJSHandlerDelegate<FingerprintResult> delegate);
}
