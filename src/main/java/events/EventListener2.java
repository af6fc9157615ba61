/*
 * Callback for a named event carrying a key and a byte-array slice.
 */
package events;

public interface EventListener2 {
    void onEvent(String event, String key, byte[] data, int offset, int length);
}
