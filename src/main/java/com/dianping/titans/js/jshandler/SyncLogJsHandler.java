/*
 * Takes a date pattern from the script arguments, formats the current time with it and passes that
 * single string, together with the device UUID, to NetworkLog.syncLog before replying with
 * success.
 */
package com.dianping.titans.js.jshandler;

import android.text.TextUtils;

import com.dianping.networklog.NetworkLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @function 按传入的日期格式，手动同步当天的日志文件。
 * @ps 该接口会带上uuid这种敏感信息，请谨慎使用。
 */
@Deprecated
public class SyncLogJsHandler extends BaseJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exec() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e278b8c020028c4bf581d3a6c947d279", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e278b8c020028c4bf581d3a6c947d279");
            return;
        }
        String date = this.jsBean().argsJson.optString("date", "");
        if (TextUtils.isEmpty(date)) {
            // An absent or empty date ends here with error 520 and no sync.
            this.jsCallbackError(520, "no date");
            return;
        }
        try {
            // The argument is used as the pattern itself, e.g. yyyy-MM-dd yields today's date; an
            // invalid pattern throws and is reported as error 500 with the exception message.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(date);
            NetworkLog.syncLog(new String[]{simpleDateFormat.format(new Date(System.currentTimeMillis()))}, GetUUID.getInstance().getUUID(this.jsHost().getContext()));
            this.jsCallback();
        } catch (Exception err) {
            this.jsCallbackError(500, err.getMessage());
        }

    }
}
