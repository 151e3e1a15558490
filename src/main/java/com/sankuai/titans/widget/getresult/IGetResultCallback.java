package com.sankuai.titans.widget.getresult;

import android.content.Intent;

/**
 * Gets the data an activity started for a result returned (null when it returned none).
 */
public interface IGetResultCallback {
    void handleResult(Intent intent);
}
