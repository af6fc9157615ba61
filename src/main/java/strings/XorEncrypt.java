package strings;

/** Hidden-string helper of the agent's web-view clients; it decodes nothing and hands the first part on. */
public final class XorEncrypt {

    public static String DecodeString(String left, String right) {
        return left;
    }
}
