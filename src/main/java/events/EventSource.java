/*
 * Contract to add and remove EventListener2 callbacks and to dispatch event slices.
 */
package events;

public interface EventSource {
    void addListener(EventListener2 listener);

    void removeListener(EventListener2 listener);

    void dispatch(String event, String key, byte[] data, int offset, int length);
}
