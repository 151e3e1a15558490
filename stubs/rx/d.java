// Stands in for the obfuscated RxJava 1 observable type (rx.d) that the network interfaces return.
package rx;

public class d<T> {
}
