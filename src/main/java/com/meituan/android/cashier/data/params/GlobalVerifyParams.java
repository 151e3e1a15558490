/*
 * Collects fingerprint, Soter key and optional face-id capability values for verification, built
 * by newInstance. Five string fields come from fingerprint helpers. Face-id entries go into a
 * separate map only on qualifying devices. getVerifyParamsMap merges the serialized fields with
 * that map. toClientParams and toServerParams both return that merged content, so client and
 * server receive identical keys.
 */
package com.meituan.android.cashier.data.params;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.base.context.ServiceLocator;
import com.meituan.android.pay.base.utils.function.MapBuilder;
import com.meituan.android.pay.base.utils.serialize.SerializeUtils;
import com.meituan.android.pay.common.data.params.ParamsProvider;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.fingerprint.soter.sotercore.external.SoterCoreWrapper;
import com.meituan.android.paybase.fingerprint.soter.soterexternal.SoterExternalHelper;
import com.meituan.android.paybase.fingerprint.util.FingerprintHardwareHelper;
import com.meituan.android.paybase.fingerprint.util.FingerprintLockHelper;
import com.meituan.android.paybase.fingerprint.util.FingerprintTypeHelper;
import com.meituan.android.paycommon.lib.utils.FaceIdUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Keep

public class GlobalVerifyParams implements Serializable, ParamsProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("model_key")

    public String modelKey;

    @SerializedName("has_touchid")

    public String hasTouchId;

    @SerializedName("google_fingerprint_locked")

    public String googleFingerprintLocked;

    @SerializedName("support_finger_type")

    public String supportFingerType;

    @SerializedName("need_update_soter_key")

    public String soterKeyNeedUpdate;

    /**
     * Marked transient, so Java serialization leaves it out; its entries reach the parameter maps
     * only through the explicit putAll in getVerifyParamsMap.
     */
    public transient Map<String, Object> faceIdMap;

    

    private Map<String, Object> getVerifyParamsMap() {

        Object[] objArr = new Object[0];

        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14127975)) {

            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14127975);

        }

        // Serialized fields go in first and face-id entries second, so on a shared key the face-id
        // value would win; each call builds a new map.
        return MapBuilder.create().putAll(SerializeUtils.toObjectMap(this)).putAll(this.faceIdMap).getMap();

    }

    

    @Override
    public Map<String, Object> toClientParams() {

        Object[] objArr = new Object[0];

        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14248712)) {

            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14248712);

        }

        return getVerifyParamsMap();

    }

    

    @Override
    public Map<String, Object> toServerParams() {

        Object[] objArr = new Object[0];

        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12391874)) {

            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12391874);

        }

        return getVerifyParamsMap();

    }

    

    public String getGoogleFingerprintLocked() {

        return this.googleFingerprintLocked;

    }

    

    public String getHasTouchId() {

        return this.hasTouchId;

    }

    

    public String getModelKey() {

        return this.modelKey;

    }

    

    public String getSoterKeyNeedUpdate() {

        return this.soterKeyNeedUpdate;

    }

    

    public String getSupportFingerType() {

        return this.supportFingerType;

    }

    

    public GlobalVerifyParams() {

        Object[] objArr = new Object[0];

        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6342842)) {

            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6342842);

        } else {

            // The face-id map is created here so newInstance can put into it and
            // getVerifyParamsMap can merge it even when it stays empty.
            this.faceIdMap = new HashMap<>();

        }

    }

    

    public static GlobalVerifyParams newInstance() {

        Object[] objArr = new Object[0];

        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;

        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16442096)) {

            return (GlobalVerifyParams) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16442096);

        }

        GlobalVerifyParams globalVerifyParams = new GlobalVerifyParams();

        globalVerifyParams.modelKey = SoterCoreWrapper.getModelKey();

        globalVerifyParams.hasTouchId = FingerprintHardwareHelper.hasTouchId();

        // The sense is inverted: "0" when the fingerprint is usable for the current user id, "1"
        // when it is not.
        globalVerifyParams.googleFingerprintLocked = FingerprintLockHelper.isFingerprintUsable(PayConfig.getProvider().getUserId()) ? "0" : "1";

        // String.valueOf turns the helper's result into text so every field stays a String.
        globalVerifyParams.supportFingerType = String.valueOf(FingerprintTypeHelper.getSupportFingerType(ServiceLocator.getContext()));

        globalVerifyParams.soterKeyNeedUpdate = String.valueOf(SoterExternalHelper.isKeyNeedUpdate(ServiceLocator.getContext(), ""));

        // face id data is only reported for Honor devices with 3D face recognition

        if (FaceIdUtil.isHonorDevice()) {

            // Built only after the brand check passes, so other devices never create it.
            FaceIdUtil faceIdUtil = new FaceIdUtil(ServiceLocator.getContext());

            if (faceIdUtil.isHonor3D()) {

                // Booleans are encoded as "1" or "0". On devices that fail either check the map
                // stays empty and only the five fields are sent.
                globalVerifyParams.faceIdMap.put("support_faceid", faceIdUtil.supportFaceId() ? "1" : "0");

                globalVerifyParams.faceIdMap.put("has_faceid", faceIdUtil.hasFaceId() ? "1" : "0");

                globalVerifyParams.faceIdMap.put("face_data", faceIdUtil.faceData());

                // The type is always "1" on this path.
                globalVerifyParams.faceIdMap.put("faceid_type", "1");

            }

        }

        return globalVerifyParams;

    }

}
