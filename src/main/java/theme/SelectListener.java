/*
 * Receives a selection as an index with an id, or as a plain value.
 */
package theme;

public interface SelectListener {
    void onSelected(int index, String id);

    void onValue(Object val);
}
