/*
 * Lazily locates a NetworkClient by loading a class by name and calling its static
 * instance(Context) method through reflection. The result is cached in a volatile static field.
 * Any failure is caught and leaves the field null, so a later call tries again.
 */
package dianping.com.remoteshark;

import android.content.Context;

import java.lang.reflect.Method;

public class NetworkClientProvider {
    public static volatile NetworkClient client;

    public static NetworkClient getClient(Context context) {
        if (client == null) {
            try {
                Class clazz = Class
                        .forName("dianping.com.idleshark.IdleShark");
                Method method = clazz.getMethod(
                        "instance", Context.class);
                client = (NetworkClient) method
                        .invoke(null, context);
            } catch (Throwable e) {
                new StringBuilder().append("err: ")
                        .append(e.getMessage());
            }
        }
        // Returns null when no client was obtained or when the cached client reports it is not
        // available, so callers must handle null.
        return (client == null || client.isAvailable()) ?
                client : null;
    }
}
