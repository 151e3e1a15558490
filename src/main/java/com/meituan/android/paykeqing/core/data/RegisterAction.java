/*
 * A shared Rx action that treats each emitted string as a project key and passes it to
 * ProjectDataRepository.register; pullAndRegister subscribes it to loaded params.
 */
package com.meituan.android.paykeqing.core.data;

import rx.functions.Action1;

public final class RegisterAction implements Action1 {
    public static final RegisterAction INSTANCE = new RegisterAction();

    private RegisterAction() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object obj) {
        ProjectDataRepository.register((String) obj);
    }
}
