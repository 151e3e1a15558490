/*
 * A NetSampleMetrics subtype that carries media stats back to callers.
 */
package com.dianping.nvnetwork.shark.monitor.media;

import com.dianping.nvnetwork.shark.monitor.NetSampleMetrics;

public class MediaNetworkInfo extends NetSampleMetrics {
}
