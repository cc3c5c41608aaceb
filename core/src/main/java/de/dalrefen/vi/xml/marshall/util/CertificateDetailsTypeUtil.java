/*
 * Fills an XML certificate details element from a flattened certificate. It copies the issuer
 * signature algorithm, the issuer and subject directory strings, the serial number and a validity
 * period built from notBefore and notAfter. Profession information can then come from two sources,
 * and both are appended to the same list: first the attribute certificate info when the
 * certificate is an attribute certificate, then an admission extension found among the extensions.
 */
package de.dalrefen.vi.xml.marshall.util;

import bos.vr.profile.v1_3.core.CertificateDetailsType;
import bos.vr.profile.v1_3.core.ProfessionInfoType;
import bos.vr.profile.v1_3.core.ValidityPeriodType;

import de.dalrefen.ci.asn1.x509.AttributeCertificate;
import de.dalrefen.ci.asn1.x509.AttributeCertificateInfo;
import de.dalrefen.ci.asn1.x509.Extension;
import de.dalrefen.ci.asn1.x509.Extensions;
import de.dalrefen.ci.asn1.x509.FlatCertificate;
import de.dalrefen.ci.asn1.x509.ext.AdmissionExtension;
import de.dalrefen.vi.xml.marshall.impl.MarshallingConstants;

import java.util.List;

public class CertificateDetailsTypeUtil {

    public static CertificateDetailsType createFor(final FlatCertificate certificate) {
        final CertificateDetailsType detailsType = MarshallingConstants.CORE_FACTORY.createCertificateDetailsType();
        detailsType.setIssuerSignatureAlgorithmIdentifier(AlgorithmIdentifierTypeUtil.create(certificate
                .getSignatureAlgorithm()));
        detailsType.setIssuerDN(certificate.getIssuer().getAsDirectoryString());
        detailsType.setSerialNumber(certificate.getSerialNumber().getValue());
        detailsType.setSubjectDN(certificate.getSubject().getAsDirectoryString());
        final ValidityPeriodType valPeriod = MarshallingConstants.CORE_FACTORY.createValidityPeriodType();
        valPeriod.setNotAfter(XMLGregorianCalenderUtil.forDate(certificate.getNotAfter()));
        valPeriod.setNotBefore(XMLGregorianCalenderUtil.forDate(certificate.getNotBefore()));
        detailsType.setValidityPeriod(valPeriod);
        if (certificate instanceof AttributeCertificate) {
            final AttributeCertificateInfo attrCertInfo = ((AttributeCertificate) certificate).getAttributeCertificateInfo();
            final List<ProfessionInfoType> professions = ProfessionInfoTypeBuilder.create(attrCertInfo);
            detailsType.getProfessionInfo().addAll(professions);
        }
        final Extensions extensions = certificate.getExtensions();
        // A missing extensions block counts the same as a missing extension. The extension found
        // under this OID is used only if it is an AdmissionExtension, and any other type or null
        // is skipped by the instanceof check.
        final Extension extension = extensions != null ? extensions.get("1.3.36.8.3.3") : null;
        if (extension instanceof AdmissionExtension) {
            final List<ProfessionInfoType> professions = ProfessionInfoTypeBuilder.create((AdmissionExtension) extension);
            detailsType.getProfessionInfo().addAll(professions);
        }

        return detailsType;
    }
}
