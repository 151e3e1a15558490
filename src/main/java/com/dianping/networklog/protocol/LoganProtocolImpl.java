/*
 * Wraps two native log writers behind LoganProtocol: a main CLoganProtocol that is always built,
 * and a CLoganProtocolV2 built only when the current process is flagged as warned, which handles
 * records of type 50001. Callers must run init before open or openSpace, and open before write,
 * flush, getCurrentLength or setMaxFileLength do anything; init itself calls open with the warn
 * key. Most native calls swallow UnsatisfiedLinkError, so a missing native library yields 0, -5 or
 * an empty string instead of a crash. Oversize results are recorded once per key in reportedKeys
 * until a V2 write returns -4010 and clears that key.
 */
package com.dianping.networklog.protocol;

import android.support.annotation.VisibleForTesting;

import com.dianping.networklog.LogCallback;
import com.dianping.networklog.Logan;
import com.dianping.networklog.LoganConfig2;
import com.dianping.networklog.store.ProcessNames;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class LoganProtocolImpl implements LoganProtocol {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only after init's native calls return without UnsatisfiedLinkError; it stops a second
     * init and gates open, openSpace and setDebug.
     */
    @VisibleForTesting public boolean initialized;
    @VisibleForTesting public CLoganProtocol protocol;
    /**
     * Set by open or openSpace; write, writeV2, flush, getCurrentLength and setMaxFileLength
     * return early or with a default while it is false.
     */
    @VisibleForTesting public boolean opened;
    /**
     * Optional; when write gets -4030 it is told "process_oversize" with that code, and null
     * simply skips the notice.
     */
    public LogCallback callback;
    // 已记录过oversize的告警类型[new_%d]
    public ConcurrentHashMap<String, Boolean> reportedKeys;

    public int defaultCode;
    /**
     * Null unless the process was warned at construction; every V2 path checks it, so type 50001
     * falls back to a no-op, 0 or -5 when it is absent.
     */
    public CLoganProtocolV2 protocolV2;

    /**
     * The JVM initializes this nested class, and so builds the single instance, on the first
     * getInstance call, and class initialization runs only once across threads.
     */
    public static class InstanceHolder{
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final LoganProtocolImpl instance = new LoganProtocolImpl();
    }

    public LoganProtocolImpl(){
        // When a redirect is registered for this member, the call goes to it and the body below is
        // skipped; the same guard opens most methods here.
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1707666)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1707666);
            return;
        }
        this.protocol = new CLoganProtocol();
        reportedKeys = new ConcurrentHashMap<>();
        this.defaultCode = -5;
        // The warned check runs only here, so the singleton keeps or lacks its V2 writer for its
        // whole lifetime.
        if(LoganConfig2.isCurrentProcessWarned()){
            protocolV2 = new CLoganProtocolV2(50001);
        }
    }

    public static LoganProtocolImpl getInstance(){
        return InstanceHolder.instance;
    }

    @Override
    public int write(int type,String response,long time,long timeLimit,String content,long timeStart,int flag,String counts,long caleTime) {
        // Type 1 goes through cWriteFlush with the response prefixed by "Use New Impl ", other
        // types through cWrite. The caller gets result[0] as filled by native code, and the native
        // return value is only checked for -4030, which notifies the callback and runs
        // reportOversize with type as both type and userType. Returns 0 when not opened or when
        // the library cannot link.
        if(PatchProxy.isSupport(new Object[]{new Integer(type), response, new Long(time), new Long(timeLimit), content, new Long(timeStart), new Integer(flag), counts, new Long(caleTime)}, this, changeQuickRedirect, 16501789)){
            return ((Integer)PatchProxy.accessDispatch(new Object[]{new Integer(type), response, new Long(time), new Long(timeLimit), content, new Long(timeStart), new Integer(flag), counts, new Long(caleTime)}, this, changeQuickRedirect, 16501789)).intValue();
        }
        if (!this.opened)
            return 0;
        try {
           int jsonresult= 0;
            // One-element array used as an out parameter that the native call fills.
            int[] result=new int[1];

           if(type==1) {
               jsonresult = this.protocol.cWriteFlush(type, String.format("Use New Impl %s", response), time, timeLimit, content, timeStart,flag,counts,result,caleTime);

           }else{
               jsonresult = this.protocol.cWrite(type, response, time, timeLimit, content, timeStart,flag,counts,result,caleTime);
           }
            if (jsonresult == -4030) {
                if (callback != null) {
                    callback.onLog("process_oversize", jsonresult);
                }
                reportOversize(type, type, time, timeLimit, content, timeStart, flag, counts, caleTime);
            }
            return result[0];


        } catch (UnsatisfiedLinkError localUnsatisfiedLinkError) {

        }
        return 0;

    }



    @Override
    public long getCurrentLength(int type) {
        // Type 50001 asks the V2 writer and any other type the main writer; -5 comes back when not
        // opened, when V2 is absent for type 50001, or when the native call cannot link.
        if(PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, 12236524)){
            return ((Long)PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, 12236524)).longValue();
        }
        if (!this.opened) {
            return -5L;
        }
        try {

            if(50001 == type) {
                if (protocolV2 == null) {
                    return -5L;
                }
                return protocolV2.getCurrentLength();
            }else{
                return this.protocol.cCurrentLength();
            }

        } catch (UnsatisfiedLinkError localUnsatisfiedLinkError) {

        }

        return -5L;
    }

    @Override
    public void openSpace(int type,String saceName) {
        // Same steps as open: ignored before init has succeeded, and opened is set only if both
        // native opens return without UnsatisfiedLinkError.
        if(PatchProxy.isSupport(new Object[]{new Integer(type), saceName}, this, changeQuickRedirect, 3669445)){
            PatchProxy.accessDispatch(new Object[]{new Integer(type), saceName}, this, changeQuickRedirect, 3669445);
            return;
        }
        if (!this.initialized) {
            return;
        }
        try {
            // The main writer opens first; if it throws, V2 is not opened and opened stays false.
            this.protocol.cOpen(saceName);
            if(protocolV2!=null) {

                protocolV2.open(saceName);
            }
            this.opened = true;
        } catch (UnsatisfiedLinkError localUnsatisfiedLinkError) {

        }

    }

    @Override
    public void open(String name) {
        // Called by init with the warn key; each later call passes its new name to both writers
        // and sets opened again.
        if(PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, 5896106)){
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, 5896106);
            return;
        }
        if (!this.initialized) {
            return;
        }
        try {
            this.protocol.cOpen(name);
            if(protocolV2!=null) {
                protocolV2.open(name);
            }

            this.opened = true;
        } catch (UnsatisfiedLinkError localUnsatisfiedLinkError) {

        }
    }

    @Override
    public void setDebug(boolean paramBoolean) {
        // Forwards only to the main writer, and only after init; V2 is not touched.
        if(PatchProxy.isSupport(new Object[]{new Byte((byte)(paramBoolean ? 1 : 0))}, this, changeQuickRedirect, 5696042)){
            PatchProxy.accessDispatch(new Object[]{new Byte((byte)(paramBoolean ? 1 : 0))}, this, changeQuickRedirect, 5696042);
            return;
        }
        if (!this.initialized) {
            return;
        }
        try {
            this.protocol.cSetDebug(paramBoolean);
        } catch (UnsatisfiedLinkError localUnsatisfiedLinkError) {

        }
    }

    @Override
    public int writeV2(int type,int userType,String response,long time,long timeLimit,String content,long timeStart,int flag,String counts,long caleTime) {
        // Only type 50001, with a V2 writer present and the writers open, reaches native code, and
        // userType is what V2 receives as its record type. A -4030 result reports the oversize
        // once; a -4010 result clears the key so a later oversize is reported again. Returns
        // result[0], or 0 on any early exit.
        if(PatchProxy.isSupport(new Object[]{new Integer(type), new Integer(userType), response, new Long(time), new Long(timeLimit), content, new Long(timeStart), new Integer(flag), counts, new Long(caleTime)}, this, changeQuickRedirect, 11252038)){
            return ((Integer)PatchProxy.accessDispatch(new Object[]{new Integer(type), new Integer(userType), response, new Long(time), new Long(timeLimit), content, new Long(timeStart), new Integer(flag), counts, new Long(caleTime)}, this, changeQuickRedirect, 11252038)).intValue();
        }
        if (protocolV2 == null || 50001 != type) {
            return 0;
        }

        if (!this.opened)
            return 0;

        try {
            int[] result=new int[1];
            int jsonresult=this.protocolV2.write(userType, response, time, timeLimit, content, timeStart,flag,counts,result,caleTime);

            if (jsonresult == -4030) {
                reportOversize(type, userType, time, timeLimit, content, timeStart, flag, counts, caleTime);
            }else if(jsonresult == -4010)
            {
                // The guard above makes type 50001 here, so the key is new_50001, the same one
                // reportOversize and isOversize build for that type.
                String key = String.format(Locale.getDefault(), "new_%d", type);
                if(reportedKeys.containsKey(key)){
                    reportedKeys.remove(key);
                }
            }
            return result[0];

        } catch (UnsatisfiedLinkError localUnsatisfiedLinkError) {
        }
        return 0;

    }


    @Override
    public String getUploadKey() {
        // Unlike the other calls it checks neither initialized nor opened; the empty string is
        // returned when the native call cannot link.
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10903976)){
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10903976);
        }
        String str = "";
        try {

            str = this.protocol.cGetUplaodKey();
        } catch (UnsatisfiedLinkError localUnsatisfiedLinkError) {


        }
        return str;
    }


    @Override
    public void flush() {
        // Flushes the main writer, then V2 if present; if the main call throws
        // UnsatisfiedLinkError, V2 is not flushed.
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3210172)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3210172);
            return;
        }
        if (!this.opened) {
            return;
        }
        try {

            this.protocol.cFlush();
            if (protocolV2 != null) {
                protocolV2.flush();
            }
        } catch (UnsatisfiedLinkError localUnsatisfiedLinkError) {

        }
    }


    @Override
    public void setCallback(LogCallback callback) {
        // Replaces any earlier callback; null turns off the oversize notice in write.
        this.callback = callback;
    }

    /*
     * 处理oversize, 每种告警在被清除前只会记录1次
     */
    @Override
    public void reportOversize(int type,int userType,long time,long timeLimit,String content,long timeStart,int flag,String counts,long caleTime){
        // Any type other than 50001 collapses to 99, so all main-writer types share the key
        // new_99: after a type 3 oversize, a type 7 oversize writes nothing until the key is
        // removed.
        if(PatchProxy.isSupport(new Object[]{new Integer(type), new Integer(userType), new Long(time), new Long(timeLimit), content, new Long(timeStart), new Integer(flag), counts, new Long(caleTime)}, this, changeQuickRedirect, 529401)){
            PatchProxy.accessDispatch(new Object[]{new Integer(type), new Integer(userType), new Long(time), new Long(timeLimit), content, new Long(timeStart), new Integer(flag), counts, new Long(caleTime)}, this, changeQuickRedirect, 529401);
            return;
        }
        if (50001 != type){
           type = 99;
        }
        String key = String.format(Locale.getDefault(), "new_%d", type);
        if (!reportedKeys.containsKey(key)) {
            // The key is stored before the note is written, so a later call that finds it skips
            // the whole report.
            reportedKeys.put(key, true);
            int[] jsonresult = new int[1];
            String msg = String.format(Locale.getDefault(), ProcessNames.getProcessName(Logan.getContext()) + " new impl oversize: userType - %d", userType);
            // The note goes to the main writer as a type 1 record naming the process and userType,
            // even when the oversize came from V2.
            this.protocol.cWriteFlush(1, msg ,time, timeLimit,content, timeStart,flag,counts,jsonresult,caleTime);
            // flush returns at once when not opened; write and writeV2 reach this point only after
            // checking opened.
            flush();
            Logan.WARN("logan-import", msg, 1, null);
        }
    }

    @Override
    public boolean isOversize(int type) {
        if(PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, 10726469)){
            // Uses the same mapping as reportOversize, so for example isOversize(2) is true once a
            // type 5 oversize has been reported.
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, 10726469)).booleanValue();
        }
        if (50001 != type){
            type = 99;
        }
        String key = String.format(Locale.getDefault(), "new_%d", type);
        return reportedKeys.containsKey(key);
    }
    @Override
    public void setMaxFileLength(int type, long maxLength) {
        // Type 50001 sets the V2 limit and is skipped when V2 is absent; other types set the main
        // writer's limit, and nothing happens before open.
        if(PatchProxy.isSupport(new Object[]{new Integer(type), new Long(maxLength)}, this, changeQuickRedirect, 8526073)){
            PatchProxy.accessDispatch(new Object[]{new Integer(type), new Long(maxLength)}, this, changeQuickRedirect, 8526073);
            return;
        }
        if (!this.opened) {
            return ;
        }
        try {

            if(50001 == type) {
                if (protocolV2 != null)
                    protocolV2.setMaxFileLen(maxLength);
            }else{
                this.protocol.cSetMaxFileLen(maxLength);
            }

        } catch (UnsatisfiedLinkError localUnsatisfiedLinkError) {

        }
    }

    @Override
    public void init(String dirPath, String warnDirPath, int maxLength, String publicKey, String warnKey) {
        // Succeeds at most once; if cInit throws UnsatisfiedLinkError, initialized stays false and
        // a later init tries again.
        if(PatchProxy.isSupport(new Object[]{dirPath, warnDirPath, new Integer(maxLength), publicKey, warnKey}, this, changeQuickRedirect, 3521075)){
            PatchProxy.accessDispatch(new Object[]{dirPath, warnDirPath, new Integer(maxLength), publicKey, warnKey}, this, changeQuickRedirect, 3521075);
            return;
        }
        if (initialized) {
            return;
        }
        try {
            this.protocol.cInit(dirPath,warnDirPath,maxLength,publicKey,0);
            if(protocolV2!=null) {
                String sep = File.separator;
                // V2 writes under a "warn" subdirectory of each given directory, e.g. dirPath
                // "/data/logs" with separator "/" gives "/data/logs/warn".
                protocolV2.init(dirPath + sep + "warn", warnDirPath + sep + "warn", maxLength, publicKey,0);
            }
            this.initialized = true;
            // open checks initialized, so it must follow the flag being set or it would return
            // without opening.
            open(warnKey);
        } catch (UnsatisfiedLinkError localUnsatisfiedLinkError) {

        }
    }
}
