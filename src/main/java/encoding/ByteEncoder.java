/*
 * Uses the basic Base64 alphabet with padding and no line breaks, so three bytes give four
 * characters.
 */
package encoding;

import java.util.Base64;

/**
 * Text form of bytes, such as the preference key under which a plugin stores its purchase.
 */
public final class ByteEncoder {
    public static String encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }
}
