// Stand-in for the agent's relocated Gson (com.networkbench.com.google.gson): hands on to the served com.google.gson 2.8.9.
package com.networkbench.com.google.gson;

public final class GsonBuilder {

    private final com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();

    public Gson create() {
        return new Gson(builder.create());
    }
}
