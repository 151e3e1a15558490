/*
 * Extends ContainerHost with an activity start that also passes a Bundle alongside the request
 * code.
 */
package com.meituan.msi.context;

import android.content.Intent;
import android.os.Bundle;

public interface ExtendedContainerHost extends ContainerHost {
    void startActivityForResultWithBundle(int requestCode, Intent intent, Bundle bundle, ActivityResultCallback callback);

}
