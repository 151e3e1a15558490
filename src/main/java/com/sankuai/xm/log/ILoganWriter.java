/*
 * A log writer that also accepts a record string together with its timestamp.
 */
package com.sankuai.xm.log;

import java.util.Date;

public interface ILoganWriter extends LogWriter {

    void write(String str, Date date);

}
