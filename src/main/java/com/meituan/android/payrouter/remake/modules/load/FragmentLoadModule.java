/*
 * The dispatcher picks this module for fragment-type requests; its load only runs the base class's
 * empty load.
 */
package com.meituan.android.payrouter.remake.modules.load;

import com.meituan.android.payrouter.remake.modules.load.data.LoadData;
import com.meituan.android.payrouter.remake.router.context.RouterContext;

public class FragmentLoadModule extends LoadModule {

    public FragmentLoadModule(RouterContext context) {
        super(context);
    }

    @Override
    public void load(LoadData data) {
        super.load(data);

    }
}
