// Stands in for the QQ open SDK's (not served) entry point: without the SDK and the QQ app there
// is no QQ result to hand on, so no listener is called and the result is not taken.
package com.tencent.tauth;

import android.content.Intent;

public class Tencent {

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
