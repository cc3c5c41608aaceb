package bos.vr.profile.v1_3.cms;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for CMSDocumentInfoType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CMSDocumentInfoType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="SignatureType" type="{urn:bos:vr:profile:v1.3:cms}SignatureTypeType"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CMSDocumentInfoType", propOrder = {
    "signatureType"
})
public class CMSDocumentInfoType {

    // JAXB binds this field directly because of field access, so the getter and setter are
    // bypassed when marshalling and unmarshalling. The schema requires exactly one SignatureType
    // element, so leaving this null gives output the schema rejects.
    @XmlElement(name = "SignatureType", required = true)
    protected SignatureTypeType signatureType;

    /**
     * Gets the value of the signatureType property.
     * 
     * @return
     *     possible object is
     *     {@link SignatureTypeType }
     *     
     */
    public SignatureTypeType getSignatureType() {
        return signatureType;
    }

    /**
     * Sets the value of the signatureType property.
     * 
     * @param value
     *     allowed object is
     *     {@link SignatureTypeType }
     *     
     */
    public void setSignatureType(SignatureTypeType value) {
        this.signatureType = value;
    }

}
