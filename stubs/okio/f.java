// Stands in for the shrunk name of okio's ByteString in the library build the app used: a(bytes) wraps bytes, h() gives them as hex.
package okio;

public final class f {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private final byte[] data;

    private f(byte[] data) {
        this.data = data;
    }

    public static f a(byte[] data) {
        return new f(data.clone());
    }

    public String h() {
        char[] result = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            result[i * 2] = HEX[(data[i] >> 4) & 0xf];
            result[i * 2 + 1] = HEX[data[i] & 0xf];
        }
        return new String(result);
    }
}
