/*
 * Sorts integer column type codes into four storage categories and maps each category to the SQL
 * type keyword used in column definitions. toCategory holds the only mapping; isIntegerType and
 * toSqlType both derive their answers from it, so changing a case there changes both.
 */
package com.sankuai.xm.tinyormapt.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ColumnTypes {
    public static final int CATEGORY_BLOB = 3;
    public static final int CATEGORY_INTEGER = 0;
    public static final int CATEGORY_REAL = 1;
    public static final int CATEGORY_TEXT = 2;
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int TYPE_CODE_0 = 0;
    public static final int TYPE_CODE_1 = 1;
    public static final int TYPE_CODE_10 = 10;
    public static final int TYPE_CODE_11 = 11;
    public static final int TYPE_CODE_2 = 2;
    public static final int TYPE_CODE_3 = 3;
    public static final int TYPE_CODE_4 = 4;
    public static final int TYPE_CODE_5 = 5;
    public static final int TYPE_CODE_6 = 6;
    public static final int TYPE_CODE_7 = 7;
    public static final int TYPE_CODE_8 = 8;
    public static final int TYPE_CODE_9 = 9;
    public static final String TABLE_PROXY_SUFFIX = "$$TableProxy";
    /**
     * Each keyword has a space on both sides so it can be concatenated between a column name and
     * what follows without adding spacing.
     */
    public static final String SQL_INTEGER = " INTEGER ";
    public static final String SQL_REAL = " REAL ";
    public static final String SQL_TEXT = " TEXT ";
    public static final String SQL_BLOB = " BLOB ";

    public static boolean isIntegerType(int typeCode) {
        Object[] objArr = {new Integer(typeCode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 201389)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 201389)).booleanValue();
        }
        // True only for codes 2, 5, 6, 7, 8 and 11, the ones toCategory puts in CATEGORY_INTEGER.
        return toCategory(typeCode) == 0;
    }

    public static int toCategory(int typeCode) {
        Object[] objArr = {new Integer(typeCode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15364792)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15364792)).intValue();
        }
        // A code not listed, such as 0, 9 or a negative value, falls to the default and is treated
        // as BLOB.
        switch (typeCode) {
            case 1:
            case 10:
                return 2;
            case 2:
            case 5:
            case 6:
            case 7:
            case 8:
            case 11:
                return 0;
            case 3:
            case 4:
                return 1;
            default:
                return 3;
        }
    }

    public static String toSqlType(int typeCode) {
        Object[] objArr = {new Integer(typeCode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5328260)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5328260);
        }
        int category = toCategory(typeCode);
        // Category 0 gives INTEGER, 1 REAL, 2 TEXT and anything else BLOB; for example code 10
        // gives category 2 and so " TEXT ".
        return category != 0 ? category != 1 ? category != 2 ? SQL_BLOB : SQL_TEXT : SQL_REAL : SQL_INTEGER;
    }
}
