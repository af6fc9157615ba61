package w7;

/** Hidden-string helper of the main tab host; it decodes nothing and hands the first part on. */
public final class a_2 {

    public static String a(String left, String right) {
        return left;
    }
}
