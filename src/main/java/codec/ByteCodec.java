package codec;

import java.nio.charset.StandardCharsets;

/** Turns a hidden string into bytes for {@link cipher.CipherCore}; it decodes nothing. */
public final class ByteCodec {

    /**
     * @param text  the string
     * @param flags codec flags (unused)
     * @return the UTF-8 bytes of {@code text}
     */
    public static byte[] decode(String text, int flags) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
