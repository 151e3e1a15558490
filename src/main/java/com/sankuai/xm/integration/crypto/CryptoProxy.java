package com.sankuai.xm.integration.crypto;

/**
 * File encryption of the chat's downloads. No crypto is integrated in this build: files are
 * stored as they come, none counts as encrypted, and decrypting fails with -1.
 */
public class CryptoProxy {

    private static final CryptoProxy INSTANCE = new CryptoProxy();

    public static CryptoProxy getInstance() {
        return INSTANCE;
    }

    public boolean isEncrypted(String path) {
        return false;
    }

    public boolean isEnabled() {
        return false;
    }

    /** Whether a new file at the path is to be stored encrypted; none is. */
    public boolean shouldEncrypt(String path) {
        return false;
    }

    /** Where the decrypted copy of the file goes. */
    public String getDecryptFilePath(String path) {
        return path + ".dec";
    }

    /** 0 when the file was decrypted to the target. */
    public int decryptFile(String path, String target, int mode) {
        return -1;
    }
}
