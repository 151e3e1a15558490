/*
 * Process-wide session for the IM data module. It is a lazily created singleton, and getInstance
 * calls ensureInitialized on every access. Its lifecycle hooks drive DataProcessor: a data reset
 * clears it and installs a fresh DataHandler, and a login state change forwards onLogin only while
 * LoginManager reports a logged-in user. configure writes context, code, env and user id into the
 * shared XmConfig singleton and then hands it to applyConfig, while credentials and a string user
 * id go to EventBus instead.
 */
package com.sankuai.xm;

import android.content.Context;

import com.sankuai.xm.base.XmConfig;
import com.sankuai.xm.base.init.InitTask;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.coredata.processor.DataProcessor;
import com.sankuai.xm.data.DataHandler;
import com.sankuai.xm.login.LoginManager;
import com.sankuai.xm.login.LoginSession;
import com.sankuai.xm.network.setting.EnvType;

import java.util.List;

public class IMDataSession extends ArenaAbTestConfig {
    public static volatile IMDataSession instance;

    /**
     * 获取Data session
     */
    public static IMDataSession getInstance() {
        // Double-checked locking, where the volatile field makes the fully constructed instance
        // visible to other threads once it is published.
        if (instance == null) {
            synchronized (IMDataSession.class) {
                if (instance == null) {
                    instance = new IMDataSession();
                }
            }
        }
        // Runs on every call, not just the first, so each caller gets an instance on which
        // ensureInitialized has been invoked.
        instance.ensureInitialized();
        return instance;
    }

    public IMDataSession() {
        super(LoginSession.getInstance());
    }

    @Override
    public void onDataReset(XmConfig config) {
        // Reset happens before setHandler so the new DataHandler is installed into the already
        // cleared processor.
        DataProcessor.getInstance().reset();
        DataProcessor.getInstance().setHandler(new DataHandler());
    }

    @Override
    public void onStart(XmConfig config) {
    }

    @Override
    public void onStop(XmConfig config) {

    }

    @Override
    public void onLoginStateChange(XmConfig config) {
        if (LoginManager.getInstance().isLoggedIn()) {
            DataProcessor.getInstance().onLogin();
        }
    }

    /**
     * 设置基础参数
     */
    public void configure(Context context, short code, EnvType env) {
        // Delegates with a userId of 0.
        configure(context, code, env, 0);
    }

    /**
     * 设置建议参数
     */
    public void configure(Context context, short code, EnvType env, long userId) {
        XmConfig.getInstance().setContext(context)
                .setCode(code).setEnv(env).setUserId(userId);
        applyConfig(XmConfig.getInstance());
    }

    /**
     * 设置user id
     */
    public void setUserId2(String userId) {
        EventBus.getInstance().setUserId(userId);
    }

    /**
     * 设置证书信息
     */
    public void setCredentials(String str1, String str2) {
        EventBus.getInstance().setCredentials(str1, str2);
    }

    @Override
    public List<InitTask> getInitializers() {
        // LoginManager is the only init task returned for this session.
        return CollectionUtils.asList(new InitTask[]{LoginManager.getInstance()});
    }

    @Override
    public String getName() {
        return "IMData";
    }

}
