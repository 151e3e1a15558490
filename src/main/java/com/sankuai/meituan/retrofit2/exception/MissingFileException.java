/*
 * A FileNotFoundException subtype, built with or without a detail message.
 */
package com.sankuai.meituan.retrofit2.exception;

import java.io.FileNotFoundException;

public class MissingFileException extends FileNotFoundException {
    public static final long serialVersionUID = 2837077L;

    public MissingFileException() {
    }

    public MissingFileException(String s) {
        super(s);
    }
}
