/*
 * Unchecked exception raised when a signature policy identifier has no known XAdES mapping.
 */
package de.dalrefen.vi.xml.marshall.util;

class SignaturePolicyIdentifierTypeAdapterCreationException extends RuntimeException {

    public SignaturePolicyIdentifierTypeAdapterCreationException(String msg) {
        super(msg);
    }

    public SignaturePolicyIdentifierTypeAdapterCreationException(String msg, Exception e) {
        super(msg, e);
    }

}
