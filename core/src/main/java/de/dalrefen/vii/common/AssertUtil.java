package de.dalrefen.vii.common;

/**
 * Typesafe simple assertions
 */
public class AssertUtil {
    /**
     * @param o to be checked
     * @throws IllegalArgumentException if already known that object is null
     */
    public static void notNull(final Object o) throws IllegalArgumentException {
        notNull(o, "Object must not be null");
    }
    /**
     * @param o to be checked
     * @throws IllegalArgumentException if already known that object is null
     */
    public static void notNull(final Object o, final String msg) throws IllegalArgumentException {
        isTrue(o != null, msg);
    }
    /**
     * @param instance to be checked
     * @param instanceType required type of instance
     * @throws IllegalArgumentException if already known that object is not an instance of <code>instanceType</code>
     */
    public static void isInstanceOf(final Object instance, final Class<?> instanceType) throws IllegalArgumentException {
        final String failureMsg;
        // The failure message is built on every call, even when the check passes.
        failureMsg = "This is not an instance of " + instanceType.getSimpleName() + ": " + instance;
        isInstanceOf(instance, instanceType, failureMsg);
    }
    /**
     * @param instance to be checked
     * @param instanceType required type of instance
     * @param msg failure message to be used when instance is not of given type
     * @throws IllegalArgumentException if already known that object is not an instance of <code>instanceType</code>
     */
    public static void isInstanceOf(final Object instance, final Class<?> instanceType, final String msg) throws IllegalArgumentException {
        // Class.isInstance returns false for null, so a null instance always fails.
        isTrue(instanceType.isInstance(instance), msg);
    }
    /**
     * @param expression
     * @param msg failure message to be used when expression is false
     * @throws IllegalArgumentException if expression is false
     */
    public static void isTrue(final Boolean expression, final String msg) throws IllegalArgumentException {
        // expression is a Boolean; a null one fails with NullPointerException on unboxing, not
        // IllegalArgumentException.
        if (!expression) {throw new IllegalArgumentException(msg);}
    }
}
