/*
 * Settings for one aggregated subscription, created through the nested Builder: business id,
 * alias, extra info map, messages per fetch, fetch timeout in seconds, an optional executor and a
 * comma-joined list of message types. The config's own setters are private, so build() is the way
 * Builder values get in, although the fields themselves are public. The Builder starts with empty
 * strings, an empty map, 10 messages per fetch and a 1-second timeout, and ignores null passed to
 * its string and map setters.
 */
package com.dianping.sdk.pike.agg;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.dianping.sdk.pike.PikeLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Keep stops code shrinking from removing or renaming the class, so its members stay reachable by
 * name.
 */
@Keep
public class PikeAggConfig {

    public static final int DEFAULT_MESSAGE_COUNT_PER_FETCH = 10;
    public static final long DEFAULT_FETCH_TIMEOUT_SECONDS = 1;

    public String bzId;
    public String alias;     // 别名
    public Map<String, String> extraInfo;
    public int messageCountPerFetch; // 每次拉取消息的数量
    public long fetchTimeoutSeconds; // 单位秒
    public String msgTypes;  //消息类型列表,以","逗号作为分隔符

    public Map<String, String> getMonitorTagMap() {
        return monitorTagMap;
    }

    public void setMonitorTagMap(Map<String, String> monitorTagMap) {
        this.monitorTagMap = monitorTagMap;
    }

    /**
     * The Builder never sets this, so after build() it stays null until setMonitorTagMap or a
     * direct assignment fills it.
     */
    public Map<String, String> monitorTagMap;

    public String getAlias() {
        return alias;
    }

    public String getBzId() {
        return bzId;
    }

    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }

    public int getMessageCountPerFetch() {
        return messageCountPerFetch;
    }

    public long getFetchTimeoutSeconds() {
        return fetchTimeoutSeconds;
    }

    public String getMsgTypes() {
        return msgTypes;
    }

    /**
     * Null unless the Builder was given an executor.
     */
    public ExecutorService executorService;

    public ExecutorService getExecutorService() {
        return executorService;
    }

    private void setBzId(String bzId) {
        this.bzId = bzId;
    }

    private void setAlias(String alias) {
        this.alias = alias;
    }

    private void setExtraInfo(Map<String, String> extraInfo) {
        this.extraInfo = extraInfo;
    }

    private void setMessageCountPerFetch(int messageCountPerFetch) {
        this.messageCountPerFetch = messageCountPerFetch;
    }

    private void setFetchTimeoutSeconds(long fetchTimeoutSeconds) {
        this.fetchTimeoutSeconds = fetchTimeoutSeconds;
    }

    private void setExecutorService(ExecutorService executorService) {
        this.executorService = executorService;
    }

    private void setMsgTypes(String msgTypes) {
        this.msgTypes = msgTypes;
    }

    public static final class Builder {

        public String bzId;
        public String alias;
        public Map<String, String> extraInfo;
        public int messageCountPerFetch;
        public long fetchTimeoutSeconds;
        public ExecutorService executorService;
        public String msgTypes;

        /**
         * msgTypes is not initialised here, so a config built without a successful setMsgTypes
         * call has null msgTypes.
         */
        public Builder() {
            bzId = "";
            alias = "";
            extraInfo = new HashMap<>();
            messageCountPerFetch = DEFAULT_MESSAGE_COUNT_PER_FETCH;
            fetchTimeoutSeconds = DEFAULT_FETCH_TIMEOUT_SECONDS;
            executorService = null;
        }

        /**
         * Null is ignored, keeping the previous value, which defaults to an empty string.
         */
        public Builder setBzId(String bzId) {
            if (bzId != null) {
                this.bzId = bzId;
            }
            return this;
        }

        public Builder setAlias(String alias) {
            if (alias != null) {
                this.alias = alias;
            }
            return this;
        }

        /**
         * Null is ignored; otherwise the caller's map itself is kept, not a copy.
         */
        public Builder setExtraInfo(Map<String, String> extraInfo) {
            if (extraInfo != null) {
                this.extraInfo = extraInfo;
            }
            return this;
        }

        /** Same as setBzId. */
        public Builder setBzId2(String bzId) {
            return setBzId(bzId);
        }

        /** Same as setAlias. */
        public Builder setAlias2(String alias) {
            return setAlias(alias);
        }

        /** Same as setExtraInfo. */
        public Builder setExtraInfo2(Map<String, String> extraInfo) {
            return setExtraInfo(extraInfo);
        }

        /**
         * Unlike the string setters, this applies no check, so zero or negative values are stored
         * as given.
         */
        public Builder setMessageCountPerFetch(int messageCountPerFetch) {
            this.messageCountPerFetch = messageCountPerFetch;
            return this;
        }

        public Builder setFetchTimeoutSeconds(long fetchTimeoutSeconds) {
            this.fetchTimeoutSeconds = fetchTimeoutSeconds;
            return this;
        }

        public Builder setExecutorService(ExecutorService executorService) {
            this.executorService = executorService;
            return this;
        }

        /**
         * Joins non-empty entries with commas and skips any entry that itself contains a comma, so
         * the joined string splits back into the same entries. Example: ["a", "", "b,c", "d"]
         * gives "a,d". A null or empty list, or one where every entry is skipped, leaves the
         * previous msgTypes unchanged.
         */
        public Builder setMsgTypes(List<String> messageTypes) {
            try {
                if(messageTypes==null||messageTypes.isEmpty()){
                    return this;
                }

                PikeLog.logWarnVerbose("PikeAggConfig","input types:"+messageTypes.toString());
                StringBuilder sb = new StringBuilder();
                for (String type : messageTypes) {
                    if (TextUtils.isEmpty(type)) {
                        continue;
                    }
                    if(type.contains(",")){
                        PikeLog.logWarnVerbose("PikeAggConfig","msgType contains comma: "+type);
                        continue;
                    }
                    sb.append(type).append(',');
                }
                if (sb.length() > 0) {
                    // Drops the trailing comma that the loop adds after the last kept entry.
                    sb.deleteCharAt(sb.length() - 1);
                    msgTypes = sb.toString();
                }
                PikeLog.logWarnVerbose("PikeAggConfig","msgTypes="+msgTypes);
            }catch (Throwable e){
                PikeLog.logWarnWithThrowable("PikeAggConfig","messageTypes exception",e);
            }

            return this;
        }

    /**
     * Creates a new config on each call and copies every Builder field through the private
     * setters; the extraInfo map and the executor are shared by reference with the Builder.
     */
    public PikeAggConfig build() {
            PikeAggConfig config = new PikeAggConfig();
            config.setBzId(this.bzId);
            config.setAlias(this.alias);
            config.setExtraInfo(this.extraInfo);
            config.setMessageCountPerFetch(this.messageCountPerFetch);
            config.setFetchTimeoutSeconds(this.fetchTimeoutSeconds);
            config.setExecutorService(this.executorService);
            config.setMsgTypes(this.msgTypes);
            return config;
        }
    }
}
