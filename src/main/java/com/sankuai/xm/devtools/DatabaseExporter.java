/*
 * Zips the directory that holds the current user's message database and uploads the archive as
 * db.zip through the file transfer manager.
 */
package com.sankuai.xm.devtools;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.ZipUtils;
import com.sankuai.xm.file.FileManager;
import com.sankuai.xm.login.LoginManager;

import java.io.File;

public class DatabaseExporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 导出数据库到文件
     */
    public static final void exportDatabase(final Context appContext) {
        if (PatchProxy.isSupport(new Object[]{appContext}, null, changeQuickRedirect, 2659854)) {
            PatchProxy.accessDispatch(new Object[]{appContext}, null, changeQuickRedirect, 2659854);
            return;
        }

        // The database name is uid + "_message_db.db", but only its parent directory is kept, and
        // that directory path goes to ZipUtils.
        final File file =  appContext.getApplicationContext().getDatabasePath(LoginManager.getInstance().getUid() + "_message_db.db").getParentFile();
        // The archive is written beside that directory, outside the path being zipped.
        String zip = file.getParent() + File.separator + "db.zip";
        ZipUtils.zip(zip, file.getPath());
        FileManager.getInstance().getTransferManager().upload(zip, "db.zip", Integer.MAX_VALUE);
    }
}
