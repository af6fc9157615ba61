package config;

import java.util.HashMap;

/**
 * Settings the server sends through the engine (20014, 20015), kept by their id.
 */
public class ServerSettings {

    public static ServerSettings instance;

    public final HashMap<String, String> settings = new HashMap<>();
    public final HashMap<String, Boolean> replies = new HashMap<>();

    public static ServerSettings getInstance() {
        if (instance == null) {
            instance = new ServerSettings();
        }
        return instance;
    }

    // reply: the server sent it as the answer to a request (20014) rather than on its own (20015)
    public synchronized void save(String id, String json, boolean reply) {
        settings.put(id, json);
        replies.put(id, reply);
    }
}
