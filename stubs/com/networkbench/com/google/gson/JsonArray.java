// Stand-in for the agent's relocated Gson (com.networkbench.com.google.gson): hands on to the served com.google.gson 2.8.9.
package com.networkbench.com.google.gson;

public final class JsonArray extends JsonElement {

    public JsonArray() {
        super(new com.google.gson.JsonArray());
    }

    JsonArray(com.google.gson.JsonArray array) {
        super(array);
    }

    private com.google.gson.JsonArray array() {
        return (com.google.gson.JsonArray) element;
    }

    public void add(JsonElement value) {
        array().add(unwrap(value));
    }

    public void addAll(JsonArray array) {
        array().addAll(array.array());
    }

    public int size() {
        return array().size();
    }

    /**
     * Each call gives a new wrapper, equal by equals but not by ==, unlike Gson, which returns the
     * stored element.
     */
    public JsonElement get(int i) {
        return wrap(array().get(i));
    }
}
