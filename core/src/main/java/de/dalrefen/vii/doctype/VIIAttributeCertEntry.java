/*
 * Certificate entry for attribute certificates, always typed ATTRIBUTE_CERT_OWNER through its
 * two-argument constructors. It adds the entry of the certificate owner, a deprecated owner
 * certificate and base integrity results. Each is stored under its own key through the inherited
 * get and put.
 */
package de.dalrefen.vii.doctype;

import de.dalrefen.ci.asn1.x509.AttributeCertificate;
import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.common.SignalReason;

public class VIIAttributeCertEntry extends VIICertEntry {

    private static final String ATT_OWNER = "attOwner";

    private static final String ATT_OWNER_CERT = "attOwnerCert";

    private static final String ATT_CERT_BASE_INTEGRITY = "attCertBaseIntegrity";

    private static final String ATT_CERT_BASE_INTEGRITY_REASON = "attCertBaseIntegrityReason";

    /**
     * Leaves every key unset, including the owner type and identity objects that the other
     * constructors fill.
     */
    public VIIAttributeCertEntry() {
    };

    public VIIAttributeCertEntry(VIIEntry parent, AttributeCertificate cert) {
        super(parent, CertificateOwnerTypes.ATTRIBUTE_CERT_OWNER, cert);

    }

    @Deprecated
    public VIIAttributeCertEntry(VIIEntry parent) {
        // Passes a null certificate, so the superclass records a null signature and no
        // certificate.
        super(parent, CertificateOwnerTypes.ATTRIBUTE_CERT_OWNER, null);

    }

    @Override
    public AttributeCertificate getCertificate() {
        // Throws ClassCastException if the inherited setCertificate(FlatCertificate) overload
        // stored a certificate of another type.
        return (AttributeCertificate) super.getCertificate();
    }

    public void setCertificate(AttributeCertificate certificate) {
        super.setCertificate(certificate);
    }

    public VIICertEntry getAttributeOwner() {
        return (VIICertEntry) get(ATT_OWNER);
    }

    public void setAttributeOwner(VIICertEntry attributeOwner) {
        put(ATT_OWNER, attributeOwner);
    }

    @Deprecated
    public FlatCertificate getAttributeOwnerCert() {
        return (FlatCertificate) get(ATT_OWNER_CERT);
    }

    @Deprecated
    public void setAttributeOwnerCert(FlatCertificate attributeCertOwnerCert) {
        put(ATT_OWNER_CERT, attributeCertOwnerCert);
    }

    @Deprecated
    public Signal getAttCertBaseIntegrity() {
        // Reads the signal of the stored SignalReason, not the value under
        // ATT_CERT_BASE_INTEGRITY; with no reason set it returns null.
        SignalReason reason = getAttCertBaseIntegrityReason();
        return reason != null ? reason.getSignal() : null;
    }

    @Deprecated
    public void setAttCertBaseIntegrity(Signal baseIntegrity) {
        put(ATT_CERT_BASE_INTEGRITY, baseIntegrity);
    }

    public SignalReason getAttCertBaseIntegrityReason() {
        return (SignalReason) get(ATT_CERT_BASE_INTEGRITY_REASON);
    }

    public void setAttCertBaseIntegrityReason(SignalReason baseIntegrityReason) {
        put(ATT_CERT_BASE_INTEGRITY_REASON, baseIntegrityReason);
    }

}
