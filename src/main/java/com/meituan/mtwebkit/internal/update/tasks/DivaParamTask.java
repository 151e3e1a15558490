/*
 * Builds the list of extra key/value parameters sent with the version query to the resource
 * loader. It takes OS version, device model and manufacturer from Build, user id, uuid and city id
 * from the environment info task, and the host app's own version code.
 */
package com.meituan.mtwebkit.internal.update.tasks;

import android.content.Context;
import android.os.Build;

import com.meituan.met.mercury.load.bean.ExtraParamsBean;
import com.meituan.mtwebkit.internal.AppContext;
import com.meituan.mtwebkit.internal.task.Depend;
import com.meituan.mtwebkit.internal.task.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * 独立get版本依赖的参数信息
 */
public class DivaParamTask extends Task<List<ExtraParamsBean>> {
    /**
     * Injected as a dependency; its result supplies the user id, uuid and city id, so this task
     * relies on it having produced an EnvInfo.
     */
    @Depend
    public MTWebViewEnvInfoTask envInfoTask;

    @Override
    public List<ExtraParamsBean> execute() throws Throwable {
        Context context = AppContext.getContext();
        List<ExtraParamsBean> list = new ArrayList<>();
        list.add(new ExtraParamsBean("osVersion", Build.VERSION.RELEASE));
        list.add(new ExtraParamsBean("userid", envInfoTask.getResult().getUserId()));
        list.add(new ExtraParamsBean("uuid", envInfoTask.getResult().getUUID()));
        // The city id goes through String.valueOf because each parameter value here is passed as
        // text.
        list.add(new ExtraParamsBean("cityid", String.valueOf(envInfoTask.getResult().getCityID())));
        list.add(new ExtraParamsBean("deviceModel", Build.MODEL));
        list.add(new ExtraParamsBean("manufacturer", Build.MANUFACTURER));
        // Reads versionCode of this app's own package; a failure in getPackageInfo leaves execute
        // through its throws clause and fails the task.
        list.add(new ExtraParamsBean("appVersionCode",
                String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode)));

        return list;
    }
}
