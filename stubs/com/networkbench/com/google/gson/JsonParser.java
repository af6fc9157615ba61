// Stand-in for the agent's relocated Gson (com.networkbench.com.google.gson): hands on to the served com.google.gson 2.8.9.
package com.networkbench.com.google.gson;

public final class JsonParser {

    public JsonElement parse(String json) throws JsonParseException {
        try {
            return JsonElement.wrap(com.google.gson.JsonParser.parseString(json));
        } catch (com.google.gson.JsonParseException e) {
            throw new JsonParseException(e);
        }
    }
}
