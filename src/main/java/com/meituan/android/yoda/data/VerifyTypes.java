/*
 * Defines integer verification-type codes and turns them into display names. VerifyTypeNames
 * builds one name table when it is first initialised: eight codes (106, 108, 109, 122 and 143 to
 * 146) get resource strings, and six reserved values at the top of the int range get an empty
 * name. The static helpers on the outer class pass their lookups to its singleton. Codes missing
 * from the table, such as TYPE_ONE and the other TYPE_ constants, resolve to an empty name and are
 * not reported as known. Each public method first offers the call to PatchProxy and returns its
 * result when PatchProxy accepts it.
 */
package com.meituan.android.yoda.data;

import android.support.v4.util.ArrayMap;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.util.ActivityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

/**
 * 正常情况下的验证方式 type
 */
public final class VerifyTypes {

    /**
     * Passed to the PatchProxy checks in the outer class's static methods; the nested class has
     * its own field for its instance methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_71 = 71;
    public static final int TYPE_103 = 103;
    public static final int TYPE_130 = 130;
    public static final int TYPE_163 = 163;
    public static final int TYPE_4 = 4;
    public static final int TYPE_40 = 40;
    public static final int TYPE_100 = 100;
    public static final int TYPE_18 = 18;
    public static final int TYPE_69 = 69;
    public static final int TYPE_79 = 79;
    public static final int TYPE_89 = 89;
    public static final int TYPE_87 = 87;
    public static final int TYPE_97 = 97;
    public static final int TYPE_110 = 110;
    public static final int TYPE_111 = 111;

    public static final int CERTIFICATION_FACE     = 143;    // 实人认证-刷脸
    public static final int CERTIFICATION_SMS      = 144;    // 实人认证-动态密码
    public static final int CERTIFICATION_OPERATOR = 145;    // 实人认证-运营商认证
    public static final int CERTIFICATION_SIMPLIFY = 146;    // 实人认证-简化

    public static final int TYPE_9999 = 9999;

    public static final int VOICE_VERIFY    = 106;            // 声纹验证
    public static final int FACE_VERIFY     = 108;            // 人脸对比验证
    public static final int LIVENESS_VERIFY = 109;            // 人脸活体验证
    public static final int THIRD_PARTY_VERIFY = 122;         // 第三方验证

    /**
     * Together these constants cover Integer.MAX_VALUE down to MAX_VALUE - 5, which is six
     * consecutive values from 2147483642 to 2147483647.
     */
    public static final int SENTINEL_MAX_MINUS_1 = 2147483646;
    public static final int SENTINEL_MAX = 2147483647;

    public static final int SENTINEL_MAX_MINUS_2 = 2147483645;
    /**
     * Each is derived from the one above, so MAX_MINUS_3 is 2147483644, MAX_MINUS_4 is 2147483643
     * and MAX_MINUS_5 is 2147483642, and changing MAX_MINUS_2 shifts all three.
     */
    public static final int SENTINEL_MAX_MINUS_3 = SENTINEL_MAX_MINUS_2 - 1;
    public static final int SENTINEL_MAX_MINUS_4 = SENTINEL_MAX_MINUS_3 - 1;
    public static final int SENTINEL_MAX_MINUS_5 = SENTINEL_MAX_MINUS_4 - 1;



    /**
     * 获取验证类型的名字
     */
    public static class VerifyTypeNames {

        /**
         * Public and not final, so getInstance returns whatever this field holds, and reassigning
         * it changes what every outer static helper uses.
         */
        public static VerifyTypeNames INSTANCE = new VerifyTypeNames();
        /**
         * After the static block this holds both the named codes and the sentinels; it is public
         * and mutable, so entries added later are seen by getName and containsName.
         */
        public static ArrayMap<Integer, String> NAMES = new ArrayMap<>();
        /**
         * Only isSentinel reads this map; it is copied into NAMES once, so later puts here do not
         * reach NAMES.
         */
        public static Map<Integer, String> SENTINELS = new ArrayMap<>();
        public static final String EMPTY_NAME = "";
        public static ChangeQuickRedirect changeQuickRedirect;



        static {
            // The strings are fetched through ActivityUtils.getString once, during class
            // initialisation, and every later lookup returns the strings captured then.
            NAMES.put(VOICE_VERIFY, ActivityUtils.getString(R.string.yoda_verify_type_enum_voice_verify));
            NAMES.put(FACE_VERIFY, ActivityUtils.getString(R.string.yoda_verify_type_enum_face_verify));
            NAMES.put(LIVENESS_VERIFY, ActivityUtils.getString(R.string.yoda_verify_type_enum_verify_liveness));
            NAMES.put(THIRD_PARTY_VERIFY, ActivityUtils.getString(R.string.yoda_verify_type_enum_third_party_verify));
            NAMES.put(CERTIFICATION_FACE, ActivityUtils.getString(R.string.yoda_verify_type_enum_certification_face));
            NAMES.put(CERTIFICATION_SMS, ActivityUtils.getString(R.string.yoda_verify_type_enum_certification_sms));
            NAMES.put(CERTIFICATION_OPERATOR, ActivityUtils.getString(R.string.yoda_verify_type_enum_certification_operator));
            NAMES.put(CERTIFICATION_SIMPLIFY, ActivityUtils.getString(R.string.yoda_verify_type_enum_certification_simplify));

            // MAX and MAX_MINUS_1 to MAX_MINUS_5 are all registered here, so isSentinel and
            // isKnownType return true for each of them.
            SENTINELS.put(SENTINEL_MAX, EMPTY_NAME);
            SENTINELS.put(SENTINEL_MAX_MINUS_1, EMPTY_NAME);
            SENTINELS.put(SENTINEL_MAX_MINUS_2, EMPTY_NAME);
            SENTINELS.put(SENTINEL_MAX_MINUS_3, EMPTY_NAME);
            SENTINELS.put(SENTINEL_MAX_MINUS_4, EMPTY_NAME);
            SENTINELS.put(SENTINEL_MAX_MINUS_5, EMPTY_NAME);
            // putAll makes every sentinel a known type with an empty name, so getName gives
            // EMPTY_NAME for both a sentinel and an unknown code and cannot tell them apart.
            NAMES.putAll(SENTINELS);
        }

