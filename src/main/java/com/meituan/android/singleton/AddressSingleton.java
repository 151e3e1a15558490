/*
 * Exposes one shared access point to an AddressController. get returns what the Lazy provider
 * gives, and the provider's create() builds it with the no-argument constructor. The PatchProxy
 * check in get can replace that result.
 */
package com.meituan.android.singleton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.address.AddressController;

public class AddressSingleton {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final Lazy<AddressController> provider = new Lazy<AddressController>() {
        @Override
        public AddressController create() {
            return new AddressController();
        }
    };

    public static AddressController get() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14010128)) {
            return (AddressController) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14010128);
        }
        return provider.get();
    }
}
