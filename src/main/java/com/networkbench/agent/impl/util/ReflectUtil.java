/*
 * Reads a named field from an object and writes a given Field, making each accessible first so
 * that private members can be reached.
 */
package com.networkbench.agent.impl.util;

import java.lang.reflect.Field;

/**
 * Reads and writes fields the agent has no other way to reach.
 */
public final class ReflectUtil {

    private ReflectUtil() {
    }

    public static Object getFieldValue(Object target, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        // getDeclaredField looks only at the object's own runtime class, so a field declared on a
        // superclass throws NoSuchFieldException here.
        Field field = target.getClass().getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(target);
    }

    public static void setFieldValue(Field field, Object target, Object value) throws IllegalAccessException {
        field.setAccessible(true);
        field.set(target, value);
    }
}
