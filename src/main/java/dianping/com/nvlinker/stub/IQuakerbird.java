package dianping.com.nvlinker.stub;

/**
 * A host's mirror of the local log: told of each entry the log writes.
 */
public interface IQuakerbird {

    void writeLog(String log, boolean flush, long time, String threadName, long threadId, long localTime, int type, String[] tags);
}
