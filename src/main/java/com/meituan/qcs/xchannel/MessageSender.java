/*
 * Sends publish requests over the shared transmitter and records a metric for each exchange.
 * sendRequest wraps a request in a TransferTask that carries the request's timeout and hands it to
 * the channel. It then takes the ResponseMessage from the task, converts it with toPublishResponse
 * and maps the task status with mapErrorCode. Its finally block removes any task it created and,
 * unless the status is 3 or 9, calls reportRequest, which logs through the monitor singleton and
 * sends a carrier report for slow requests.
 */
package com.meituan.qcs.xchannel;

import android.content.Context;
import android.os.SystemClock;

import com.meituan.qcs.xchannel.codec.RequestMessage;
import com.meituan.qcs.xchannel.codec.ResponseMessage;
import com.meituan.qcs.xchannel.codec.SizeCalculator;
import com.meituan.qcs.xchannel.publish.PublishRequest;
import com.meituan.qcs.xchannel.publish.PublishResponse;
import com.meituan.qcs.xchannel.publish.WebSocketClient;
import com.meituan.qcs.xchannel.report.CarrierReporter;
import com.meituan.qcs.xchannel.util.LogUtils;
import com.meituan.qcs.xchannel.websocket.TransferTask;
import com.meituan.qcs.xchannel.websocket.connection.ConnectionManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static com.meituan.qcs.xchannel.XChannelMonitor.ERROR_CONNECTION_CLOSED;
import static com.meituan.qcs.xchannel.XChannelMonitor.ERROR_IO;
import static com.meituan.qcs.xchannel.XChannelMonitor.ERROR_NOT_CONNECTED;
import static com.meituan.qcs.xchannel.XChannelMonitor.ERROR_PARSE;
import static com.meituan.qcs.xchannel.XChannelMonitor.ERROR_RESPONSE_NULL;
import static com.meituan.qcs.xchannel.XChannelMonitor.ERROR_SEND_FAILED;

public class MessageSender implements WebSocketClient {
    /**
     * Read once from XChannelGlobal.stateListener in the constructor, so a later change to that
     * field is not seen here.
     */
    public MessageTransmitter channel;
    public XChannelMonitor monitor;

    public MessageSender(Context context) {
        this.monitor = XChannelMonitor.getInstance(context);
        channel = XChannelGlobal.stateListener;
    }

    @Override
    public PublishResponse sendRequest(PublishRequest request) throws IOException {
        // Elapsed time since boot, so durations are not affected by wall-clock changes, while the
        // metric timestamp itself comes from System.currentTimeMillis.
        long requestTime = SystemClock.elapsedRealtime();
        if (request == null) {
            // reportRequest returns at once for a null request, so nothing is recorded and the
            // caller gets null.
            reportRequest(request, null, requestTime, SystemClock.elapsedRealtime(), ERROR_IO);
            return null;
        }
        TransferTask task = null;
        PublishResponse response = null;
        // Stays ERROR_IO (-105) if an exception escapes before a status is mapped, so the finally
        // block then reports a failure with no response.
        int errorCode = ERROR_IO;
        try {
            // With retry disabled nothing is sent: null is returned with ERROR_SEND_FAILED (-150),
            // and since no task exists the finally block still reports that code.
            if (!ConnectionManager.getInstance().isRetryEnabled()) {
                errorCode = ERROR_SEND_FAILED;
                return response;
            }
            task = new TransferTask(request);
            task.setTimeout(request.getTimeout());
            channel.send(task);
            ResponseMessage responseMessage = task.waitForResponse();
            response = toPublishResponse(responseMessage);
            errorCode = mapErrorCode(task.getStatus());
        } catch (Throwable e) {
            // Any Throwable, Errors included, is rethrown as IOException with the original as
            // cause, and the finally block still reports using the current errorCode.
            throw new IOException(e);
        } finally {
            // Runs on every exit path once a task exists, whether the wait returned or threw.
            if (task != null) {
                channel.removeTask(task);
            }
            if (task != null && (task.getStatus() == 3
                    || task.getStatus() == 9)) {
                // 状态3和9不计入统计
            } else {
                reportRequest(request, response, requestTime, SystemClock.elapsedRealtime(), errorCode);
            }
        }
        return response;
    }

