/*
 * Finds a public one-argument constructor that can accept a given argument type.
 */
package de.dalrefen.vii.common;

import java.lang.reflect.Constructor;

public class ReflectionUtil {
    public static <O> Constructor<O> getConstructor(final Class<O> declaringClass, final Object param) {
        // Uses the runtime class of param, so param must be non-null.
        return getConstructor(declaringClass, param.getClass());
    }
    public static <O> Constructor<O> getConstructor(final Class<O> declaringClass, final Class<?> paramClass) {
        for (final Constructor c : declaringClass.getConstructors()) {
            final Class[] parameterTypes;
            parameterTypes = c.getParameterTypes();
            // isAssignableFrom also matches supertype parameters: a constructor taking Object
            // accepts String. getConstructors has no defined order, so when several constructors
            // match, any of them may be returned; null means no match.
            if (parameterTypes.length == 1 && parameterTypes[0].isAssignableFrom(paramClass)) {
                return c;
            }
        }
        return null;
    }
}
