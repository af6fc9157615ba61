package crypto;

/** Hidden-string helper; it decodes nothing and hands the first part on. */
public final class TextDecoder {

    public static String decode(String left, String right) {
        return left;
    }
}
