/*
 * Holds integer scan-type codes 0 to 17, a few result codes, and a lookup from type code to a
 * lowercase name string. The static block fills the map once, when the class loads. getTypeName is
 * a plain read of that map, so its answer depends only on what the block put in. Several distinct
 * codes share one name, so a name alone cannot be mapped back to a single type code. The result
 * codes are separate plain constants that neither the map nor the lookup uses.
 */
package com.meituan.android.edfu.cardscanner.constants;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class ScanTypes {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 扫描类型空
     */
    public static final int typeNone = 0;

    /**
     * 身份证正面
     */
    public static final int typeIdCardFront = 1;

    /**
     * 身份证背面
     */
    public static final int typeIdCardBack = 2;

    /**
     * 票据
     */
    public static final int typeBill = 3;

    /**
     * 营业执照
     */
    public static final int typeBusinessLicense = 4;

    /**
     * 许可证
     */
    public static final int typePermission = 5;

    /**
     * 身份证
     */
    public static final int typeIdCard6 = 6;

    /**
     * 身份证
     */
    public static final int typeIdCard7 = 7;

    /**
     * 车牌
     */
    public static final int typePlate = 8;

    /**
     * 门头照
     */
    public static final int typeSignboard = 9;

    /**
     * 港澳通行证
     */
    public static final int typeHmtPermit = 10;

    /**
     * 护照
     */
    public static final int typePassport = 11;

    /**
     * 满载信息
     */
    public static final int typeFullLoad = 12;

    /**
     * 车型信息
     */
    public static final int typeCarType = 13;

    /**
     * 保温信息
     */
    public static final int typeInsulated = 14;

    /**
     * 车型保温信息
     */
    public static final int typeCarTypeInsulated = 15;

    /**
     * 车尾图
     */
    public static final int typeOnlineCarTail = 16;

    /**
     * 身份证
     */
    public static final int typeIdCard17 = 17;

    // 结果码
    public static final int code100 = 100;
    public static final int code101 = 101;
    public static final int codeOnlineBase = 20000;
    public static final int codeOnlineA = 20009;
    public static final int codeOnlineB = 20006;


    /**
     * for type -> name
     */
    public static HashMap<Integer, String> typeNames;

    static {
        // The map is filled here before getTypeName can be called. typeNone has no entry in it.
        typeNames = new HashMap<>();
        // Codes 1, 2, 6, 7 and 17 all map to "idcard". For example, getTypeName(2) and
        // getTypeName(17) return the same string.
        typeNames.put(typeIdCardFront, "idcard");
        typeNames.put(typeIdCardBack, "idcard");
        typeNames.put(typeBill, "bill");
        typeNames.put(typeBusinessLicense, "businesslicense");
        typeNames.put(typePermission, "permission");
        typeNames.put(typeIdCard6, "idcard");
        typeNames.put(typeIdCard7, "idcard");
        typeNames.put(typePlate, "plate");
        typeNames.put(typeSignboard, "signboard");
        typeNames.put(typeHmtPermit, "hmt_permit");
        typeNames.put(typePassport, "passport");
        typeNames.put(typeFullLoad, "full_load");
        typeNames.put(typeCarType, "car_type");
        typeNames.put(typeInsulated, "insulated");
        typeNames.put(typeCarTypeInsulated, "car_type_insulated");
        typeNames.put(typeOnlineCarTail, "online_car_tail");
        typeNames.put(typeIdCard17, "idcard");
    }

    /**
     * The int is boxed to an Integer key for the map read. A code with no entry, such as typeNone
     * (0) or 18, yields null rather than a default name, so callers must handle null.
     */
    public static String getTypeName(int type) {
        // When a Robust patch is installed for this method, the patch's result is returned instead
        // of the map lookup.
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, null, changeQuickRedirect, 15911371)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(type)}, null, changeQuickRedirect, 15911371);
        }
        return typeNames.get(type);
    }
}
