/*
 * Registers the IM library's services with the shared service registry. registerServices maps
 * MessageSendService to SendMessageServiceImpl and MessageAdditionService to
 * MessageAdditionServiceImpl, each through a ServiceProvider. A provider's create builds a new
 * instance on every call, and isEnabled gates the service on the IM client being ready.
 */
package com.sankuai.xm.im;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.service.AbstractServiceRegistry;
import com.sankuai.xm.base.service.BaseService;
import com.sankuai.xm.im.message.api.MessageAdditionService;
import com.sankuai.xm.im.message.api.MessageAdditionServiceImpl;
import com.sankuai.xm.im.message.api.MessageSendService;
import com.sankuai.xm.im.message.api.SendMessageServiceImpl;

public final class IMLibRegistry extends AbstractServiceRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void registerServices() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 15615245)) {
            PatchProxy.accessDispatch(args, this, redirect, 15615245);
            return;
        }
        // The interface class is the registration key, and the provider's create returns a fresh
        // implementation object each time it is called.
        register(MessageSendService.class, new ServiceProvider<SendMessageServiceImpl>() {
            @Override
            public SendMessageServiceImpl create() {
                return new SendMessageServiceImpl();
            }
        });
        register(MessageAdditionService.class, new ServiceProvider<MessageAdditionServiceImpl>() {
            @Override
            public MessageAdditionServiceImpl create() {
                return new MessageAdditionServiceImpl();
            }
        });
    }

    public static abstract class ServiceProvider<T extends BaseService> extends AbstractServiceRegistry.ServiceFactory<T> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ServiceProvider() {
        }

        // Services are only enabled while the IM client reports ready.
        @Override
        public boolean isEnabled() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, 13255125)) {
                // A patched result comes back boxed and is unboxed here.
                return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, 13255125)).booleanValue();
            }
            // && short-circuits: while the client is not ready, super.isEnabled() is never called;
            // once it is ready, the parent's answer decides.
            return IMClient.getInstance().isReady() && super.isEnabled();
        }
    }
}
