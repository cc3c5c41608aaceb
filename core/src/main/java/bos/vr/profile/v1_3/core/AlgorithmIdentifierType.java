package bos.vr.profile.v1_3.core;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Identifies an algorithm by OID, by URI or by both. The two elements are written in that order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AlgorithmIdentifierType", propOrder = {
    "algorithmOID",
    "algorithmURI"
})
public class AlgorithmIdentifierType {

    // Both elements are optional, so either getter may return null after unmarshalling and callers
    // must check each one.
    @XmlElement(name = "AlgorithmOID")
    protected String algorithmOID;
    @XmlElement(name = "AlgorithmURI")
    protected String algorithmURI;

    /**
     * Returns the value of the algorithmOID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAlgorithmOID() {
        return algorithmOID;
    }

    /**
     * Sets the value of the algorithmOID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAlgorithmOID(String value) {
        this.algorithmOID = value;
    }

    /**
     * Returns the value of the algorithmURI property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAlgorithmURI() {
        return algorithmURI;
    }

    /**
     * Sets the value of the algorithmURI property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAlgorithmURI(String value) {
        this.algorithmURI = value;
    }

}
