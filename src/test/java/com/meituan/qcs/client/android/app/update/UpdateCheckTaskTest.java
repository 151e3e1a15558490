package com.meituan.qcs.client.android.app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.meituan.android.qcsc.business.operation.adtouch.AdTouchManager;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchScheduler;
import com.meituan.android.qcsc.business.operation.adtouch.TaskDispatcher;
import com.meituan.android.qcsc.business.util.ChannelUtils;
import com.meituan.android.upgrade.ui.UpgradeDialog;
import com.meituan.android.uptodate.R;
import com.meituan.qcs.c.android.network.CallFactoryProvider;
import com.meituan.qcs.c.android.ui.main.QcscHomeActivity;
import com.meituan.qcs.client.android.ui.splash.SplashActivity;
import com.meituan.qcs.legal.android.lawdialog.LawDialogPrefs;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The home's update check from the program's start: the update server's answer (a stand-in on
 * this machine, reached through the call factory the app gives the upgrade flow) shows the upgrade
 * dialog, whose buttons end the check so the home's later dialogs run.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTaskTest {
    private Application app;
    private HttpServer server;
    private final List<String> queries = new CopyOnWriteArrayList<>();
    private volatile String answer;

    @Before
    public void standInUpdateServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        final int port = server.getAddress().getPort();
        CallFactoryProvider.callFactory = com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttpCallFactory.create(new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    if (!request.url().encodedPath().endsWith("/appupdate/check")) {
                        return chain.proceed(request);
                    }
                    return chain.proceed(request.newBuilder()
                            .url(request.url().newBuilder().scheme("http").host("127.0.0.1").port(port).build()).build());
                }).build());
        // as in a new process: the first home queues the launch's dialogs for its scene
        TaskDispatcher.getInstance().setFirstEnter(true);
        AdTouchManager.getInstance().setHomeDestroyed(true);
        AdTouchManager.getInstance().currentScene = AdTouchManager.HOMEPAGE_TAG;
    }

    @After
    public void stopServer() {
        server.stop(0);
        CallFactoryProvider.callFactory = null;
    }

    private QcscHomeActivity startHome() {
        LawDialogPrefs.setNeedShowLawDialog(app, false);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        launcher.setClassName(app, app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent home = shadowOf(splash).getNextStartedActivity().setPackage(app.getPackageName());
        home.setClassName(app, app.getPackageManager().resolveActivity(home, 0).activityInfo.name);
        return Robolectric.buildActivity(QcscHomeActivity.class, home).setup().get();
    }

    private UpgradeDialog awaitDialog() throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof UpgradeDialog && dialog.isShowing()) {
                return (UpgradeDialog) dialog;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no upgrade dialog, requests: " + queries);
    }

    @Test
    public void anUpdateShowsItsDialogAndTheHomesNextDialogsRunOnceItIsCancelled() throws Exception {
        answer = "{\"data\":{\"isUpdated\":true,\"forceupdate\":0,\"versionname\":\"3.1.0\","
                + "\"changeLog\":\"修复了一些问题\",\"appurl\":\"https://download.example/app.apk\"}}";
        startHome();
        UpgradeDialog dialog = awaitDialog();

        assertEquals(app.getString(R.string.upgrade_dialog_title, "3.1.0"), dialog.titleView.getText().toString());
        assertEquals("修复了一些问题", dialog.contentView.getText().toString());
        assertEquals(View.VISIBLE, dialog.cancelButton.getVisibility());
        // the check tells the version and channel of the package
        int versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        assertTrue(queries.get(0), queries.get(0).contains("version=" + versionCode + "&channel=" + ChannelUtils.getChannel(app)));
        AdTouchScheduler scheduler = AdTouchManager.getInstance().getTask(AdTouchManager.HOMEPAGE_TAG);
        assertTrue(scheduler.getCurrentTask() instanceof UpdateCheckTask);
        assertFalse(scheduler.getTaskQueue().isEmpty());

        dialog.cancelButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertNull(scheduler.getCurrentTask());
        assertTrue(scheduler.getTaskQueue().isEmpty());
    }

    @Test
    public void aForcedUpdateOffersOnlyTheUpgradeWhichOpensTheDownload() throws Exception {
        answer = "{\"data\":{\"isUpdated\":true,\"forceupdate\":1,\"versionname\":\"3.2.0\","
                + "\"changeLog\":\"\",\"appurl\":\"https://download.example/app.apk\"}}";
        startHome();
        UpgradeDialog dialog = awaitDialog();
        assertEquals(View.GONE, dialog.cancelButton.getVisibility());

        dialog.upgradeButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        boolean downloading = false;
        for (Intent started = shadowOf(app).getNextStartedActivity(); started != null; started = shadowOf(app).getNextStartedActivity()) {
            downloading |= Intent.ACTION_VIEW.equals(started.getAction())
                    && "https://download.example/app.apk".equals(started.getDataString());
        }
        assertTrue(downloading);
        assertFalse(dialog.isShowing());
        assertNull(AdTouchManager.getInstance().getTask(AdTouchManager.HOMEPAGE_TAG).getCurrentTask());
    }
}
