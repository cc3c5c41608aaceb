package de.dalrefen.vii.doctype;

import de.dalrefen.vii.common.Description;
import de.dalrefen.vii.common.LocalizableDescription;

/**
 * Localizable descriptions of the certificate owner types of {@link VIICertEntry}s {@link de.dalrefen.vii.doctype.VIICertEntry#getCertificateOwnerType()}
 */
public class CertificateOwnerTypes {

    /**
     * This certificate is used to validate the signature of an attribute certificate.
     */
    public static final Description ATTRIBUTE_CERT_OWNER = generalTypes("ATTRIBUTE_CERT_OWNER");

    /**
     * This certificate was used to encrypt data within XAdES or CAdES. The decrypted data provided the signature to be verified.
     */
    public static final Description DECIPHERER = generalTypes("DECIPHERER");

    /**
     * Identifies the addressee of an OSCI message.
     */
    public static final Description OSCI_ADDRESSEE = generalTypes("OSCI_ADDRESSEE");

    /**
     * Identifies the originator of an OSCI message.
     */
    public static final Description OSCI_ORIGINATOR = generalTypes("OSCI_ORIGINATOR");

    public static final Description OSCI_OTHER_AUTHOR = generalTypes("OSCI_OTHER_AUTHOR");

    public static final Description OSCI_TRANSPORT_SIGNATURE = generalTypes("OSCI_TRANSPORT_SIGNATURE");

    /**
     * Identifies the signer of an signature (XML and CMS Signature).
     */
    public static final Description SIGNER = generalTypes("SIGNER");

    /**
     * This certificate was used to sign the attached timestamp of the signature.
     */
    public static final Description TIMESTAMP_PROVIDER = generalTypes("TIMESTAMP_PROVIDER");

    /**
     * This certificate was used to sign the XKMS response.
     */
    public static final Description XKMS_SERVER = generalTypes("XKMS_SERVER");

    /**
     * The owner of the certificate remains unknown.
     */
    public static final Description UNKNOWN = generalTypes("UNKNOWN");
    /**
     * This certificate is the issuer certificate that is commonly used for validation.
     */
    public static final Description ISSUER = generalTypes("ISSUER");

    /**
     * This certificate is a root certificate that is normally only used for informational purposes.
     */
    public static final Description ROOT = generalTypes("ROOT");

    /**
     * Each constant becomes a localizable key in the bundle de.dalrefen.vii.generalmessages. For
     * example, SIGNER becomes "general.certificateownertype.SIGNER". Renaming a key string needs a
     * matching bundle entry, or the lookup fails for that type.
     */
    private static Description generalTypes(String generalKey) {
        String keyBase = "general.certificateownertype.";
        // The same bundle and key prefix apply to every owner type, so all constants are resolved
        // the same way.
        return new LocalizableDescription(null, keyBase + generalKey, "de.dalrefen.vii.generalmessages");
    }

}
