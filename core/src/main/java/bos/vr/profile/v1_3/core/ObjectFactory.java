/*
 * JAXB registry for this package: a JAXBContext built on the package finds the bound classes
 * through it. Each create method returns a new, empty instance of one bound class, and
 * createVerificationReport wraps a report in the element used as the document root. The factory
 * keeps no state beyond the one constant element name, so any instance serves as well as another.
 */
package bos.vr.profile.v1_3.core;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    /**
     * Qualified name of the root element, with namespace urn:bos:vr:profile:v1.3:core and local
     * part VerificationReport; every wrapper created below shares it.
     */
    private final static QName _VerificationReport_QNAME = new QName("urn:bos:vr:profile:v1.3:core", "VerificationReport");

    public ObjectFactory() {
    }

    /**
     * Each factory method calls the no-argument constructor, so every field starts unset, and list
     * fields are created on first access by getters that do so, as in DocumentType.
     */
    public VerificationReportType createVerificationReportType() {
        return new VerificationReportType();
    }

    public X509CertificateType createX509CertificateType() {
        return new X509CertificateType();
    }

    public AttributeCertificateType createAttributeCertificateType() {
        return new AttributeCertificateType();
    }

    public ValidityPeriodType createValidityPeriodType() {
        return new ValidityPeriodType();
    }

    public AlgorithmIdentifierType createAlgorithmIdentifierType() {
        return new AlgorithmIdentifierType();
    }

    public XKMSValidateResponseListType createXKMSValidateResponseListType() {
        return new XKMSValidateResponseListType();
    }

    public CertificateListType createCertificateListType() {
        return new CertificateListType();
    }

    public XKMSValidateResponseType createXKMSValidateResponseType() {
        return new XKMSValidateResponseType();
    }

    public SignatureType createSignatureType() {
        return new SignatureType();
    }

    public VerificationResult createVerificationResult() {
        return new VerificationResult();
    }

    public CertificateDetailsType createCertificateDetailsType() {
        return new CertificateDetailsType();
    }

    public CertificateValidationType createCertificateValidationType() {
        return new CertificateValidationType();
    }

    public AlgorithmParameterType createAlgorithmParameterType() {
        return new AlgorithmParameterType();
    }

    public NamingAuthorityType createNamingAuthorityType() {
        return new NamingAuthorityType();
    }

    public XKMSValidateResultType createXKMSValidateResultType() {
        return new XKMSValidateResultType();
    }

    public AlgorithmValidityType createAlgorithmValidityType() {
        return new AlgorithmValidityType();
    }

    public MessageImprintType createMessageImprintType() {
        return new MessageImprintType();
    }

    public ProfessionType createProfessionType() {
        return new ProfessionType();
    }

    public DocumentListType createDocumentListType() {
        return new DocumentListType();
    }

    public SignatureAlgorithmValidityType createSignatureAlgorithmValidityType() {
        return new SignatureAlgorithmValidityType();
    }

    public ProfessionInfoType createProfessionInfoType() {
        return new ProfessionInfoType();
    }

    public CertificateValidationListType createCertificateValidationListType() {
        return new CertificateValidationListType();
    }

    public SignatureListType createSignatureListType() {
        return new SignatureListType();
    }

    public TimestampType createTimestampType() {
        return new TimestampType();
    }

    public AlgorithmCatalogueType createAlgorithmCatalogueType() {
        return new AlgorithmCatalogueType();
    }

    public DocumentType createDocumentType() {
        return new DocumentType();
    }

    public AlgorithmSuitabilityType createAlgorithmSuitabilityType() {
        return new AlgorithmSuitabilityType();
    }

    public AlgorithmCatalogueEntryType createAlgorithmCatalogueEntryType() {
        return new AlgorithmCatalogueEntryType();
    }

    /**
     * Declares the global VerificationReport element with type VerificationReportType; JAXB uses
     * this declaration to map the element to the type when reading and writing.
     */
    @XmlElementDecl(namespace = "urn:bos:vr:profile:v1.3:core", name = "VerificationReport")
    public JAXBElement<VerificationReportType> createVerificationReport(VerificationReportType value) {
        // A null scope makes the JAXBElement use its global scope. The value is wrapped as given,
        // so marshalling writes a VerificationReport element in the core namespace holding the
        // report's content.
        return new JAXBElement<VerificationReportType>(_VerificationReport_QNAME, VerificationReportType.class, null, value);
    }

}
