/*
 * Entry describing one certificate met during validation: its owner type, the certificate, its
 * issuer chain, two identity evaluations, revocation values and whether it came from XKMS or the
 * signature. Values live under string keys in the inherited storage of VIIHashableEntry. The full
 * constructor creates both identity entries and an empty revocation list. Quality and identity
 * then prefer the XKMS evaluation (re-identity object) and fall back to the OSCI one (identity
 * object). setIssuerCertificate builds the issuer chain one child entry at a time.
 */
package de.dalrefen.vii.doctype;

import de.dalrefen.ci.QLevel;
import de.dalrefen.ci.asn1.DumpWriter;
import de.dalrefen.ci.asn1.x509.Certificate;
import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.ci.asn1.x509.Name;
import de.dalrefen.vii.common.Description;
import de.dalrefen.vii.common.Signal;
import de.dalrefen.vii.common.SignalReason;
import de.dalrefen.vii.xkms.XKMSValidateResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VIICertEntry extends VIIHashableEntry {

    /**
     * Records where the certificate came from; issuer entries inherit this value from their
     * subject entry.
     */
    public static enum SourceType {
        XKMS,
        SIGNATURE;

        /**
         * Used whenever a null source type is set, so the stored value is never null after
         * setSourceType.
         */
        public static final SourceType DEFAULT = XKMS;

    }

    private static final String ALGORITHMUNKNOWN = "algorithmUnknown";

    private static final String CERTIFICATE = "certificate";

    private static final String ISSUER = "issuer";

    private static final String IDENTITY_OBJECT = "identityObject";

    private static final String RE_IDENTITY_OBJECT = "reIdentityObject";

    private static final String CERTIFICATE_OWNER_TYPE = "certificateOwnerType";
    private static final String REVOCATION_VALUES = "listRevocationValues";
    private static final String SOURCE_TYPE = "sourceType";

    /**
     * Sets no keys, so the identity objects and revocation list stay null; getQuality,
     * getIdentity, the XKMS result accessors and dumpAttributes dereference the identity objects
     * and need them set first.
     */
    public VIICertEntry() {
        super();
    }

    @Deprecated
    public VIICertEntry(VIIEntry parent, Description certificateType) {
        // Passes a null certificate and a null source type, which becomes DEFAULT (XKMS).
        this(parent, certificateType, null, null);
    }

    public VIICertEntry(VIIEntry parent, Description certificateType, FlatCertificate cert) {
        this(parent, certificateType, cert, null);
    }

    public VIICertEntry(VIIEntry parent, Description certificateType, FlatCertificate cert,
            SourceType sourceType) {
        // The hashed value is the certificate's signature under the name CertificateSignature; a
        // null certificate gives a null value.
        super("CertificateSignature", (cert == null) ? null : cert.getSignature());
        setParent(parent);
        setCertificateOwnerType(certificateType);
        // Both identity entries get this entry as parent and start unevaluated until an OSCI or
        // XKMS result fills them.
        setIdentityObject(new VIIIdentityEntry(this));
        setReIdentityObject(new VIIIdentityEntry(this));
        setCertificate(cert);
        // Starts as an empty, modifiable list, so addRevocationValue works right after
        // construction.
        setRevocationValues(new ArrayList<VIIRevocationValueEntry>());
        setSourceType(sourceType);

    }

    public SourceType getSourceType() {
        return (SourceType) get(SOURCE_TYPE);
    }

    public void setSourceType(SourceType sourceType) {
        put(SOURCE_TYPE, (sourceType == null) ? SourceType.DEFAULT : sourceType);
    }

    public String getAlgorithmUnknown() {
        return (String) get(ALGORITHMUNKNOWN);
    }

    public void setAlgorithmUnknown(String msg) {
        put(ALGORITHMUNKNOWN, msg);
    }

    // osci data
    public VIIIdentityEntry getIdentityObject() {
        return (VIIIdentityEntry) get(IDENTITY_OBJECT);
    }

    /**
     * Holds the OSCI inspection result; getQuality and getIdentity consult it only when the XKMS
     * result is not evaluated.
     */
    public final void setIdentityObject(VIIIdentityEntry identityEntry) {
        put(IDENTITY_OBJECT, identityEntry);
    }

    // xkms data
    public VIIIdentityEntry getReIdentityObject() {
        return (VIIIdentityEntry) get(RE_IDENTITY_OBJECT);
    }

    public final void setReIdentityObject(VIIIdentityEntry reIdentityEntry) {
        put(RE_IDENTITY_OBJECT, reIdentityEntry);
    }

    // certificate
    public FlatCertificate getCertificate() {
        return (FlatCertificate) get(CERTIFICATE);
    }

    public void setCertificate(FlatCertificate certificate) {
        put(CERTIFICATE, certificate);
    }

    public Certificate getIssuerCertificate() {
        VIICertEntry issuerEntry = getIssuer();
        FlatCertificate flatCertificate = (issuerEntry == null) ? null : issuerEntry.getCertificate();
        // Only a full Certificate is returned; an issuer stored as another FlatCertificate type
        // yields null, as does a missing issuer.
        return (flatCertificate == null) || (!Certificate.class.isInstance(flatCertificate)) ? null
                : Certificate.class.cast(flatCertificate);
    }

    /**
     * Creates the issuer as a child entry sharing this entry's source type and returns it; a null
     * certificate clears the issuer and returns null.
     */
    public VIICertEntry setIssuerCertificate(FlatCertificate issuerCertificate) {
        VIICertEntry issuerCertEntry = null;
        if (issuerCertificate != null) {
            Description description = CertificateOwnerTypes.ISSUER;
            Name subject = issuerCertificate.getSubject();
            // Self-issued certificates count as roots: a certificate with subject CN=A and issuer
            // CN=A is typed ROOT, one with issuer CN=B is typed ISSUER.
            if ((subject != null) && (subject.equals(issuerCertificate.getIssuer()))) {
                description = CertificateOwnerTypes.ROOT;
            }
            issuerCertEntry = new VIICertEntry(this, description, issuerCertificate,
                    getSourceType());
        }
        setIssuer(issuerCertEntry);
        return issuerCertEntry;
    }

    // issuer
    public VIICertEntry getIssuer() {
        return (VIICertEntry) get(ISSUER);
    }

    public void setIssuer(VIICertEntry issuerEntry) {
        put(ISSUER, issuerEntry);
    }

    @Deprecated
    public XKMSValidateResult getXKMSValidateResult() {
        // Reads and writes the XKMS result through the re-identity object, which must not be null.
        return getReIdentityObject().getXKMSValidateResult();
    }

    @Deprecated
    public void setXKMSValidateResult(XKMSValidateResult result) {
        getReIdentityObject().setXKMSValidateResult(result);
    }

    @Override
    public QLevel getQuality() {
        VIIIdentityEntry identityObject = getReIdentityObject();
        // Example: if the XKMS result is unevaluated but the OSCI one is evaluated, the OSCI
        // quality is used; if neither is evaluated the result is UNKNOWN.
        if (!identityObject.isEvaluated()) {
            identityObject = getIdentityObject();
        }
        return (!identityObject.isEvaluated()) ? QLevel.UNKNOWN : identityObject.getQuality();
    }

    public Signal getIdentity() {
        VIIIdentityEntry identityObject = getReIdentityObject();
        if (!identityObject.isEvaluated()) {
            identityObject = getIdentityObject();
        }
        // With no evaluated identity at all, the identity signal is YELLOW rather than a failure
        // signal.
        return (!identityObject.isEvaluated()) ? Signal.YELLOW : identityObject.getCumulated();
    }

    public Description getCertificateOwnerType() {
        return (Description) get(CERTIFICATE_OWNER_TYPE);
    }

    public final void setCertificateOwnerType(Description certificateOwnerType) {
        put(CERTIFICATE_OWNER_TYPE, certificateOwnerType);
    }

    public final void setRevocationValues(List<VIIRevocationValueEntry> revocationValues) {
        put(REVOCATION_VALUES, revocationValues);
    }

    public final List<VIIRevocationValueEntry> getRevocationValues() {
        return (List<VIIRevocationValueEntry>) get(REVOCATION_VALUES);
    }

    /**
     * Add, remove and clear silently do nothing when the list is null, for instance after the
     * no-argument constructor or setRevocationValues(null).
     */
    public final void addRevocationValue(VIIRevocationValueEntry revocationValue) {
        List<VIIRevocationValueEntry> revocationValues = getRevocationValues();
        if (revocationValues != null) {
            revocationValues.add(revocationValue);
        }
    }

    public final void removeRevocationValue(VIIRevocationValueEntry revocationValue) {
        List<VIIRevocationValueEntry> revocationValues = getRevocationValues();
        if (revocationValues != null) {
            revocationValues.remove(revocationValue);
        }
    }

    public final void clearRevocationValues() {
        List<VIIRevocationValueEntry> revocationValues = getRevocationValues();
        if (revocationValues != null) {
            revocationValues.clear();
        }
    }

    /**
     * Writes the certificate, the issuer certificate and only the evaluated identity objects, then
     * six algorithm validity lines. Each of those lines shows the signal of its SignalReason, or a
     * fixed placeholder when the reason is null.
     */
    @Override
    protected void dumpAttributes(DumpWriter w) throws IOException {
        super.dumpAttributes(w);
        if (getCertificate() != null) {
            w.newLine();
            w.write("certificate: ");
            getCertificate().dump(w);
        }
        if (getIssuerCertificate() != null) {
            w.newLine();
            w.write("issuer certificate: ");
            getIssuerCertificate().dump(w);
        }

        if (getIdentityObject().isEvaluated()) {
            w.newLine();
            w.write("osci insp ");
            getIdentityObject().dump(w);
        }
        if (getReIdentityObject().isEvaluated()) {
            w.newLine();
            w.write("xkms resp ");
            getReIdentityObject().dump(w);
        }
        w.newLine();
        w.write("hashAlgAtSigningTimeCertificateSignaturevalid: ");
        SignalReason signal = getValidityForHashAlgAtSigningTimeReason();
        w.write(signal != null ? signal.getSignal().toString() : "????????????????????");
        w.newLine();
        w.write("hashAlgAtVerifyTimeCertificateSignaturevalid: ");
        signal = getValidityForHashAlgAtVerifyTimeReason();
        w.write(signal != null ? signal.getSignal().toString() : "????????????????????");
        w.newLine();
        w.write("ciphAlgAtSigningTimeCertificateSignaturevalid: ");
        signal = getValidityForSignatureAlgAtSigningTimeReason();
        w.write(signal != null ? signal.getSignal().toString() : "????????????????????");
        w.newLine();
        w.write("ciphAlgAtVerifyTimeCertificateSignaturevalid: ");
        signal = getValidityForSignatureAlgAtVerifyTimeReason();
        w.write(signal != null ? signal.getSignal().toString() : "????????????????????");
        w.newLine();
        w.write("padAlgAtSigningTimevalid: ");
        signal = getValidityForPaddingAlgAtSigningTimeReason();
        w.write(signal != null ? signal.getSignal().toString() : "????????????????????");
        w.newLine();
        w.write("padAlgAtVerifyTimevalid: ");
        signal = getValidityForPaddingAlgAtVerifyTimeReason();
        w.write(signal != null ? signal.getSignal().toString() : "????????????????????");
    }

    @Override
    public String toString() {
        FlatCertificate certificate = getCertificate();

        // The details in parentheses are appended only when a certificate is set.
        return super.toString()
                + ((certificate == null) ? "" : "(Issuer: " + certificate.getIssuer() + ", Subject: "
                        + certificate.getSubject() + ", Serial: " + certificate.getSerialNumber().getValue()
                        + ", SourceType: " + getSourceType() + ")");
    }

    public VIIIdentityEntry getEvaluatedIdentityObject() {
        // Example: with neither evaluated, the first test falls back to the identity object, the
        // second test fails too, and the XKMS object is returned unevaluated. If the XKMS object
        // is null and the identity object is unevaluated, the result is null.
        VIIIdentityEntry identityObject = getReIdentityObject();
        if ((identityObject == null) || (!identityObject.isEvaluated())) {
            identityObject = getIdentityObject();
        }
        if ((identityObject == null) || (!identityObject.isEvaluated())) {
            identityObject = getReIdentityObject();
        }
        return identityObject;
    }

}
