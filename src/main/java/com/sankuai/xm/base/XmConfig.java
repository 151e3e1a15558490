/*
 * Holds process-wide SDK settings in one shared instance, made in the static initializer and
 * returned by getInstance. These are user and device identity, app key, environment, three flag
 * bits, a string-keyed extras map that also stores values keyed by class name, and a translator
 * and locale pair. Setters mostly return this for chaining and write volatile fields; the flag
 * setters and the translator and locale accessors are synchronized. getCategory and getAppKey fill
 * their field lazily on first read, and setContext keeps only the first context it gets.
 */
package com.sankuai.xm.base;

import android.app.Application;
import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.service.AppServiceManager;
import com.sankuai.xm.base.util.StringHelper;
import com.sankuai.xm.network.i18n.ErrorMessageSource;
import com.sankuai.xm.network.i18n.MessageResolver;
import com.sankuai.xm.network.setting.EnvType;
import com.sankuai.xm.network.setting.HostManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

//xm全局配置
public class XmConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public volatile Context context;
    public volatile long userId;
    /**
     * Keeps the latest user id that was not 0, so it survives setUserId(0).
     */
    public volatile long lastNonZeroUserId;
    public volatile short code;
    public volatile String account;
    public volatile short mode;
    public volatile String label;
    public volatile String nickname;
    public volatile EnvType env;
    public volatile String deviceId;
    public volatile String version;
    public volatile String appKey;
    public volatile int state;
    /**
     * Not volatile, but the reference is assigned once in the constructor and the map is a
     * ConcurrentHashMap, so puts and gets need no class lock.
     */
    public Map<String, Object> extras;
    public volatile boolean debug;
    /**
     * Bit set read through isFlagOne, isFlagTwo and isFlagFour. Only bits 1, 2 and 4 are used.
     */
    public volatile long flags;
    public volatile int priority;
    public volatile long lastTime;
    public volatile int category;
    public volatile MessageResolver translator;
    public volatile ErrorMessageSource locale;

    public static final long FLAG_ONE = 0x0000000000000001L;
    public static final long FLAG_TWO = 0x0000000000000002L;
    public static final long FLAG_FOUR = 0x0000000000000004L;
    public static final short DEFAULT_CODE = 0;
    public static final int VALUE_NONE = -1;
    public static final int VALUE_ZERO = 0;
    public static final int VALUE_ONE = 1;

    public static final XmConfig INSTANCE;

    static {
        // Created eagerly when the class loads. The constructor is public, so other instances can
        // still be made, but getInstance always returns this one.
        INSTANCE = new XmConfig();
    }

    public XmConfig(){
        // When PatchProxy.isSupport accepts the arguments and method number, accessDispatch runs
        // instead and its result is returned, skipping the body. The same guard recurs in the
        // guarded methods below.
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 9365715)){
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 9365715);
            return;
        }
        userId = 0L;
        lastNonZeroUserId = 0L;
        code = VALUE_ZERO;
        // mode starts at -1 while code starts at 0.
        mode = VALUE_NONE;
        env = EnvType.ENV_RELEASE;
        extras = new ConcurrentHashMap<String, Object>();
        debug = false;
        // flags starts at 4 (binary 100), so isFlagFour is true and isFlagOne and isFlagTwo are
        // false.
        flags = FLAG_FOUR;
        priority = VALUE_ZERO;
        lastTime = 0L;
        category = VALUE_ZERO;
        translator = null;
        locale = null;
    }

    /*--------------------------- setters -------------------------*/

    public synchronized XmConfig setFlagOne(boolean value) {
        if(PatchProxy.isSupport(new Object[]{(byte) (value ? 1 : 0)}, this, changeQuickRedirect, 7535563)){
            return (XmConfig)PatchProxy.accessDispatch(new Object[]{(byte) (value ? 1 : 0)}, this, changeQuickRedirect, 7535563);
        }
        // Synchronized because |= and &= read flags and then write it, and volatile alone would
        // let two concurrent setters lose an update. Example: flags 5 with value false gives 5 &
        // ~1 = 4.
        if (value){
            flags |= FLAG_ONE;
        }else{
            flags &= (~FLAG_ONE);
        }
        return this;
    }

    public synchronized XmConfig setFlagTwo(boolean value) {
        if(PatchProxy.isSupport(new Object[]{(byte) (value ? 1 : 0)}, this, changeQuickRedirect, 984405)){
            return (XmConfig)PatchProxy.accessDispatch(new Object[]{(byte) (value ? 1 : 0)}, this, changeQuickRedirect, 984405);
        }
        // Same read-modify-write on bit 2. Example: flags 4 with value true gives 4 | 2 = 6.
        if (value){
            flags |= FLAG_TWO;
        }else{
            flags &= (~FLAG_TWO);
        }
        return this;
    }

    public synchronized XmConfig setFlagFour(boolean value) {
        if(PatchProxy.isSupport(new Object[]{(byte) (value ? 1 : 0)}, this, changeQuickRedirect, 10488706)){
            return (XmConfig)PatchProxy.accessDispatch(new Object[]{(byte) (value ? 1 : 0)}, this, changeQuickRedirect, 10488706);
        }
        // Same on bit 4. Clearing it from the default 4 leaves flags at 0.
        if (value){
            flags |= FLAG_FOUR;
        }else{
            flags &= (~FLAG_FOUR);
        }
        return this;
    }

    public XmConfig setCode(short value) {
        this.code = value;
        return this;
    }

    public XmConfig setAccount(String value) {
        this.account = value;
        return this;
    }

    public XmConfig setMode(short value) {
        this.mode = value;
        return this;
    }

    public XmConfig setLabel(String value) {
        this.label = value;
        return this;
    }

    public XmConfig setNickname(String value) {
        this.nickname = value;
        return this;
    }

    public XmConfig setState(int value) {
        this.state = value;
        return this;
    }

    public XmConfig setCategory(int value) {
        this.category = value;
        return this;
    }

    public XmConfig setDeviceId(String value) {
        this.deviceId = value;
        return this;
    }

    public XmConfig setVersion(String value) {
        this.version = value;
        return this;
    }

    public XmConfig setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public XmConfig setEnv(EnvType value) {
        if(PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 12215087)){
            return (XmConfig)PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 12215087);
        }
        // Compares by reference and stores null if given, so getEnv can return null afterwards.
        if (this.env != value){
            this.env = value;
        }
        return this;
    }

    public XmConfig setContext(Context value) {
        if(PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 3160273)){
            return (XmConfig)PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 3160273);
        }
        // The first stored context wins, and later calls return without change even when given a
        // different context.
        if (context != null){
            return this;
        }
        // Stores an Application as is and any other context as its application context. When no
        // context is stored yet, value must be non-null, because null reaches
        // getApplicationContext in the else branch.
        if (value instanceof Application){
            this.context = value;
        }else {
            this.context = value.getApplicationContext();
        }
        return this;
    }

    public XmConfig setUserId(long uid) {
        if(PatchProxy.isSupport(new Object[]{uid}, this, changeQuickRedirect, 5770296)){
            return (XmConfig)PatchProxy.accessDispatch(new Object[]{uid}, this, changeQuickRedirect, 5770296);
        }
        userId = uid;
        // Example: setUserId(42) then setUserId(0) leaves userId 0 and lastNonZeroUserId 42.
        if (uid != VALUE_ZERO){
            lastNonZeroUserId = uid;
        }
        return this;
    }

    public void setDebug(boolean value) {
        this.debug = value;
    }

    public <T> XmConfig putTyped(Class<T> cls, T value) {
        if(PatchProxy.isSupport(new Object[]{cls, value}, this, changeQuickRedirect, 4959126)){
            return (XmConfig)PatchProxy.accessDispatch(new Object[]{cls, value}, this, changeQuickRedirect, 4959126);
        }
        // Keyed by the class's full name, so getTyped(cls) finds it. A null value is skipped,
        // leaving any older entry in place, and a null cls fails at getName. These keys share the
        // map with putExtra names, so putExtra("java.lang.String", x) overwrites
        // putTyped(String.class, ...).
        if (value != null){
            this.extras.put(cls.getName(), value);
        }
        return this;
    }

    public XmConfig putExtra(String name, Object value) {
        if(PatchProxy.isSupport(new Object[]{name, value}, this, changeQuickRedirect, 10706859)){
            return (XmConfig)PatchProxy.accessDispatch(new Object[]{name, value}, this, changeQuickRedirect, 10706859);
        }
        // ConcurrentHashMap rejects null keys and null values with NullPointerException, so unlike
        // putTyped a null value is not skipped here.
        this.extras.put(name, value);
        return this;
    }

    public void setLastTime(long value) {
        if(PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 16190045)){
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 16190045);
            return;
        }
        this.lastTime = value;
    }

    /*--------------------------- getters -------------------------*/

    public synchronized ErrorMessageSource getLocale() {
        return locale;
    }

    public synchronized XmConfig setLocale(ErrorMessageSource locale) {
        this.locale = locale;
        return this;
    }

    public synchronized MessageResolver getTranslator() {
        return this.translator;
    }

    public synchronized XmConfig setTranslator(MessageResolver resolver) {
        this.translator = resolver;
        return this;
    }

    public synchronized String translate(String str) {
        if(PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, 4512613)){
            return (String)PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, 4512613);
        }
        // Holding the lock keeps the null check and resolve on the same translator. Callers get ""
        // rather than null when there is no translator or nothing resolves.
        if (translator == null){
            return "";
        }
        String value = translator.resolve(str);
        return value == null ? "" : value;
    }

    public synchronized String getCountryCode(){
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 6499418)){
            return (String)PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 6499418);
        }
        if (translator == null){
            return "";
        }else {
            // Returns the translator's language, or "" when it is null. isChina relies on this
            // value.
            return translator.getLanguage() == null ? "" : translator.getLanguage();
        }
    }

    public void raisePriority(int value) {
        if(PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, 6539254)){
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, 6539254);
            return;
        }
        // Only ever raises the value. Example: with priority 3, raisePriority(2) keeps 3 and
        // raisePriority(5) sets 5.
        if (value > this.priority){
            this.priority = value;
        }
    }

    public int getCategory() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 9095767)){
            return (Integer)PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 9095767);
        }
        // Zero means unset: category is derived from code through TypeMapper and cached. If the
        // mapping yields 0 it is recomputed on every call, and setCategory(0) forces a fresh
        // derivation.
        if (category == VALUE_ZERO){
            this.category = TypeMapper.mapType(code);
        }
        return category;
    }

    public int getState() {
        return state;
    }

    public long getUserId() {
        return userId;
    }

    public short getCode() {
        return code;
    }

    public String getAccount() {
        return account;
    }

    public short getMode() {
        return mode;
    }

    public String getLabel() {
        return label;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAppKey() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 14868515)){
            return (String)PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 14868515);
        }
        // Falls back to AppServiceManager and caches the result. If that is also empty, the lookup
        // repeats on the next call.
        if (StringHelper.isNullOrEmpty(appKey)){
            this.appKey = AppServiceManager.getInstance().getAppKey();
        }
        return appKey;
    }


    public String getDeviceId() {
        return deviceId;
    }

    public String getVersion() {
        // A null version is reported as "", so callers need not null-check.
        return version == null ? "" : version;
    }

    public EnvType getEnv() {
        return env;
    }

    public Context getContext() {
        return context;
    }

    public <T> T getTyped(Class<T> cls) {
        if(PatchProxy.isSupport(new Object[]{cls}, this, changeQuickRedirect, 12742258)){
            return (T)PatchProxy.accessDispatch(new Object[]{cls}, this, changeQuickRedirect, 12742258);
        }
        if (cls == null){
            return null;
        }
        // A missing key gives null. cls.cast throws ClassCastException if the stored object is not
        // of cls, which can happen when putExtra stored it under the class name.
        return cls.cast(extras.get(cls.getName()));
    }

    public Object getExtra(String name) {
        if(PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, 11884467)){
            return PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, 11884467);
        }
        return extras.get(name);
    }

    public boolean isDebug() {
        return this.debug;
    }

    public long getLastNonZeroUserId() {
        // Negative ids are reported as 0. Example: setUserId(-7) stores -7, but this returns 0.
        return this.lastNonZeroUserId > 0 ? this.lastNonZeroUserId : 0;
    }

    public long getLastTime() {
        return this.lastTime;
    }

    public int getPriority() {
        return this.priority;
    }

    /*--------------------------- other -------------------------*/

    public boolean isStateDefault() {
        // state is an int field with no constructor assignment, so it starts at 0 and this is true
        // until setState changes it.
        return state == 0;
    }

    public boolean isFlagOne() {
        return (flags & FLAG_ONE) != 0;
    }

    public boolean isFlagTwo() {
        return (flags & FLAG_TWO) != 0;
    }

    public boolean isFlagFour() {
        return (flags & FLAG_FOUR) != 0;
    }

    public static XmConfig getInstance() {
        return INSTANCE;
    }

    /** Whether the user may be logged in on several devices at once; the login server says so. */
    public volatile boolean multiDeviceSupported;

    public boolean isMultiDeviceSupported() {
        return multiDeviceSupported;
    }


    public boolean isChina() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 2343273)){
            return (Boolean)PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 2343273);
        }
        String language = getCountryCode();
        // An empty country code counts as China, so with no translator set this returns true.
        return StringHelper.isNullOrEmpty(language) || StringHelper.contentEquals(language, "CN")
                || StringHelper.contentEquals(language, "cn");
    }

    public void removeExtra(String key) {
        if(PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, 7382161)){
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, 7382161);
            return;
        }
        // Removes entries stored by putExtra or putTyped alike, since typed keys are class names.
        // A null key throws NullPointerException from ConcurrentHashMap.
        extras.remove(key);
    }

    /** The environment whose hosts the SDK talks to. */
    public EnvType getEnvType() {
        // Reads HostManager, not the env field behind setEnv and getEnv. Nothing here keeps the
        // two in step.
        return HostManager.getInstance().getEnvType();
    }
}
