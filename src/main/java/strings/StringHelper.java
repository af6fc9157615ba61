package strings;

/** Hidden-string helper for texts read from resources and attributes; it decodes nothing and hands the text on. */
public final class StringHelper {

    public static String decode(String text) {
        return text;
    }

    public static String convert(String text) {
        return text;
    }

    public static String format(String text) {
        return text;
    }
}
