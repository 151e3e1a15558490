/*
 * Operations a decision template can call back into: router context access, product-type loading
 * and checks, product choice, and product-change notice.
 */
package com.meituan.android.payrouter.remake.modules.decision;

import com.meituan.android.payrouter.remake.router.context.RouterContext;

public interface DecisionHost {
    RouterContext getRouterContext();

    boolean isProductAvailable(String str);

    void decideProduct(String str);

    void loadProductData(String str);

    void onProductChanged(String str);
}
