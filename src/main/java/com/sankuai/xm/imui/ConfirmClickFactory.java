package com.sankuai.xm.imui;

import com.sankuai.xm.im.session.Session;

/**
 * The chat UI's open session; none while no chat page is open.
 */
public class ConfirmClickFactory {

    private static final ConfirmClickFactory INSTANCE = new ConfirmClickFactory();

    private volatile Session currentSession;

    public static ConfirmClickFactory getInstance() {
        return INSTANCE;
    }

    public Session getCurrentSession() {
        return currentSession;
    }
}
