/*
 * A runtime download failure that carries an integer error code along with the usual message and
 * cause. buildLogMap reads that code, together with this exception's cause, when it logs the
 * error.
 */
package com.sankuai.meituan.retrofit2.downloader.exception;

public class DownloadException2 extends RuntimeException {

    public static final int ERR_CODE_101 = -101;
    public static final int ERR_CODE_102 = -102;
    public static final int ERR_CODE_103 = -103;
    public static final int ERR_CODE_104 = -104;
    public static final int ERR_CODE_105 = -105;
    public static final int ERR_CODE_106 = -106;
    public static final int ERR_CODE_107 = -107;
    public static final int ERR_CODE_108 = -108;
    public static final int ERR_CODE_109 = -109;
    public int errCode;

    public DownloadException2(int errCode, String message) {
        super(message);
        this.errCode = errCode;
    }

    /**
     * With only a cause given, the code defaults to ERR_CODE_109.
     */
    public DownloadException2(Throwable cause) {
        super(cause);
        this.errCode = ERR_CODE_109;
    }

    public DownloadException2(int errCode, String message, Throwable cause) {
        super(message, cause);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }

    /**
     * Shows the code and message but not the cause; buildLogMap uses this text as the logged
     * message when it keeps the wrapper's text.
     */
    @Override
    public String toString() {
        return "DownloadException{" +
                "errCode=" + errCode +
                ", message=" + getMessage() +
                '}';
    }
}
