package com.networkbench.agent.impl.okhttp3.tcp;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Makes the timing listener of each call, wrapping the listener factory the app's client had.
 */
public class NBSHttpTcpFactory implements EventListener.Factory {

    private EventListener.Factory factory;

    public void setFactory(EventListener.Factory factory) {
        this.factory = factory;
    }

    @Override
    public EventListener create(Call call) {
        return new NBSHttpTcpListener(factory == null ? EventListener.NONE : factory.create(call));
    }
}
