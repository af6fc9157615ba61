/*
 * Pairs a string key with an arbitrary object value; the no-argument constructor leaves both null.
 */
package pair;

public class KeyValuePair {
    public String key;
    public Object value;

    public KeyValuePair() {}

    public KeyValuePair(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
