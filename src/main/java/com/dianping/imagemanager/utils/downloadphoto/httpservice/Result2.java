/*
 * Carries an untyped result value and an untyped error value.
 */
package com.dianping.imagemanager.utils.downloadphoto.httpservice;

public interface Result2 {

    public Object error();

    public Object result();

}
