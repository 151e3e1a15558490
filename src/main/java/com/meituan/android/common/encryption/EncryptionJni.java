package com.meituan.android.common.encryption;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 加密native接口
 */
public class EncryptionJni {
    /**
     * Stays null unless a patch is installed. While it is null, every isSupport check below lets
     * the normal body run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Instances carry no state, because the encryption methods are static natives. The constructor
     * only checks for a patch.
     */
    public EncryptionJni(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6899956b77f4f6d362472efcbf4e64ed",
                4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "6899956b77f4f6d362472efcbf4e64ed", new Class[0], void.class);
        }
    }

    /**
     * 用AES加密数据
     * @param rootKey rootKey
     * @param source 加密数据
     * @param keyIndex key index
     */
    @Deprecated
    public static native byte[] encyptDataAES(byte[] rootKey, byte[] source, int keyIndex);

    /**
     * 用AES加密数据
     * @param context context
     * @param rootKey rootKey
     * @param source 加密数据
     * @param keyIndex key index
     */
    public static native byte[] encyptDataAES2(Object context, byte[] rootKey, byte[] source, int keyIndex);

}
