package com.gartadex.sharksocket.route;

import java.util.concurrent.Future;

/**
 * 异步立即发起测速
 */
public interface AsyncRouteChecker extends SpeedChecker {

    /**
     * 开始检测速度
     */
    Future checkSpeedAsync(String domain, long timeout);

}
