/*
 * Logger that prints to standard output, putting LOG_TAG before every line. logInfo first
 * evaluates a Func0 message, then formats by type. JSON trees, maps, collections and org.json
 * values become a pretty-printed block framed by box-drawing borders, while strings, arrays and
 * other objects go on one line. Warnings and errors produce no output. Any failure while
 * formatting is caught, and the exception message is printed in place of the message.
 */
package com.meituan.android.pay.base.utils.log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.meituan.android.pay.base.utils.reflect.TypeChecker;
import com.meituan.android.pay.base.utils.serialize.GsonProvider2;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.functions.Func0;

@SuppressWarnings("Convert2MethodRef")
public class PrintLogger implements Logger {

	public static ChangeQuickRedirect changeQuickRedirect;
	public static final String LOG_TAG = "PAY_SDK_LOG";
	public static final String LINE_SEPARATOR =
			System.getProperty("line.separator");

	public PrintLogger() {
		// HTML escaping is off so characters such as < and & appear literally. Pretty printing
		// gives the multi-line text that printBlock splits into bordered lines.
		gson = new GsonBuilder()
				.disableHtmlEscaping()
				.setPrettyPrinting()
				.create();
	}

	public static class PrintLoggerHolder {
		public static ChangeQuickRedirect changeQuickRedirect;

		public static final PrintLogger INSTANCE = new PrintLogger();

		public static PrintLogger getInstance() {
			return INSTANCE;
		}
	}

	public static PrintLogger getInstance() {
		return PrintLoggerHolder.getInstance();
	}

	public Gson gson;

	@Override
	public void logInfo(String tag, Object message) {
		try {
			if (message == null) {
				printLine(tag);
			} else {
				if (message instanceof Func0<?>) {
					Func0<?> p = (Func0)message;
					message = p.call();
				}
				if (TypeChecker.isArray2(message)) {
					printLine(tag + ": " + Arrays.toString((Object[])message));
				} else if (message instanceof JsonElement) {
					printJsonBlock(tag, gson.toJson(message));
				} else if (message instanceof Map
						|| message instanceof Collection<?>) {
					printJsonBlock(tag, gson.toJson(gson.toJsonTree(message)));
				} else if (message instanceof JSONObject
						|| message instanceof JSONArray) {
					// The org.json value is turned into a string first, so it prints as one quoted
					// JSON string; for example {"a":1} prints as "{\"a\":1}".
					printJsonBlock(tag,
							gson.toJson(gson.toJsonTree(message.toString())));
				} else if (message instanceof String) {
					printLine(tag + ": " + message);
				} else if (message instanceof Serializable) {
					printLine(tag + ": " + GsonProvider2.getAdaptedGson()
							.toJson(message));
				} else {
					printLine(tag + ": " + message);
				}
			}
		} catch (Throwable throwable) {
			// getMessage may be null, which prints as "tag: null".
			printLine(tag + ": " + throwable.getMessage());
		}
	}

	@Override
	public void logWarn(String tag, Object message) {
		String msg = tag + ": " + message;
	}

	@Override
	public void logError(String tag, Object message, Throwable throwable) {
		String msg = tag + ": " + message;
	}

	public final void printBlock(String tag, String message, boolean border) {
		printLine(tag);
		if (border) {
			printLine("╔" + String.join("", Collections.nCopies(88, "═")));
		}
		for (String line : message.split(LINE_SEPARATOR)) {
			if (border) {
				printLine("║ " + line);
			} else {
				printLine(line);
			}
		}
		if (border) {
			printLine("╚" + String.join("", Collections.nCopies(88, "═")));
		}
	}

	public final void printLine(String message) {
		System.out.println(LOG_TAG + "|    " + message);
	}

	public final void printJsonBlock(String tag, String msg) {
		printBlock(tag, msg, true);
	}

}
