// Stand-in for the agent's relocated Gson (com.networkbench.com.google.gson): hands on to the served com.google.gson 2.8.9.
package com.networkbench.com.google.gson;

public final class JsonPrimitive extends JsonElement {

    public JsonPrimitive(Number number) {
        super(new com.google.gson.JsonPrimitive(number));
    }

    public JsonPrimitive(String string) {
        super(new com.google.gson.JsonPrimitive(string));
    }

    public JsonPrimitive(Boolean bool) {
        super(new com.google.gson.JsonPrimitive(bool));
    }

    JsonPrimitive(com.google.gson.JsonPrimitive primitive) {
        super(primitive);
    }
}
