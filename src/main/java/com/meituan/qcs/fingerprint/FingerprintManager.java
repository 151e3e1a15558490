package com.meituan.qcs.fingerprint;

/**
 * The fingerprint that the network layer sends with its requests: the encrypted JSON that
 * FingerprintManager2 builds from its hook.
 */
public class FingerprintManager {

    public static FingerprintManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Null until a first fingerprint has been collected; throws while no hook is registered.
     */
    public String getFingerprint() {
        return FingerprintManager2.getInstance().buildFingerprintJson();
    }

    public static class Holder {
        public static final FingerprintManager INSTANCE = new FingerprintManager();
    }
}
