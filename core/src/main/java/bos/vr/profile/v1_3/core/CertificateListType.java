package bos.vr.profile.v1_3.core;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds the certificates in order, and list order is the element order on output.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateListType", propOrder = {
    "certificate"
})
public class CertificateListType {

    @XmlElement(name = "Certificate", required = true)
    protected List<X509CertificateType> certificate;

    /**
     * Gets the value of the certificate property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the certificate property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCertificate().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link X509CertificateType }
     * 
     * 
     * @return
     *     The value of the certificate property.
     */
    public List<X509CertificateType> getCertificate() {
        // Lazy creation means the getter never returns null. An empty list writes no Certificate
        // elements, even though the element is marked required.
        if (certificate == null) {
            certificate = new ArrayList<X509CertificateType>();
        }
        return this.certificate;
    }

}
