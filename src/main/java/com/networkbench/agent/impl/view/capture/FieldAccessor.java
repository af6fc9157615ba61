/*
 * Reads one fixed private field from the given object through reflection and keeps its value in
 * target, or null when the read fails.
 */
package com.networkbench.agent.impl.view.capture;

import com.networkbench.agent.impl.logging.AgentLog;

import java.lang.reflect.Field;

import static app.crypto.PairDecoder.decodePair;

public class FieldAccessor {

    private static final String tag = decodePair("", "");
    private Object target;

    public FieldAccessor(Object owner) {
        this.target = readField(owner, decodePair("", ""));
    }

    private Object readField(Object owner, String fieldName) {
        try {
            // getDeclaredField looks only at the runtime class itself, not its superclasses. A
            // missing field, an access failure or a null owner is caught and logged, and gives
            // null.
            Field field = owner.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(owner);
        } catch (Exception e) {
            AgentLog.logError(tag, decodePair("", ""), e);
        }
        return null;
    }
}
