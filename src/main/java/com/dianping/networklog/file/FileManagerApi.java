package com.dianping.networklog.file;

import android.content.Context;
import android.util.Pair;

import com.dianping.networklog.SendAction;

import java.io.File;
import java.util.List;

/**
 * 文件管理接口
 *
 * 采用委托模式，FileManagerDelegate 根据进程类型选择 MainFileManager 或 SubFileManager
 */
public interface FileManagerApi {
    /**
     * 写入日志
     */
    int writeLog(int type, String content, long fileService, long logTime,
                 String threadName, long threadId, int logSource, String tag, long index);

    /**
     * 收集日志文件进行发送
     */
    Pair<List<File>, List<SendAction.FileInfo>> collectLogFiles(String currentLogId);

    /**
     * 初始化
     */
    void init(Context context);

    /**
     * 带内部类型写入日志
     */
    int writeLogWithType(int innerLogType, int type, String content, long fileService,
                         long logTime, String threadName, long threadId, int logSource, String tag, long index);

    /**
     * 导入日志
     */
    void importLog(String content);

    /**
     * 获取日志目录路径
     */
    String getLogDirPath();

    /**
     * 日志是否已满
     */
    boolean isLogFull();

    /**
     * 获取当前状态
     */
    String getLoganStatus();

    /**
     * 刷新缓冲区
     */
    void flush();
}
