/*
 * Base for producers that only need to hold a fixed identifier; subclasses still supply query and
 * requestAsync, and the registry files each producer under the string getIdentifier returns.
 */
package com.meituan.android.common.aidata.feature.producer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseProducer implements Producer {

    public String identifier;

    public BaseProducer(String identifier) {
        if (PatchProxy.isSupport(new Object[]{identifier}, this, changeQuickRedirect, 15983205)) {
            PatchProxy.accessDispatch(new Object[]{identifier}, this, changeQuickRedirect, 15983205);
            return;
        }
        this.identifier = identifier;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
