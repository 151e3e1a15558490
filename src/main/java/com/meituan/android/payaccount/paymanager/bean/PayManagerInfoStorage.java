package com.meituan.android.payaccount.paymanager.bean;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.android.paycommon.lib.config.PayUserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Keeps the last pay settings page in a file of the cache folder, so the page shows at once on
 * the next visit; a copy answered for another user is not given out.
 */
public final class PayManagerInfoStorage {

    private static final String FILE_NAME = "pay_manager_info";
    private static PayManagerInfoStorage instance;

    private String cacheDir;

    private PayManagerInfoStorage(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static synchronized PayManagerInfoStorage getInstance(Context context, String cacheDir) {
        if (instance == null) {
            instance = new PayManagerInfoStorage(cacheDir);
        }
        return instance;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * The stored page when it was answered for the signed-in user, else null.
     */
    public PayPassResponse getPayManagerInfo() {
        File file = new File(cacheDir, FILE_NAME);
        if (!file.exists()) {
            return null;
        }
        byte[] bytes = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int count = in.read(bytes, read, bytes.length - read);
                if (count < 0) {
                    break;
                }
                read += count;
            }
            PayPassResponse response = GsonProvider.getGson().fromJson(new String(bytes, 0, read, StandardCharsets.UTF_8), PayPassResponse.class);
            if (response == null || !TextUtils.equals(response.getUserId(), PayUserInfo.getInstance().getUserId())) {
                return null;
            }
            return response;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public void updatePayManagerInfo(Context context, PayPassResponse response) {
        File dir = new File(cacheDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, FILE_NAME))) {
            out.write(GsonProvider.getGson().toJson(response).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // The page is asked again next time.
        }
    }
}
