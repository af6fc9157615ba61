package check;

/**
 * Checks a text before it is shown: one that holds something.
 */
public class ClickGuard {

    public static boolean isValid(String text) {
        return text != null && text.trim().length() > 0;
    }
}
