/*
 * Checks a string for at least one digit and one letter, and requires the whole string to match a
 * decoded regular expression.
 */
package app.util.validate;

import app.crypto.PairDecoder;

public class CredentialValidator {

    public static boolean isAlphanumericValid(String toCheck) {
        boolean containsDigit = false;
        boolean containsAlpha = false;
        // An empty string leaves both flags false, so it fails, and a null string throws on
        // length().
        for (int i = 0; i < toCheck.length(); i++) {
            if (Character.isDigit(toCheck.charAt(i))) {
                containsDigit = true;
            } else if (Character.isLetter(toCheck.charAt(i))) {
                containsAlpha = true;
            }
        }

        final String pattern = PairDecoder.decodePair("", "");

        // String.matches must match the entire string, not just part of it.
        return containsDigit && containsAlpha && toCheck.matches(pattern);
    }

}
