/*
 * Holds the fields of an outgoing message as a mutable object over a typed protocol wrapper. Every
 * field is public and has a plain getter and setter that read or write it with no check, so direct
 * field access and the accessors share one storage. Text is the exception: getText and setText are
 * abstract, so each subclass decides where text lives, and that may differ from the content field.
 */
package com.sankuai.xm.base.proto.send;

import com.sankuai.xm.base.proto.protobase.AbstractProtoWrapper;
import com.sankuai.xm.base.proto.protobase.BaseHeader;

public abstract class BaseSendMessage<T extends BaseHeader> extends AbstractProtoWrapper<T> {
    /**
     * None of these fields has an initializer, so a fresh instance reads 0 for numbers, null for
     * the strings and payload, and false for sent until a setter or a direct write changes them.
     */
    public short version;
    public short subtype;
    public String tag;
    public byte flags;
    public byte type;
    public long msgId;
    public long timestamp;
    public long serverTime;
    public long offset;
    public int status;
    public int errorCode;
    public int priority;
    public int retryCount;
    public byte[] payload;
    public long ackTime;
    public long readTime;
    public String alias;
    public long expireTime;
    public byte ttl;
    public long endTime;
    public long createTime;
    public String sessionId;
    public byte level;
    public String ext;

    /**
     * Kept apart from the abstract text accessors: setContent writes only this field, and whether
     * getText ever sees it depends on the subclass.
     */
    public String content;

    public boolean sent;

    public short getSubtype() {
        return subtype;
    }

    public byte getLevel() {
        return level;
    }

    public long getAckTime() {
        return ackTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getRetryCount(){
        return retryCount;
    }

    public boolean isSent() {
        return sent;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setVersion(short version) {
        this.version = version;
    }

    public void setPriority(int priority){
        this.priority = priority;
    }

    public void setExt(String extValue){
        this.ext = extValue;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    /**
     * Abstract so each subclass chooses where text is stored; this class keeps no text field of
     * its own.
     */
    public abstract void setText(String text);

    public void setType(byte type) {
        this.type = type;
    }

    /**
     * Takes a signed byte, so a caller holding an int must cast and large values wrap: 200 becomes
     * -56 and getTtl then returns -56.
     */
    public void setTtl(byte ttl) {
        this.ttl = ttl;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Stores the caller's array reference itself, not a copy, so later writes to that array show
     * through getPayload; null is accepted and returned unchanged.
     */
    public void setPayload(byte[] body) {
        this.payload = body;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public void setTag(String tagValue) {
        this.tag = tagValue;
    }

    public void setErrorCode(int code) {
        this.errorCode = code;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSent(boolean sent) {
        this.sent = sent;
    }

    public void setFlags(byte flags) {
        this.flags = flags;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * A short holds -32768 to 32767, so casting 40000 stores -25536.
     */
    public void setSubtype(short subtype) {
        this.subtype = subtype;
    }

    public void setLevel(byte level) {
        this.level = level;
    }

    public void setAckTime(long ackTime) {
        this.ackTime = ackTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public short getVersion() {
        return version;
    }

    public void setRetryCount(int retryCount){
        this.retryCount = retryCount;
    }

    public int getPriority(){
        return priority;
    }

    public String getExt(){
        return ext;
    }

    public long getMsgId() {
        return msgId;
    }

    /**
     * Counterpart of setText; the subclass defines where the value is read from.
     */
    public abstract String getText();

    public byte getType() {
        return type;
    }

    public byte getTtl() {
        return ttl;
    }

    public String getAlias() {
        return alias;
    }

    public String getContent() {
        return content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Returns the stored array itself, so a caller that changes its elements changes this
     * message's payload.
     */
    public byte[] getPayload() {
        return payload;
    }

    public long getReadTime() {
        return readTime;
    }

    public String getTag() {
        return tag;
    }


    public int getErrorCode() {
        return errorCode;
    }

    public long getOffset() {
        return offset;
    }


    public int getStatus() {
        return status;
    }

    public byte getFlags() {
        return flags;
    }

    public long getServerTime() {
        return serverTime;
    }

    public long getEndTime(){
        return endTime;
    }
}
