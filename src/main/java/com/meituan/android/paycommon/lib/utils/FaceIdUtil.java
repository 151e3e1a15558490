/*
 * Probes device face recognition once, from the constructor, and caches the results in public
 * fields that the getters read. Probing runs only when isHonorDevice is true, the platform is
 * Android 12 or later, and the vendor SDK level is at least 35; otherwise the flags stay false and
 * faceData stays empty. Capability flags come through reflective calls, and the first enrolled
 * face ID is read from a reflectively built manager. The results and elapsed time are logged. Any
 * Throwable is logged and reported as an init-fail event, and fields already set keep their
 * values.
 */
package com.meituan.android.paycommon.lib.utils;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.hihonor.android.security.identity.FaceRecognition;
import com.meituan.android.paybase.common.analyse.cat.CatAnalyser;
import com.meituan.android.paybase.utils.PayLogger;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/*
 * <p>
 * 人脸识别工具类，目前只适配荣耀手机的人脸识别
 * </p>
 */
@Keep
public class FaceIdUtil {
    public static final String TAG = "FaceIdUtil";
    /**
     * 当前设备是否支持人脸识别
     */
    public boolean isSupported = false;

    /**
     * 当前设备是否支持3D人脸识别
     */
    public boolean is3D = false;

    /**
     * 当前设备是否已注册了人脸人
     */
    public boolean hasFaceId = false;

    /**
     * Holds the first enrolled face ID as a decimal string, or stays empty; hasFaceId() is false
     * while this is empty.
     */
    public String faceData = "";
    public Context context;
    /**
     * Stays null unless the version checks pass; canDoAuthenticate requires it to be non-null.
     */
    public FaceRecognition faceRecognition;

    public FaceIdUtil(Context context) {
        this.context = context;
        initFaceRecognition();
    }

    public void initFaceRecognition() {
        try {
            long start = System.currentTimeMillis();
            Map<String, Object> jsMap;
            // check honor device manufacturer.
            if (!isHonorDevice()) return;
            // 荣耀功能API需要安卓12及以上，且MagicOS SDK版本不低于35
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && com.hihonor.android.os.Build.VERSION.MAGIC_SDK_INT >= 35) {
                faceRecognition = FaceRecognition.getFaceRecognition(context);

                // access faceRecognition API without bridge class.
                Method getCapability = faceRecognition.getClass().getDeclaredMethod("getFaceRecognitionCapability");
                Object faceRecognitionCapability = getCapability.invoke(faceRecognition);
                Method doesGetMethodExist = faceRecognitionCapability.getClass().getMethod("get");
                FaceRecognition.FaceRecognitionCapability capability = (FaceRecognition.FaceRecognitionCapability) doesGetMethodExist.invoke(faceRecognitionCapability);

                isSupported = capability.isSupported();
                is3D = capability.is3D();
                hasFaceId = faceRecognition.hasEnrolledTemplates();

                Class mRequestClass = Class.forName("com.hihonor.android.facerecognition.FaceRecognizeManager");
                // The callback argument is null; this instance is only used for
                // getEnrolledFaceIDs.
                Object mManager = mRequestClass.getConstructor(new Class[]{Context.class, Class.forName("com.hihonor.android.facerecognition.FaceRecognizeManager$FaceRecognizeCallback")}).newInstance(context, null);
                int[] faceIds = (int[]) mRequestClass.getMethod("getEnrolledFaceIDs").invoke(mManager);
                // Only index 0 is checked: IDs {0, 7} leave faceData empty, while {7} gives "7".
                if (faceIds != null && faceIds.length > 0 && faceIds[0] != 0) {
                    faceData = String.valueOf(faceIds[0]);
                }

                jsMap = new HashMap();
                jsMap.put("isSupported", isSupported);
                jsMap.put("is3D", is3D);
                jsMap.put("hasFaceId", hasFaceId);
                jsMap.put("faceData", faceData);
                jsMap.put("duration", System.currentTimeMillis() - start);
                PayLogger.info(TAG, jsMap);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            PayLogger.error(TAG, t);
            Map<String, Object> initFailedJsMap = new HashMap();
            initFailedJsMap.put("errorMsg", t.toString());
            CatAnalyser.logEvent("paybiz_android_face_id_init_fail", initFailedJsMap, null, null);
        }
    }

    /**
     * 判断是不是荣耀设备
     *
     * @return boolean
     */
    public static boolean isHonorDevice() {
        // The comparison ignores case, so "honor" and "Honor" also match.
        return Build.MANUFACTURER.equalsIgnoreCase("HONOR");
    }

    public boolean is3D() {
        return is3D;
    }

    public boolean canDoAuthenticate() {
        // All four conditions must hold: a FaceRecognition object, device support, an enrolled
        // template with non-empty faceData, and 3D capability.
        return (null != faceRecognition) &&
                supportFaceId() && hasFaceId() && is3D();
    }

    public boolean supportFaceId() {
        return isSupported;
    }

    public boolean hasFaceId() {
        return hasFaceId && !TextUtils.isEmpty(faceData);
    }

    public boolean isHonor3D() {
        return isHonorDevice() && is3D();
    }

    public FaceRecognition getFaceRecognition() {
        return faceRecognition;
    }

    public String faceData() {
        return faceData;
    }
}
