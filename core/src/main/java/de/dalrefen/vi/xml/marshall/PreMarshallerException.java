/*
 * Unchecked exception thrown when pre-marshalling fails, so callers are not forced by the compiler
 * to catch it.
 */
package de.dalrefen.vi.xml.marshall;

/**
 * Indicates that pre-marshalling failed.
 *
 */
@SuppressWarnings("serial")
public class PreMarshallerException extends RuntimeException {

    public PreMarshallerException(String msg) {
        super(msg);
    }

    public PreMarshallerException(Throwable t) {
        super(t);
    }

    public PreMarshallerException(String msg, Throwable t) {
        super(msg, t);
    }
}