    /**
     * The metric name is the environment's URL prefix plus the destination, sent with network 0,
     * tunnel 1, null ip and extend, and duration end - start cast to int milliseconds. Without a
     * response, the caller's errorCode is the code and response size is 0. With a response, its
     * status code and encoded size are used.
     */
    public final void reportRequest(RequestMessage request, ResponseMessage response, long start, long end, int errorCode) {
        if (request == null) {
            return;
        }
        String serviceName = request.getDestination();
        int requestBytes = SizeCalculator.messageSize(request);
        String urlPrefix = XChannelGlobal.getEnvironment().getUrlPrefix();
        if (response == null) {
            // 没有response，可能是发送失败，客户端超时或异常
            monitor.pv4(System.currentTimeMillis(),
                    urlPrefix + serviceName,
                    0,
                    1,
                    errorCode,
                    requestBytes,
                    0,
                    (int) (end - start),
                    null,
                    null);

            if (LogUtils.isDebugEnabled()) {
                String log = "report: " +
                        "\nrequest:" + serviceName +
                        "\nrequestTime: " + start +
                        "\nrequestBytes:" + requestBytes +
                        "\nresponseCode:" + errorCode +
                        "\nresponseBytes:" + 0 +
                        "\nreqResponseDiffTime:" + (int) (end - start);
                LogUtils.logTrace(log);
            }

            // Example: start 1000 and end 32001 give 31001 ms, which is over 30000. A
            // request_timeout_info report is sent with reqResponseDiffTime 31, since the seconds
            // are truncated.
            if (isTimeout(start, end)) {
                Map<String, Object> reportParams = new HashMap<>();
                reportParams.put("request", serviceName);
                reportParams.put("requestTime", start);
                reportParams.put("requestBytes", requestBytes);
                reportParams.put("responseCode", errorCode);
                reportParams.put("responseBytes", 0);
                reportParams.put("reqResponseDiffTime", TimeUnit.MILLISECONDS.toSeconds(end - start));
                CarrierReporter.sendReport("request_timeout_info", reportParams);
            }
        } else {
            // 有response，收到了服务器返回业务或错误
            int responseCode = response.getStatusCode();
            int responseBytes = SizeCalculator.messageSize(response);
            monitor.pv4(System.currentTimeMillis(),
                    urlPrefix + serviceName,
                    0,
                    1,
                    responseCode,
                    requestBytes,
                    responseBytes,
                    (int) (end - start),
                    null,
                    null);

            if (LogUtils.isDebugEnabled()) {
                String log = "report: " +
                        "\nrequest:" + serviceName +
                        "\nrequestTime: " + start +
                        "\nrequestBytes:" + requestBytes +
                        "\nresponseCode:" + responseCode +
                        "\nresponseBytes:" + responseBytes +
                        "\nreqResponseDiffTime:" + (int) (end - start);
                LogUtils.logTrace(log);
            }

            if (isTimeout(start, end)) {
                Map<String, Object> reportParams = new HashMap<>();
                reportParams.put("request", serviceName);
                reportParams.put("requestTime", start);
                reportParams.put("requestBytes", requestBytes);
                reportParams.put("responseCode", errorCode);
                reportParams.put("responseBytes", responseBytes);
                reportParams.put("reqResponseDiffTime", TimeUnit.MILLISECONDS.toSeconds(end - start));
                CarrierReporter.sendReport("request_timeout_info", reportParams);
            }
        }
    }

    /**
     * Copies status code, message, headers and body into a new PublishResponse, without the
     * message id; a null input gives null.
     */
    public final PublishResponse toPublishResponse(ResponseMessage response) {
        if (response == null) {
            return null;
        }
        PublishResponse responseMessage = new PublishResponse();
        responseMessage.setStatusCode(response.getStatusCode());
        responseMessage.setStatusMessage(response.getStatusMessage());
        responseMessage.setHeaders(response.getHeaders());
        responseMessage.setBody(response.getBody());
        return responseMessage;
    }

    @Override
    public void cancel(PublishRequest request) {
        if (request == null) {
            return;
        }
        channel.handleAck(request);
    }

    /**
     * True above 30000 ms or when end precedes start; exactly 30000 ms is not a timeout.
     */
    public final boolean isTimeout(long start, long end) {
        return end - start > TimeUnit.SECONDS.toMillis(30) || end < start;
    }

    /**
     * Status 0 gives 200, 4 gives 408, and 1, 5, 7 and 8 give negative ERROR_ constants. Status 2,
     * for example, is returned as 2.
     */
    public final int mapErrorCode(int status) {
        int errorCode;
        switch (status) {
            case 0:
                errorCode = 200;
                break;
            case 4:
                errorCode = 408;
                break;
            case 5:
                errorCode = ERROR_NOT_CONNECTED;
                break;
            case 7:
                errorCode = ERROR_PARSE;
                break;
            case 1:
                errorCode = ERROR_RESPONSE_NULL;
                break;
            case 8:
                errorCode = ERROR_CONNECTION_CLOSED;
                break;
            default:
                // 其他状态原样返回
                errorCode = status;
                break;
        }
        return errorCode;
    }

}
