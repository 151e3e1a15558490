package com.dianping.networklog;

/**
 * One job of the log's thread: write an entry, upload the files of a day, or flush the writer.
 */
public class LogTask {

    public enum LogModelType {
        WRITE, SEND, FLUSH
    }

    public LogModelType modelType;
    public WriteAction writeAction;
    public SendAction sendAction;

    /**
     * A write needs its entry, an upload its parameters; a flush needs nothing.
     */
    public boolean isValid() {
        if (modelType == LogModelType.WRITE) {
            return writeAction != null && writeAction.hasLog();
        }
        if (modelType == LogModelType.SEND) {
            return sendAction != null && sendAction.isValid();
        }
        return modelType == LogModelType.FLUSH;
    }

    @Override
    public String toString() {
        return "LogTask{" +
                "modelType=" + modelType +
                ", writeAction=" + writeAction +
                ", sendAction=" + sendAction +
                '}';
    }
}
