package codec;

/** Hidden-string helper of the filter dialogs; it decodes nothing and hands the first part on. */
public final class B64Utils {

    public static String decodePair(String left, String right) {
        return left;
    }
}
