/*
 * Generic response envelope holding a status code, message and source string, plus a result
 * payload whose type the caller picks.
 */
package com.sankuai.meituan.mapsdk.services.base;

import android.support.annotation.Keep;

@Keep
public class BaseBean<T> {

	@Keep
	public int status;
	@Keep
	public String msg;
	@Keep
	public String source;
	@Keep
	public T result;

	@Keep
	public int getStatus() {
		return status;
	}

	@Keep
	public void setStatus(int status) {
		this.status = status;
	}

	@Keep
	public String getMsg() {
		return msg;
	}

	@Keep
	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Keep
	public T getResult() {
		return result;
	}

	@Keep
	public void setResult(T result) {
		this.result = result;
	}

	@Keep
	public String getSource() {
		return source;
	}

	@Keep
	public void setSource(String source) {
		this.source = source;
	}

	@Override
	public String toString() {
		return "BaseBean{" +
				"status=" + status +
				", msg='" + msg + '\'' +
				",source='" + source + '\'' +
				", result=" + result +
				'}';
	}
}
