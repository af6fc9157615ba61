/*
 * Generic logging callback taking a group, name, comment and duration as strings.
 */
package app.log;

public interface EventLogger<T> {

    void logEvent(String group, String name, String comment, String duration);

}
