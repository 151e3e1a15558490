/*
 * Runs AES, RSA and TTE encryption or decryption and hands each result to a CipherCallback instead
 * of returning it. aesCrypt, rsaCrypt and encryptTte do the work and may throw. Five wrappers
 * catch any Throwable and report onError 500 with CODE_CIPHER_FAILED: decryptAesFromBase64,
 * decryptRsaFromBase64, encryptAes, encryptRsa and encryptTteSafely. AES keys and IVs come from
 * createSecretKey, and RSA keys from parseRsaPublicKey. RSA data is cut to the key size by
 * processInBlocks. TTE ciphers are reused across calls through PROVIDER_CACHE.
 */
package com.meituan.msi.api.cipher;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.api.ApiError;
import com.meituan.msi.api.IError;
import com.meituan.msi.log.MsiLogger;
import com.meituan.msi.util.EnvironmentUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.tte.TteCipher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtils {
    /**
     * Patch hook checked at the start of each method; when it redirects a call, the dispatched
     * result is used and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //Algorithm
    public static final String RSA_ALGORITHM = "RSA";
    public static final String AES_ALGORITHM = "AES";

    public static final String AES_ECB_PADDING = "AES/ECB/PKCS5Padding";

    public static final String AES_CBC_PADDING = "AES/CBC/PKCS7Padding";

    public static final String RSA_TRANSFORMATION = "RSA/None/PKCS1Padding";
    public static final int RSA_PADDING_SIZE = 11; //PKCS#1 padding overhead in bytes
    public static final int BITS_PER_BYTE = Byte.SIZE;

    /**
     * Byte length of every AES key and IV that createSecretKey builds, so AES always runs with a
     * 128-bit key.
     */
    public static final int BLOCK_SIZE = 16;

    //TTE Maximum limit
    public static final int MAX_DATA_SIZE = 2097152;

    //Cache of TTE instances, keyed by algorithm_environment_channel
    public static final Map<String, TteCipher> PROVIDER_CACHE = new ConcurrentHashMap<>();

    /**
     * Copies the key's UTF-8 bytes into a fixed 16-byte array, truncating or zero-filling. For
     * example, "abc" gives 3 bytes then 13 zeros, and a 20-character ASCII key keeps only its
     * first 16 bytes. A null rawKey throws inside the try, is logged, and null is returned, which
     * makes the caller's SecretKeySpec or IvParameterSpec construction throw.
     */
    public static byte[] createSecretKey(String rawKey) {
        if(PatchProxy.isSupport(new Object[]{rawKey}, null, changeQuickRedirect, 3679281)){
            return (byte[]) PatchProxy.accessDispatch(new Object[]{rawKey}, null, changeQuickRedirect, 3679281);        }
        try {
            byte[] secretKey = new byte[BLOCK_SIZE];
            byte[] rawKeyBytes = rawKey.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(rawKeyBytes, 0, secretKey, 0, Math.min(rawKeyBytes.length, BLOCK_SIZE));
            return secretKey;
        } catch (Exception e) {
            MsiLogger.log("create Secret key error");
        }
        return null;
    }

    /**
     * Base64-decodes the ciphertext and AES-decrypts it. Malformed Base64, a bad key and a padding
     * failure all reach the callback as onError 500.
     */
    public static void decryptAesFromBase64(String cipherClearText,
                                            String key,
                                            String iv,
                                            String transType,
                                            CipherCallback callback){
        if(PatchProxy.isSupport(new Object[]{cipherClearText, key, iv, transType, callback}, null, changeQuickRedirect, 3648233)){
            PatchProxy.accessDispatch(new Object[]{cipherClearText, key, iv, transType, callback}, null, changeQuickRedirect, 3648233);
            return;        }
        try {
            byte[] cipherData = Base64.decode(cipherClearText, Base64.NO_WRAP);
            aesCrypt(cipherData, key, iv, transType, Cipher.DECRYPT_MODE, callback);
        } catch (Throwable t) {
            callback.onError(500, t.getMessage(), ApiError.fromCode(CipherApi.CODE_CIPHER_FAILED));
        }
    }

    /**
     * Same flow as the AES variant, except the decoded bytes go to rsaCrypt, which splits them
     * into modulus-sized blocks.
     */
    public static void decryptRsaFromBase64(String cipherClearText,
                                            String key,
                                            String transType,
                                            CipherCallback callback) {
        if(PatchProxy.isSupport(new Object[]{cipherClearText, key, transType, callback}, null, changeQuickRedirect, 10969266)){
            PatchProxy.accessDispatch(new Object[]{cipherClearText, key, transType, callback}, null, changeQuickRedirect, 10969266);
            return;        }
        try {
            byte[] cipherData = Base64.decode(cipherClearText, Base64.NO_WRAP);
            rsaCrypt(cipherData, key, transType, Cipher.DECRYPT_MODE, callback);
        } catch (Throwable t) {
            callback.onError(500, t.getMessage(), ApiError.fromCode(CipherApi.CODE_CIPHER_FAILED));
        }
    }

    /**
     * Throws on any cipher failure, so it is called only from wrappers that catch. The
     * transformation decides IV use: only an exact match with AES_ECB_PADDING runs without one.
     */
    public static void aesCrypt(byte[] cipherClearText,
                                 String key,
                                 String iv,
                                 String transType,
                                 int cryptMode,
                                 CipherCallback callback)
            throws Exception {
        if(PatchProxy.isSupport(new Object[]{cipherClearText, key, iv, transType, cryptMode, callback}, null, changeQuickRedirect, 12686106)){
            PatchProxy.accessDispatch(new Object[]{cipherClearText, key, iv, transType, cryptMode, callback}, null, changeQuickRedirect, 12686106);
            return;        }
        //Use the first 16 UTF-8 bytes of the key, zero-padded, as the secret key
        byte[] encodedKey = CipherUtils.createSecretKey(key);
        // An unsupported transformation string throws here and propagates to the wrapper.
        Cipher cipher = Cipher.getInstance(transType);
        if (TextUtils.equals(transType, CipherUtils.AES_ECB_PADDING)) {
            cipher.init(cryptMode, new SecretKeySpec(encodedKey, CipherUtils.AES_ALGORITHM));
        } else {
            //Use the first 16 UTF-8 bytes of the iv string, zero-padded, as the iv
            byte[] decodeIv = CipherUtils.createSecretKey(iv);
            cipher.init(cryptMode, new SecretKeySpec(encodedKey, CipherUtils.AES_ALGORITHM), new IvParameterSpec(decodeIv));
        }

        // doFinal applies or removes block padding; when encrypting, 20 plaintext bytes become 32
        // ciphertext bytes, and when decrypting, invalid padding throws.
        byte[] enBytes = cipher.doFinal(cipherClearText);

        // encode to base64 when encrypting
        byte[] resultBytes;
        // Decrypted bytes are passed on unencoded and read below as UTF-8 text.
        if (cryptMode == Cipher.ENCRYPT_MODE) {
            resultBytes = Base64.encode(enBytes, Base64.NO_WRAP);
        } else {
            resultBytes = enBytes;
        }
        callback.onSuccess(new String(resultBytes, StandardCharsets.UTF_8));
    }

    /**
     * Uses the parsed public key in both modes; its modulus bit length sets the block size in
     * processInBlocks. Encryption yields Base64 text and decryption yields UTF-8 text, and any
     * exception propagates.
     */
    public static void rsaCrypt(byte[] cipherClearText,
                                 String key, String transType, int cryptMode,
                                 CipherCallback callback)
            throws Exception {
        if(PatchProxy.isSupport(new Object[]{cipherClearText, key, transType, cryptMode, callback}, null, changeQuickRedirect, 3233887)){
            PatchProxy.accessDispatch(new Object[]{cipherClearText, key, transType, cryptMode, callback}, null, changeQuickRedirect, 3233887);
            return;        }
        //Build the RSA public key object
        RSAPublicKey publicKey = parseRsaPublicKey(key);
        // For example, 2048 for a 2048-bit key, which processInBlocks turns into 256-byte cipher
        // blocks.
        int bitSize = publicKey.getModulus().bitLength();
        Cipher cipher = Cipher.getInstance(transType);
        cipher.init(cryptMode, publicKey);
        byte[] resultBytes = processInBlocks(cipher, cryptMode, cipherClearText, bitSize);
        if (cryptMode == Cipher.ENCRYPT_MODE) {
            callback.onSuccess(Base64.encodeToString(resultBytes, Base64.NO_WRAP));
        } else {
            callback.onSuccess(new String(resultBytes, StandardCharsets.UTF_8));
        }
    }

    /**
     * Checks run in order: size limit, then algorithm, then environment and channel. Rejected
     * input is reported as onError 400 and returns without throwing; errors from TteCipher
     * propagate to encryptTteSafely.
     */
    public static void encryptTte(byte[] cipherClearText,
                                   int encryptionAlgorithm,
                                   String appId,
                                   CipherCallback callback)
            throws Exception {
        if(PatchProxy.isSupport(new Object[]{cipherClearText, encryptionAlgorithm, appId, callback}, null, changeQuickRedirect, 5153793)){
            PatchProxy.accessDispatch(new Object[]{cipherClearText, encryptionAlgorithm, appId, callback}, null, changeQuickRedirect, 5153793);
            return;        }
        //Check data size limit
        if (cipherClearText.length > MAX_DATA_SIZE) {
            // Only inputs above 2097152 bytes (2 * 1024 * 1024) are refused, so exactly 2097152
            // still passes; a null array throws before this call.
            callback.onError(400, "TTE\u52a0\u5bc6\u6570\u636e\u8d85\u8fc72M\u9650\u5236", ApiError.fromCode(CipherApi.CODE_DATA_TOO_LARGE));
            return;
        }

        TteCipher.TteAlgorithm tteAlgorithm;
        // Only CipherMode.FIPS (3) and CipherMode.SM (4) map to a TTE algorithm; NONE, ENCRYPT,
        // DECRYPT and any other value end in error code 29999.
        switch (encryptionAlgorithm) {
            case CipherMode.FIPS:
                tteAlgorithm = TteCipher.TteAlgorithm.FIPS;
                break;
            case CipherMode.SM:
                tteAlgorithm = TteCipher.TteAlgorithm.SM;
                break;
            default:
                String error = "TTE\u5f53\u524d\u4e0d\u652f\u6301\u8fd9\u79cd\u52a0\u5bc6\u7c7b\u578b: ";
                callback.onError(400, error, ApiError.fromCode(29999));
                return;
        }
        // equalsIgnoreCase accepts "prod" in any case; every other value, null included, selects
        // TEST.
        boolean isProdEnv = ("prod".equalsIgnoreCase(EnvironmentUtil.getEnv()));
        TteCipher.TteEnvironment tteEnv = isProdEnv ? TteCipher.TteEnvironment.PROD : TteCipher.TteEnvironment.TEST;
        // Null and empty appId share the one fallback channel, so they reuse one cached TteCipher
        // per algorithm and environment.
        if (TextUtils.isEmpty(appId)) {
            appId = "msi-default";
        }
        TteCipher provider =
                getTteInstance(tteAlgorithm, tteEnv, appId);

        String encodedText = provider.encrypt(cipherClearText);
        callback.onSuccess(encodedText);
    }

    /**
     * Encrypts with aesCrypt and turns any Throwable into onError 500; on success the callback
     * gets Base64 ciphertext.
     */
    public static void encryptAes(byte[] cipherClearText, String key, String iv, String transType,
                                   CipherCallback callback) {
        if(PatchProxy.isSupport(new Object[]{cipherClearText, key, iv, transType, callback}, null, changeQuickRedirect, 14349880)){
            PatchProxy.accessDispatch(new Object[]{cipherClearText, key, iv, transType, callback}, null, changeQuickRedirect, 14349880);
            return;        }
        try {
            aesCrypt(cipherClearText, key, iv, transType, Cipher.ENCRYPT_MODE, callback);
        } catch (Throwable t) {
            callback.onError(500, t.getMessage(), ApiError.fromCode(CipherApi.CODE_CIPHER_FAILED));
        }
    }

    /**
     * RSA counterpart of encryptAes; long input is encrypted block by block before the joined
     * output is Base64-encoded.
     */
    public static void encryptRsa(byte[] cipherClearText, String key, String transType,
                                   CipherCallback callback) {
        if(PatchProxy.isSupport(new Object[]{cipherClearText, key, transType, callback}, null, changeQuickRedirect, 8041973)){
            PatchProxy.accessDispatch(new Object[]{cipherClearText, key, transType, callback}, null, changeQuickRedirect, 8041973);
            return;        }
        try {
            rsaCrypt(cipherClearText, key, transType, Cipher.ENCRYPT_MODE, callback);
        } catch (Throwable t) {
            callback.onError(500, t.getMessage(), ApiError.fromCode(CipherApi.CODE_CIPHER_FAILED));
        }
    }

    /**
     * Adds a 500 fallback for exceptions on top of the 400 errors that encryptTte reports on its
     * own.
     */
    public static void encryptTteSafely(byte[] cipherClearText,
                                         int encryptionAlgorithm,
                                         String appId,
                                         CipherCallback callback) {
        if(PatchProxy.isSupport(new Object[]{cipherClearText, encryptionAlgorithm, appId, callback}, null, changeQuickRedirect, 14987135)){
            PatchProxy.accessDispatch(new Object[]{cipherClearText, encryptionAlgorithm, appId, callback}, null, changeQuickRedirect, 14987135);
            return;        }
        try {
            encryptTte(cipherClearText, encryptionAlgorithm, appId, callback);
        } catch (Throwable t) {
            callback.onError(500, t.getMessage(), ApiError.fromCode(CipherApi.CODE_CIPHER_FAILED));
        }
    }

    /**
     * Cache key is algorithm_environment_channel, for example "SM_PROD_msi-default". A new
     * TteCipher is built from the application context only when that key is missing.
     */
    public static TteCipher getTteInstance(@NonNull TteCipher.TteAlgorithm algorithm,
                                            @NonNull TteCipher.TteEnvironment env,
                                            @NonNull String channel) {
        if(PatchProxy.isSupport(new Object[]{algorithm, env, channel}, null, changeQuickRedirect, 11925524)){
            return (TteCipher) PatchProxy.accessDispatch(new Object[]{algorithm, env, channel}, null, changeQuickRedirect, 11925524);        }
        String key = algorithm.name() + "_" + env.name() + "_" + channel;
        TteCipher tteCipher = PROVIDER_CACHE.get(key);
        if (tteCipher == null) {
            TteCipher.TteBuilder config =
                    TteCipher.TteBuilder.builder().algorithm(algorithm).environment(env).channel(channel).build();
            tteCipher = TteCipher.create(MsiEnvironment.getContext(), config);
            PROVIDER_CACHE.put(key, tteCipher);
        }
        return tteCipher;
    }

    /**
     * Decodes Base64 text into X.509 public-key bytes and lets an RSA KeyFactory build the key;
     * malformed input throws to the caller.
     */
    public static RSAPublicKey parseRsaPublicKey(String key) throws Exception {
        if(PatchProxy.isSupport(new Object[]{key}, null, changeQuickRedirect, 12407901)){
            return (RSAPublicKey) PatchProxy.accessDispatch(new Object[]{key}, null, changeQuickRedirect, 12407901);        }
        byte[] keyBytes = Base64.decode(key, Base64.NO_WRAP);
        X509EncodedKeySpec encodedKeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(RSA_ALGORITHM);
        return (RSAPublicKey) keyFactory.generatePublic(encodedKeySpec);
    }

    /**
     * Passes each slice of at most maxBlock bytes through its own doFinal and concatenates the
     * outputs. With a 2048-bit key, encryption slices are 256 - 11 = 245 bytes, so 500 bytes
     * become 245, 245 and 10, yielding three 256-byte blocks (768 bytes). Decryption reads those
     * back as 256-byte slices. Empty input skips the loop and returns an empty array.
     */
    public static byte[] processInBlocks(Cipher cipher, int cryptMode, byte[] cipherClearText, int bitSize)
            throws Exception {
        if(PatchProxy.isSupport(new Object[]{cipher, cryptMode, cipherClearText, bitSize}, null, changeQuickRedirect, 12034136)){
            return (byte[]) PatchProxy.accessDispatch(new Object[]{cipher, cryptMode, cipherClearText, bitSize}, null, changeQuickRedirect, 12034136);        }
        int maxBlock;
        //The block size of the RSA encryption decryption data is different
        if (cryptMode == Cipher.DECRYPT_MODE) {
            maxBlock = bitSize / BITS_PER_BYTE;
        } else {
            maxBlock = bitSize / BITS_PER_BYTE - CipherUtils.RSA_PADDING_SIZE;
        }
        int offSet = 0;
        byte[] buffer;
        int i = 0;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (cipherClearText.length > offSet) {
            // Determine if the chunk size used has exceeded the remaining length of the content
            if (cipherClearText.length - offSet > maxBlock) {
                //Segment processing
                buffer = cipher.doFinal(cipherClearText, offSet, maxBlock);
            } else {
                buffer = cipher.doFinal(cipherClearText, offSet, cipherClearText.length - offSet);
            }
            out.write(buffer, 0, buffer.length);
            i++;
            // Deriving the offset from the slice count equals adding maxBlock each time, because
            // every slice except the last is exactly maxBlock long.
            offSet = i * maxBlock;
        }
        byte[] encryptedData = out.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect, so ignoring the IOException loses
            // nothing.
            out.close();
        } catch (IOException e) {
            //ignored
        }
        return encryptedData;
    }


    /**
     * onSuccess receives Base64 ciphertext, UTF-8 plaintext or TTE output depending on the path.
     * onError receives a numeric status (400 for rejected input, 500 for failures), a message and
     * an ApiError.
     */
    public interface CipherCallback {
        void onSuccess(String plainText);

        void onError(int errorType, String errorString, IError error);
    }
}
