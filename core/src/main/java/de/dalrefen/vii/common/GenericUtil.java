/*
 * Finds the concrete class given as a type argument where a class directly implements a generic
 * interface. Only interfaces declared on the class itself are scanned, not those of its
 * superclasses.
 */
package de.dalrefen.vii.common;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GenericUtil {
    /**
     * For class Foo implements Comparable<String>, index 0 of Comparable gives String.class. The
     * result is null when nothing matches, when the index is too large, or when the argument is a
     * type variable, a wildcard or a parameterized type.
     */
    public static <T> Class getActualTypeArgument(final Class<?> implementingClass, final Class<T> genericInterface, final int index) {
        for (final Type currentInterface : implementingClass.getGenericInterfaces()) {
            if (currentInterface instanceof ParameterizedType) {
                final ParameterizedType parameterizedInterface;
                parameterizedInterface = (ParameterizedType) currentInterface;
                if (parameterizedInterface.getRawType().equals(genericInterface)) {
                    final Type[] typeArguments;
                    typeArguments = parameterizedInterface.getActualTypeArguments();
                    if (typeArguments.length > index) {
                        final Type actualType;
                        actualType = typeArguments[index];
                        if (actualType instanceof Class) {
                            return (Class) actualType;
                        }
                    }
                }
            }
        }
        return null;
    }
}
