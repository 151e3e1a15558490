/*
 * Request base class that, after BaseRequest turns a JSON response into T, also reads
 * serverInfo.traceId from the same element and keeps it in a field returned by getTraceId.
 * convertData runs the parent conversion first, so if that throws, traceId keeps the value from
 * the previous response.
 */
package com.sankuai.android.spawn.base;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.BaseRequest;

import java.io.IOException;

/**
 * 在一般的BaseRequest的基础上，实现retrieve traceId的功能
 */
public abstract class TraceIdModel<T> extends BaseRequest<T> implements TraceIdProvider {

	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public T convertData(JsonElement element) throws IOException {
		if (PatchProxy.isSupport(new Object[] { element }, this, changeQuickRedirect,
				14512685)) {
			return (T) PatchProxy.accessDispatch(new Object[] { element },
					this, changeQuickRedirect, 14512685);
		}

		T t = super.convertData(element);
		storeTraceId(element);
		return t;
	}

	public void storeTraceId(JsonElement element) {
		if (PatchProxy.isSupport(new Object[] { element }, this, changeQuickRedirect,
				5228095)) {
			PatchProxy.accessDispatch(new Object[] { element }, this,
					changeQuickRedirect, 5228095);
			return;
		}

		traceId = parseTraceId(element);
	}

	/**
	 * Overwritten on each conversion, so it holds the id from the most recent response, or null if
	 * that response had none.
	 */
	public String traceId;

	public static String parseTraceId(JsonElement jsonElement) {
		if (PatchProxy.isSupport(new Object[] { jsonElement }, null,
				changeQuickRedirect, 6243488)) {
			return (String) PatchProxy.accessDispatch(new Object[] { jsonElement },
					null, changeQuickRedirect, 6243488);
		}

		// Any other shape yields null: {"serverInfo":{"traceId":"abc"}} gives "abc" and a numeric
		// 42 gives "42", while a JSON null traceId, a string serverInfo, an array root or a null
		// element gives null, with any exception swallowed by the catch.
		try {
			JsonObject obj = jsonElement.getAsJsonObject();
			if (obj != null && obj.has("serverInfo")) {
				JsonElement serverInfoElem = obj.get("serverInfo");
				if (serverInfoElem.isJsonObject()) {
					JsonObject serverInfo = serverInfoElem.getAsJsonObject();
					if (serverInfo != null && serverInfo.has("traceId")) {
						JsonElement traceIdElem = serverInfo.get("traceId");
						if (traceIdElem != null && traceIdElem.isJsonPrimitive()) {
							return traceIdElem.getAsString();
						}
					}
				}
			}
		} catch (Throwable th) {
		}
		return null;
	}

	@Override
	public String getTraceId() {
		return traceId;
	}
}
