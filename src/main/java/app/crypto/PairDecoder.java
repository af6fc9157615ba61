package app.crypto;

import cipher.CipherCore;
import codec.ByteCodec;

/**
 * Helper that decodes two encoded strings into byte arrays and passes
 * them to {@link CipherCore} to obtain the resulting text.
 */
public final class PairDecoder {

    /** Shared cipher core used to produce the decoded text. */
    public static final CipherCore cipher = new CipherCore();

    /**
     * Decodes the supplied strings into byte arrays and forwards them
     * to the {@link CipherCore}.
     *
     * @param left first encoded segment
     * @param right second encoded segment
     * @return result of the cipher core
     */
    public static String decodePair(String left,
                                    String right) {
        byte[] leftBytes = ByteCodec.decode(left, 0);
        byte[] rightBytes = ByteCodec.decode(right, 0);
        String result = cipher.decrypt(leftBytes, rightBytes);
        return result;
    }

    /** The same as {@link #decodePair(String, String)}, the form most callers use. */
    public static String decode(String left, String right) {
        return decodePair(left, right);
    }

}
