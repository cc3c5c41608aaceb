/*
 * JAXB-bound holder for the x509 document info element: a verification time plus references to one
 * certificate and up to two validation results, written in the propOrder sequence. Plain getters
 * and setters carry the values, and the pre-marshaller fills them from the first other certificate
 * of a document entry.
 */
package bos.vr.profile.v1_3.x509;

import bos.vr.profile.v1_3.core.CertificateValidationType;
import bos.vr.profile.v1_3.core.X509CertificateType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "X509DocumentInfoType", propOrder = {
    "verificationTime",
    "certificate",
    "certificateValidation",
    "certificateReValidation"
})
public class X509DocumentInfoType {

    @XmlElement(name = "VerificationTime")
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar verificationTime;
    // With @XmlIDREF and type Object, the element holds only the XML ID of the referenced object,
    // so the certificate must also be marshalled elsewhere in the same document with an ID.
    @XmlElement(name = "Certificate", type = Object.class)
    @XmlIDREF
    protected X509CertificateType certificate;
    @XmlElement(name = "CertificateValidation", type = Object.class)
    @XmlIDREF
    protected CertificateValidationType certificateValidation;
    // Filled from the second slot of the ordered validations; when it is null, JAXB leaves the
    // element out.
    @XmlElement(name = "CertificateReValidation", type = Object.class)
    @XmlIDREF
    protected CertificateValidationType certificateReValidation;

    public XMLGregorianCalendar getVerificationTime() {
        return verificationTime;
    }

    public void setVerificationTime(XMLGregorianCalendar value) {
        this.verificationTime = value;
    }

    public X509CertificateType getCertificate() {
        return certificate;
    }

    public void setCertificate(X509CertificateType value) {
        this.certificate = value;
    }

    public CertificateValidationType getCertificateValidation() {
        return certificateValidation;
    }

    public void setCertificateValidation(CertificateValidationType value) {
        this.certificateValidation = value;
    }

    public CertificateValidationType getCertificateReValidation() {
        return certificateReValidation;
    }

    public void setCertificateReValidation(CertificateValidationType value) {
        this.certificateReValidation = value;
    }

}
