package com.sankuai.xm.devtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sankuai.xm.base.IMToolsInstaller;
import com.sankuai.xm.im.IMClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The SDK's developer tools, opened through their action by {@link DevToolsManager#openDevTools}
 * (the app's develop screen does so): before the SDK has its context a row only says so; after,
 * the database row zips the user's database folder and hands it to the file module's transfers;
 * the file server is not had, so the board shows the upload's failure and the zip is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class XmDevToolsActivityTest {

    private static final int ROW_UPLOAD_DATABASE = 8;

    private ActivityController<XmDevToolsActivity> controller;

    @After
    public void resetClient() {
        if (controller != null) {
            controller.destroy();
        }
        IMClient.getInstance().context = null;
    }

    @Test
    public void databaseRowUploadsOnlyOnceTheSdkIsReady() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IMToolsInstaller.init(app);
        IMClient.getInstance().context = null;
        Activity develop = Robolectric.buildActivity(Activity.class).setup().get();
        DevToolsManager.getInstance().openDevTools(develop);
        Intent intent = shadowOf(develop).getNextStartedActivity();
        assertEquals(DevToolsManager.ACTIVITY_ACTION, intent.getAction());
        assertEquals(XmDevToolsActivity.class.getName(),
                intent.resolveActivity(app.getPackageManager()).getClassName());
        controller = Robolectric.buildActivity(XmDevToolsActivity.class, intent).setup();
        XmDevToolsActivity activity = controller.get();
        ListView list = (ListView) activity.findViewById(R.id.list_view);

        File db = app.getDatabasePath("0_message_db.db");
        db.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(db);
        out.write(1);
        out.close();
        File zip = new File(db.getParentFile().getParent(), "db.zip");

        list.getAdapter().getView(ROW_UPLOAD_DATABASE, null, list).performClick();
        assertFalse(zip.exists());
        assertEquals("", activity.boardText.getText().toString());

        IMClient.getInstance().context = app;
        list.getAdapter().getView(ROW_UPLOAD_DATABASE, null, list).performClick();
        // 11001, not 11011 (no file): the zip was made and handed over before it failed.
        assertEquals("文件上传失败: 11001/no file server", ((TextView) activity.findViewById(R.id.tv_board)).getText().toString());
        assertFalse(zip.exists());
    }
}
