package com.meituan.android.wallet.index.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paybase.config.PayProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;

/**
 * The wallet's cache: one wallet home per signed-in user, kept in a file that is trusted only
 * when the current SDK version wrote it; an unknown user gets the default entries.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletInfoStorageTest {

    private PayProvider provider;
    private Context context;
    private String path;
    private String userId;

    @Before
    public void setUp() throws Exception {
        provider = PayConfig.getProvider();
        context = RuntimeEnvironment.getApplication();
        path = new File(context.getCacheDir(), "wallet_info").getPath();
        resetInstance();
        PayConfig.setProvider(new PayProvider() {
            @Override
            public String getUserId() {
                return userId;
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        PayConfig.setProvider(provider);
        resetInstance();
    }

    private static void resetInstance() throws Exception {
        Field field = WalletInfoStorage.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    private static WalletInfo walletOf(String userId) {
        WalletInfo info = new WalletInfo();
        info.setUserId(userId);
        return info;
    }

    @Test
    public void eachUserKeepsOneSlotAndTheFileOutlivesTheProcessCopy() throws Exception {
        WalletInfoStorage storage = WalletInfoStorage.getInstance(context, path);
        storage.setCacheDir(path);
        userId = "u1";
        WalletInfo unknown = storage.getWalletInfo(context);
        assertEquals(2, unknown.getFuncsInfo().size());
        assertEquals("meituanpayment://wallet/paymanagement", unknown.getSettingsInfo().get(1).getLink());
        assertNull(unknown.getSettingsInfo().get(0).getLink());
        assertNotSame(unknown, storage.getWalletInfo(context));

        storage.updataWalletInfoList(context, walletOf("u1"));
        userId = "u2";
        storage.updataWalletInfoList(context, walletOf("u2"));
        WalletInfo newer = walletOf("u1");
        userId = "u1";
        storage.updataWalletInfoList(context, newer);
        assertSame(newer, storage.getWalletInfo(context));

        resetInstance();
        WalletInfoStorage loaded = WalletInfoStorage.getInstance(context, path);
        assertNotSame(storage, loaded);
        assertEquals("u1", loaded.getWalletInfo(context).getUserId());
        userId = "u2";
        assertEquals("u2", loaded.getWalletInfo(context).getUserId());
    }

    @Test
    public void aCacheOfAnotherVersionIsDropped() throws Exception {
        WalletInfoStorage storage = WalletInfoStorage.getInstance(context, path);
        storage.setCacheDir(path);
        userId = "u1";
        storage.updataWalletInfoList(context, walletOf("u1"));
        context.getSharedPreferences("meituanpaysdk", Context.MODE_PRIVATE).edit().putString("sdkversion", "5.0.0").commit();

        resetInstance();
        assertEquals(2, WalletInfoStorage.getInstance(context, path).getWalletInfo(context).getFuncsInfo().size());
    }
}
