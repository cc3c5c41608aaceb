package bos.vr.profile.v1_3.core;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import oasis.names.tc.dss._1_0.core.schema.AnyType;

/**
 * <p>Java-Klasse für XKMSValidateResponseType complex type.
 * 
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="XKMSValidateResponseType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="XKMSValidateResponseCheck" type="{urn:bos:vr:profile:v1.3:core}VerificationResult" minOccurs="0"/&gt;
 *         &lt;element name="XKMSValidateResult" type="{urn:bos:vr:profile:v1.3:core}XKMSValidateResultType" maxOccurs="unbounded"/&gt;
 *         &lt;element name="Other" type="{http://docs.oasis-open.org/dss/2004/06/oasis-dss-1.0-core-schema-cd-1.0-errata-08.xsd}AnyType" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "XKMSValidateResponseType", propOrder = {
    "xkmsValidateResponseCheck",
    "xkmsValidateResult",
    "other"
})
public class XKMSValidateResponseType {

    // Optional check result; null leaves it out.
    @XmlElement(name = "XKMSValidateResponseCheck")
    protected VerificationResult xkmsValidateResponseCheck;
    // Required, with at least one entry in the schema. JAXB writes an empty list as no elements
    // and does not complain unless validating.
    @XmlElement(name = "XKMSValidateResult", required = true)
    protected List<XKMSValidateResultType> xkmsValidateResult;
    // Open slot for content from the OASIS DSS AnyType.
    @XmlElement(name = "Other")
    protected AnyType other;

    /**
     * Ruft den Wert der xkmsValidateResponseCheck-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link VerificationResult }
     *     
     */
    public VerificationResult getXKMSValidateResponseCheck() {
        return xkmsValidateResponseCheck;
    }

    /**
     * Legt den Wert der xkmsValidateResponseCheck-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link VerificationResult }
     *     
     */
    public void setXKMSValidateResponseCheck(VerificationResult value) {
        this.xkmsValidateResponseCheck = value;
    }

    /**
     * Gets the value of the xkmsValidateResult property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the xkmsValidateResult property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getXKMSValidateResult().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link XKMSValidateResultType }
     * 
     * 
     */
    public List<XKMSValidateResultType> getXKMSValidateResult() {
        // Created on first access, so this never returns null. Additions go straight into this
        // object.
        if (xkmsValidateResult == null) {
            xkmsValidateResult = new ArrayList<XKMSValidateResultType>();
        }
        return this.xkmsValidateResult;
    }

    /**
     * Ruft den Wert der other-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link AnyType }
     *     
     */
    public AnyType getOther() {
        return other;
    }

    /**
     * Legt den Wert der other-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link AnyType }
     *     
     */
    public void setOther(AnyType value) {
        this.other = value;
    }

}
