package com.networkbench.agent.impl.events;

/**
 * The kind of a recorded event; the dispatcher hands each event to the listeners of its kind. A network event is
 * what the action listener takes, and a request record what the HTTP error listener takes, so each pair is one kind.
 */
public final class SceneType {

    public static final SceneType NETWORK = new SceneType();
    public static final SceneType ACTION = NETWORK;
    public static final SceneType REQUEST = new SceneType();
    public static final SceneType HTTP_ERROR = REQUEST;
    public static final SceneType SCENE = new SceneType();

    private SceneType() {
    }
}
