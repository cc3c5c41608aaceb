package bos.vr.profile.v1_3.core;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds complete CertificateValidationType elements, and these carry the ids that other types
 * reference.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertificateValidationListType", propOrder = {
    "certificateValidation"
})
public class CertificateValidationListType {

    @XmlElement(name = "CertificateValidation", required = true)
    protected List<CertificateValidationType> certificateValidation;

    /**
     * Gets the value of the certificateValidation property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the certificateValidation property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCertificateValidation().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CertificateValidationType }
     * 
     * 
     * @return
     *     The value of the certificateValidation property.
     */
    public List<CertificateValidationType> getCertificateValidation() {
        // The list is created on first access, so callers never see null. Each validation added
        // needs a distinct id, because that id is used as an XML ID.
        if (certificateValidation == null) {
            certificateValidation = new ArrayList<CertificateValidationType>();
        }
        return this.certificateValidation;
    }

}
