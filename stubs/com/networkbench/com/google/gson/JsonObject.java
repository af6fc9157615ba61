// Stand-in for the agent's relocated Gson (com.networkbench.com.google.gson): hands on to the served com.google.gson 2.8.9.
package com.networkbench.com.google.gson;

public final class JsonObject extends JsonElement {

    public JsonObject() {
        super(new com.google.gson.JsonObject());
    }

    JsonObject(com.google.gson.JsonObject object) {
        super(object);
    }

    private com.google.gson.JsonObject object() {
        return (com.google.gson.JsonObject) element;
    }

    public void add(String property, JsonElement value) {
        object().add(property, unwrap(value));
    }

    public void addProperty(String property, String value) {
        object().addProperty(property, value);
    }

    public void addProperty(String property, Number value) {
        object().addProperty(property, value);
    }

    /**
     * Each call gives a new wrapper, not Gson's stored element, so compare results with equals.
     */
    public JsonElement get(String memberName) {
        return wrap(object().get(memberName));
    }
}
