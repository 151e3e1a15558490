// Stands in for the obfuscated RxJava 1 observable type (rx.d_2) that the network interfaces return.
package rx;

public class d_2<T> {
}
