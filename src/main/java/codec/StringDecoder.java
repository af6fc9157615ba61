package codec;

/** Hidden-string helper of the base screens; it decodes nothing and hands the first part on. */
public final class StringDecoder {

    public static String decode(String left, String right) {
        return left;
    }
}
