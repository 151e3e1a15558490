package com.gartadex.sharksocket.route;

import java.util.concurrent.Future;

/**
 * Measures how fast the addresses of a domain answer, so the fastest can be used.
 */
public interface SpeedChecker {

    /**
     * Starts measuring the addresses of domain, each given timeout milliseconds.
     */
    Future checkSpeedAsync(String domain, long timeout);
}
