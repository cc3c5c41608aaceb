package de.dalrefen.vi.xml.marshall;

import de.dalrefen.vii.doctype.VIIIdentityEntry;
import de.dalrefen.vii.validate.CertificateDatePair;

/**
 * Internal identifier for a {@link VIIIdentityEntry} instance, used as key for
 * validations in the marshalling context.
 */
class ValidationIdentifier {

    private final boolean isReValidation;
    private final CertificateDatePair certDatePair;

    public ValidationIdentifier(VIIIdentityEntry entry) {
        // The entry must have a parent. The flag is true only when this very object, compared by
        // reference, is the parent's re-identity object.
        this.isReValidation = entry == entry.getParent().getReIdentityObject();
        this.certDatePair = new CertificateDatePair(entry);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ValidationIdentifier)) {
            return false;
        }
        ValidationIdentifier otherValId = (ValidationIdentifier) other;
        // Two identifiers count as equal when both the flag and the certificate/date pair match.
        return otherValId.isReValidation == this.isReValidation
                && otherValId.certDatePair.equals(this.certDatePair);
    }

    @Override
    public int hashCode() {
        int id = certDatePair.hashCode();
        // XOR with 5 or 13 separates the first validation from the re-validation of the same pair.
        // A pair hash of 0 gives 13 for the first validation and 5 for the re-validation.
        id ^= isReValidation ? 5 : 13;
        return id;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("isReValidation=");
        sb.append(isReValidation);
        sb.append(", ");
        sb.append(certDatePair.toString());
        return sb.toString();
    }
}
