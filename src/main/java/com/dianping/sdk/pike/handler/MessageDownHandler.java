/*
 * Parses pushed-down messages, drops any whose id is among the last 50 seen, and dispatches the
 * rest. For packet type 104 it reports arrival and parse success through ReportUtil. Duplicates
 * and parse failures are reported whatever the packet type.
 */
package com.dianping.sdk.pike.handler;

import com.dianping.sdk.pike.PikeConfig2;
import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.packet.DownPacket;
import com.dianping.sdk.pike.packet.RrpcMessageDownReplyNewBean;
import com.dianping.sdk.pike.service.ConnectionCallback;
import com.dianping.sdk.pike.service.RawClient;
import com.dianping.sdk.pike.util.ReportUtil;

import dianping.com.nvlinker.NVLinker;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class MessageDownHandler<R extends RrpcMessageDownReplyNewBean> extends BaseHandler<R> {

    public static final String TAG = "MessageDownNewHandler";

    /**
     * Bounded first-in-first-out list of recent message ids with capacity MAX_RECENT_IDS, filled
     * through rememberId.
     */
    public Queue<String> recentIds;

    public static final int MAX_RECENT_IDS = 50;

    public MessageDownHandler(RawClient client, Class<R> messageClass) {
        super(client, messageClass, "rrpc message down", -33);
        recentIds = new ArrayBlockingQueue<>(MAX_RECENT_IDS);
    }

    @Override
    public void handleMessage(ConnectionCallback c, DownPacket packet) {
		if (packet.type == 104) {
			ReportUtil.report(
					1,
					104,
					null,
					null,
					"0",
					-1,
					null,
					true,
					true,
					NVLinker.isAppBackground(),
					true,
					PikeConfig2.reportFlag,
					0,
					0
			);
        }

        R reply = (R) parseMessage(packet);
        // A reply without a messageId cannot be checked for duplicates, so it takes the
        // parse-failure branch.
        if (reply != null && reply.messageId != null) {

            if (packet.type == 104) {
				ReportUtil.report(
						2,
						104,
						reply.bizId,
						reply.topicName,
						String.valueOf(reply.ackOffset),
						-1,
						"parse success",
						true,
						true,
						NVLinker.isAppBackground(),
						true,
						PikeConfig2.reportFlag,
						0,
						0
				);
            }

            // 去重
            if (recentIds.contains(reply.messageId)) {
                PikeLogger.d(TAG,"message id exist."+ "messageId : " + reply.messageId);

				ReportUtil.report(
						-101,
						104,
						null,
						null,
						"0",
						-1,
						null,
						true,
						true,
						NVLinker.isAppBackground(),
						true,
						PikeConfig2.reportFlag,
						0,
						0
				);
                return;
            }
            // The id is recorded before dispatch, so a second copy is still dropped even if
            // dispatching the first copy throws.
            rememberId(reply.messageId);

            // 处理消息
            dispatchMessage(reply);

        } else {
			ReportUtil.report(
					-1,
					104,
					null,
					null,
					"-1",
					-1,
					"parse failed",
					true,
					true,
					NVLinker.isAppBackground(),
					true,
					PikeConfig2.reportFlag,
					0,
					0
			);
        }
    }

    public final void rememberId(String messageId) {
        // Evicts the oldest id once 50 are held, because offer on a full ArrayBlockingQueue would
        // fail. For example, the 51st id pushes out the 1st, and a later repeat of that 1st id is
        // dispatched again.
        if (recentIds.size() >= MAX_RECENT_IDS) {
            recentIds.poll();
        }
        recentIds.offer(messageId);
    }
}
