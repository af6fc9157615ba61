package cipher;

import java.nio.charset.StandardCharsets;

/**
 * Cipher core behind {@link app.crypto.PairDecoder}. The app's strings are hidden from a reader and stay hidden:
 * this core decodes nothing and hands the text bytes on as they are.
 */
public class CipherCore {

    /**
     * @param data text bytes
     * @param key  key bytes (unused: nothing is decoded)
     * @return the text of {@code data}
     */
    public String decrypt(byte[] data, byte[] key) {
        return new String(data, StandardCharsets.UTF_8);
    }
}
