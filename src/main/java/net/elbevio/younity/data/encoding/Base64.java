package net.elbevio.younity.data.encoding;

/**
 * Base64 through the platform codec.
 */
public class Base64 {

    /**
     * Standard alphabet; line breaks and padding are accepted.
     */
    public static byte[] decode(String input) {
        // Malformed input, such as bad padding, makes the platform codec throw
        // IllegalArgumentException.
        return android.util.Base64.decode(input, android.util.Base64.DEFAULT);
    }
}
