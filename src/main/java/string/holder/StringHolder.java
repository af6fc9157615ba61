/*
 * Holds five shared string constants, decoded through PairDecoder when the class is first loaded.
 * Each instance also has two string lists that are created on the first add and stay null until
 * then.
 */
package string.holder;

import app.crypto.PairDecoder;

import java.util.ArrayList;
import java.util.List;

public class StringHolder {
    public static final String keyOne = PairDecoder.decodePair("", "");
    public static final String keyTwo = PairDecoder.decodePair("", "");
    public static final String keyThree = PairDecoder.decodePair("", "");
    public static final String keyFour = PairDecoder.decodePair("", "");
    public static final String keyFive = PairDecoder.decodePair("", "");

    public List<String> primaryItems;
    public List<String> secondaryItems;

    public void addPrimaryItem(String item) {
        if (primaryItems == null) primaryItems = new ArrayList<>();
        primaryItems.add(item);
    }

    public void addSecondaryItem(String item) {
        if (secondaryItems == null) secondaryItems = new ArrayList<>();
        secondaryItems.add(item);
    }

    /**
     * Returns the live list, not a copy, and returns null until addPrimaryItem has been called.
     */
    public List<String> getPrimaryItems() {
        return primaryItems;
    }
}
