// Stand-in for the agent's relocated Gson (com.networkbench.com.google.gson): hands on to the served com.google.gson 2.8.9.
package com.networkbench.com.google.gson;

import java.lang.reflect.Type;

public final class Gson {

    private final com.google.gson.Gson gson;

    public Gson() {
        this(new com.google.gson.Gson());
    }

    Gson(com.google.gson.Gson gson) {
        this.gson = gson;
    }

    /**
     * Errors come as a wrapping JsonParseException, where Gson throws its JsonSyntaxException
     * subclass.
     */
    public <T> T fromJson(String json, Type typeOfT) throws JsonParseException {
        try {
            return gson.fromJson(json, typeOfT);
        } catch (com.google.gson.JsonParseException e) {
            throw new JsonParseException(e);
        }
    }

    public JsonElement toJsonTree(Object src) {
        return JsonElement.wrap(gson.toJsonTree(src));
    }
}
