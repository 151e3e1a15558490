package com.sankuai.xm;

/**
 * Holds the parts of the IM SDK that the SDK sets up at init, such as its login manager (null
 * until then).
 */
public class ClientManager {

    private static final ClientManager INSTANCE = new ClientManager();

    public volatile Object loginManager;

    public static ClientManager getInstance() {
        return INSTANCE;
    }

    public Object getLoginManager() {
        return loginManager;
    }
}
