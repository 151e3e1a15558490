/*
 * Holds the IM client's settings as a mutable bean, with each setting a public field that also has
 * a getter and setter. Most accessors just read or write the field; getEnvironment fills in a
 * default, setLastActiveTime and setSeqId first check the patch hook, and the language pair is
 * synchronized. Boolean settings use the wrapper type, so null means "not set" and is kept apart
 * from true and false. Sets, maps and config objects are stored and returned by reference, so
 * changing a set or map taken from a getter changes this config too.
 */
package com.sankuai.xm.im;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.db.DBErrorListener;
import com.sankuai.xm.base.db.storage.StorageConfig;
import com.sankuai.xm.base.voicemail.VoiceMailConfig;
import com.sankuai.xm.network.i18n.MessageResolver;
import com.sankuai.xm.network.setting.EnvType;

import java.util.Map;
import java.util.Set;

public class ClientConfig {
    /**
     * Static hook checked at the start of the constructor, setLastActiveTime and setSeqId. When
     * PatchProxy.isSupport accepts it for that method's id, PatchProxy.accessDispatch runs instead
     * and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Map<TraceAnalyzer.AttributeKey, TraceAnalyzer.AttributeValue> attributes;
    public DBErrorListener database;
    public EnvType environment;
    public Boolean enabled;
    /**
     * Volatile and paired with synchronized accessors, so a resolver set on one thread is seen by
     * the next reader on another.
     */
    public volatile MessageResolver language;
    public long lastActiveTime;
    public Boolean online;
    public long seqId;
    public Set<Short> supportedTypes;
    public StorageConfig storage;
    public VoiceMailConfig voicemail;

    public ClientConfig() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // If the redirect is taken, the null assignments below are skipped, but Java already
        // starts reference fields at null. In both cases environment and voicemail start at null
        // and the two longs at 0.
        if (PatchProxy.isSupport(args, this, redirect, 8759888)) {
            PatchProxy.accessDispatch(args, this, redirect, 8759888);
            return;
        }
        this.storage = null;
        this.supportedTypes = null;
        this.attributes = null;
        this.database = null;
        this.enabled = null;
        this.online = null;
        this.language = null;
    }

    public VoiceMailConfig getVoicemail() {
        return this.voicemail;
    }

    public DBErrorListener getDatabase() {
        return this.database;
    }

    public StorageConfig getStorage() {
        return this.storage;
    }

    /**
     * Returns the boxed value as is. Unboxing a null result, as in if (config.getOnline()), throws
     * NullPointerException.
     */
    public Boolean getOnline() {
        return this.online;
    }

    // Falls back to the release environment when none was set.
    public EnvType getEnvironment() {
        // Writes the default back into the field, so this getter changes state. After
        // setEnvironment(null), the next call stores and returns ENV_RELEASE again.
        if (this.environment == null) {
            this.environment = EnvType.ENV_RELEASE;
        }
        return this.environment;
    }

    public long getLastActiveTime() {
        return this.lastActiveTime;
    }

    public Boolean getEnabled() {
        return this.enabled;
    }

    public Set<Short> getSupportedTypes() {
        return this.supportedTypes;
    }

    public Map<TraceAnalyzer.AttributeKey, TraceAnalyzer.AttributeValue> getAttributes() {
        return this.attributes;
    }

    public long getSeqId() {
        return this.seqId;
    }

    public void setVoicemail(VoiceMailConfig voicemail) {
        this.voicemail = voicemail;
    }

    public void setDatabase(DBErrorListener database) {
        this.database = database;
    }

    public void setStorage(StorageConfig storage) {
        this.storage = storage;
    }

    public void setOnline(Boolean online) {
        this.online = online;
    }

    public void setEnvironment(EnvType environment) {
        this.environment = environment;
    }

    public void setLastActiveTime(long lastActiveTime) {
        // The long is boxed into the one-element args array handed to the patch proxy. When the
        // redirect runs instead, lastActiveTime keeps its old value.
        Object[] args = {new Long(lastActiveTime)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 3678517)) {
            PatchProxy.accessDispatch(args, this, redirect, 3678517);
            return;
        }
        this.lastActiveTime = lastActiveTime;
    }

    @Deprecated
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setSupportedTypes(Set<Short> supportedTypes) {
        this.supportedTypes = supportedTypes;
    }

    public void setAttributes(Map<TraceAnalyzer.AttributeKey, TraceAnalyzer.AttributeValue> attributes) {
        this.attributes = attributes;
    }

    public void setSeqId(long seqId) {
        Object[] args = {new Long(seqId)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 981101)) {
            PatchProxy.accessDispatch(args, this, redirect, 981101);
            return;
        }
        this.seqId = seqId;
    }

    public synchronized void setLanguage(MessageResolver language) {
        this.language = language;
    }

    public synchronized MessageResolver getLanguage() {
        return this.language;
    }
}