        public static VerifyTypeNames getInstance() {
            return INSTANCE;
        }

        public String getName(int type) {
            if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, 7674176)) {
                return (String) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, 7674176);
            }


            // Linear scan in which the Integer key is unboxed and compared to the int by value,
            // not by reference; for example, getName(108) returns the string stored for 108 and
            // getName(1) falls through to EMPTY_NAME.
            for (Map.Entry<Integer, String> entry : NAMES.entrySet()) {
                if (entry.getKey() == type) {
                    return entry.getValue();
                }
            }
            return EMPTY_NAME;
        }

        public boolean containsName(int type) {
            if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, 9663738)) {
                return (boolean)
                        PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, 9663738);
            }
            // Same scan over NAMES: it is true for the eight named codes and the six sentinels,
            // and false otherwise, for example containsName(71).
            for (Map.Entry<Integer, String> entry : NAMES.entrySet()) {
                if (entry.getKey() == type) {
                    return true;
                }
            }
            return false;
        }

        public boolean isSentinel(int type) {
            if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, 16099288)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, 16099288);
            }
            // Only SENTINELS is scanned, so a named code such as 143 gives false here even though
            // it is in NAMES.
            for (Map.Entry<Integer, String> entry : SENTINELS.entrySet()) {
                if (entry.getKey() == type) {
                    return true;
                }
            }
            return false;
        }

        /**
         * @param types 验证方式的 type 集合
         * @return 所有验证方式的名称拼接的名称  带"+"
         */
        public String joinNames(List<Integer> types) {

            if (PatchProxy.isSupport(new Object[]{types}, this, changeQuickRedirect, 13201524)) {
                return (String) PatchProxy.accessDispatch(new Object[]{types}, this, changeQuickRedirect, 13201524);
            }
            // Worked example: the list [106, 1, 2147483647] yields the name of 106 followed by
            // "++", because both other codes map to the empty string. An empty list gives "", and
            // a null element fails when it is unboxed for getName(int).
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < types.size(); i++) {
                if (i == 0) {
                    builder.append(getName(types.get(i)));
                } else {
                    builder.append('+').append(getName(types.get(i)));
                }
            }

            return builder.toString();
        }
    }

    /**
     * @param types 验证方式的 type 集合
     * @return 所有验证方式的名称拼接的名称  带"+"
     */
    public static String describeTypes(List<Integer> types) {

        if (PatchProxy.isSupport(new Object[]{types}, null, changeQuickRedirect, 10769646)) {
            return (String) PatchProxy.accessDispatch(new Object[]{types}, null, changeQuickRedirect, 10769646);
        }
        // The outer helpers reach the table through getInstance, so their first use triggers the
        // static initialisation of VerifyTypeNames.
        return VerifyTypeNames.getInstance().joinNames(types);
    }

    /**
     * 判断是否是预留的标记 type
     *
     * @param type 验证方式的 type
     * @return 是否在预留范围之内
     */
    public static boolean isSentinelType(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, null, changeQuickRedirect, 4205058)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{type}, null, changeQuickRedirect, 4205058);
        }
        return VerifyTypeNames.getInstance().isSentinel(type);
    }

    /**
     * 判断是否是常见的 5 种验证的其中一种
     *
     * @param type 验证方式的 type
     * @return 是否是常见的 5 种验证的其中一种
     */
    public static boolean isCommonType(int type) {

        if (PatchProxy.isSupport(new Object[]{type}, null, changeQuickRedirect, 13109287)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{type}, null, changeQuickRedirect, 13109287);
        }
        // None of these five codes is in NAMES, so isKnownType returns false for them and
        // describeTypes gives them empty names.
        return type == TYPE_ONE || type == TYPE_71 || type == TYPE_103
                || type == TYPE_130 || type == TYPE_163;
    }

    public static boolean isCertificationType(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, null, changeQuickRedirect, 14252873)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{type}, null, changeQuickRedirect, 14252873);
        }
        // The codes 143 to 146 are also in NAMES, so each certification code is also a known type
        // with a non-empty lookup.
        return type == CERTIFICATION_FACE || type == CERTIFICATION_SMS || type == CERTIFICATION_OPERATOR || type == CERTIFICATION_SIMPLIFY;
    }

    /**
     * 判断是否是已知的验证 type
     *
     * @param type 验证方式的 type
     * @return 是否是已知的验证 type
     */
    public static boolean isKnownType(int type) {

        if (PatchProxy.isSupport(new Object[]{type}, null, changeQuickRedirect, 10174064)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{type}, null, changeQuickRedirect, 10174064);
        }
        // Known means present in NAMES: true for 106, 108, 109, 122, 143 to 146 and the six
        // sentinels, and false for codes such as 0, 1 or 9999.
        return VerifyTypeNames.getInstance().containsName(type);
    }
}
