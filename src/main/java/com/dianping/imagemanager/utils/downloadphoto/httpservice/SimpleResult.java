/*
 * Stores the result and error values given to the constructor, either of which may be null, and
 * returns them unchanged.
 */
package com.dianping.imagemanager.utils.downloadphoto.httpservice;

public class SimpleResult implements Result2 {
    public Object resultValue;
    public Object errorValue;

    public SimpleResult(Object resultValue, Object errorValue) {
        this.resultValue = resultValue;
        this.errorValue = errorValue;
    }

    @Override
    public Object error() {

        return errorValue;
    }

    @Override
    public Object result() {

        return resultValue;
    }

}
