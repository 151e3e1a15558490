/*
 * Immutable-style navigation settings built through NavigationOptionsBuilder. The builder collects
 * the enabled flag, and build passes the builder to the constructor, which copies the flag across.
 */
package com.meituan.msc.modules.api.msi.navigation;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NavigationOptions {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean enabled;

    public NavigationOptions(NavigationOptionsBuilder builder) {
        // When PatchProxy reports a redirect for this constructor, the call goes to the patch
        // instead, and enabled stays at its default false.
        if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, 5180120)) {
            PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, 5180120);
        } else {
            this.enabled = NavigationOptionsBuilder.isEnabled(builder);
        }
    }

    public static class NavigationOptionsBuilder {

        public static ChangeQuickRedirect changeQuickRedirect;

        public boolean enabled;

        /**
         * Static read of the builder's flag; a null builder throws NullPointerException.
         */
        public static boolean isEnabled(NavigationOptionsBuilder builder) {
            return builder.enabled;
        }

        public NavigationOptionsBuilder setEnabled(boolean enabled) {
            this.enabled = enabled;
            // Returns the builder so setters can be chained before build.
            return this;
        }


        public NavigationOptions build() {
            // A registered patch may supply the result in place of a new instance.
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 2699358)) {
                return (NavigationOptions) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 2699358);
            }
            return new NavigationOptions(this);
        }

    }
}
