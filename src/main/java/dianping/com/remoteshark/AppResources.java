/*
 * Holds a single integer resource identifier named app_name inside a non-instantiable nested
 * holder.
 */
package dianping.com.remoteshark;

public final class AppResources {

    private AppResources() {
    }

    public static final class StringRes2 {
        public static final int app_name = 2131623992;

        private StringRes2() {

        }
    }
}
