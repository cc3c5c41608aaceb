/*
 * Builds the X509CertificateType for a certificate entry and stores it in the marshalling context,
 * then hands the entry's identity and re-identity objects to the inherited preMarshal. The
 * certificate type is built only when the context has none for an equal certificate. Creation of
 * the type object goes through a protected method that subclasses can override.
 */
package de.dalrefen.vi.xml.marshall.impl;

import bos.vr.profile.v1_3.core.CertificateDetailsType;
import bos.vr.profile.v1_3.core.SignatureAlgorithmValidityType;
import bos.vr.profile.v1_3.core.X509CertificateType;

import de.dalrefen.vi.xml.marshall.MarshallingContext;
import de.dalrefen.vi.xml.marshall.PreMarshallerException;
import de.dalrefen.vi.xml.marshall.util.CertificateDetailsTypeUtil;
import de.dalrefen.vi.xml.marshall.util.IdGenerator;
import de.dalrefen.vii.doctype.VIICertEntry;

/**
 * Marshalls a VII certificate entity.
 *
 * @param <CERT> VII certificate type.
 */
public class VIICertEntryPreMarshaller<CERT extends VIICertEntry> extends VIIHashableEntryPreMarshaller<CERT> {

    public VIICertEntryPreMarshaller(Class<CERT> supports) {
        super(supports);
    }

    @Override
    public void preMarshall(CERT cert, MarshallingContext context) throws PreMarshallerException {
        // The context is keyed by the certificate itself, so an equal certificate seen through
        // another entry is built only once.
        if (context.getCert(cert) == null) {
            preMarshallCertificate(cert, context);
        }
        // Runs even when the certificate was already built, so both identity objects of every
        // entry are handed on.
        preMarshal(cert.getIdentityObject(), context);
        preMarshal(cert.getReIdentityObject(), context);
    }

    protected void preMarshallCertificate(CERT cert, MarshallingContext context) {
        X509CertificateType certType = createCertificateType();
        certType.setId(IdGenerator.generate(cert));
        certType.setCertificateContent(cert.getCertificate().getEncoded());
        CertificateDetailsType details = CertificateDetailsTypeUtil.createFor(cert.getCertificate());
        certType.setCertificateDetails(details);
        SignatureAlgorithmValidityType sigAlgValidity = createSigAlgValidity(cert, context);
        certType.setIssuerSignatureAlgorithmValidity(sigAlgValidity);
        // Stored last, so an exception in an earlier step leaves the context without a type for
        // this certificate.
        context.putCert(cert, certType);
    }

    /**
     * Overridable hook for subclasses that need another certificate type instance.
     */
    protected X509CertificateType createCertificateType() {
        return MarshallingConstants.CORE_FACTORY.createX509CertificateType();
    }
}
